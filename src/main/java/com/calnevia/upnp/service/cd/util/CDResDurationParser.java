/*
 * Converts a duration string shaped like [sign]H:MM:SS[.fraction] into milliseconds: getDurationMs
 * matches the whole string, parses the hour, minute and second fields, then turns the fraction
 * into milliseconds. The fraction is read either as decimal digits, keeping the first three, or as
 * a numerator/denominator pair. Malformed parts are logged and counted as zero rather than thrown,
 * so the public method returns a number for any input.
 */
package com.calnevia.upnp.service.cd.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDResDurationParser {

    private static final Logger logger = LoggerFactory.getLogger(CDResDurationParser.class);

    /**
     * Each time field accepts any count of digits, including none, so ":5:" gives zero hours and
     * seconds; text after the seconds is captured as the fraction even without a dot.
     */
    static Pattern resDurationPattern = Pattern.compile("([+-]?)(\\d*):(\\d*):(\\d*)\\.?(.*)?");
    static Pattern fraction1Pattern = Pattern.compile("\\d*");
    static Pattern fraction2Pattern = Pattern.compile("(\\d+)/(\\d+)");

    /**
     * Example: "-0:01:02.5" gives sign -1, 0 h, 1 min, 2 s and fraction "5" padded to "500", so
     * -(60000 + 2000 + 500) = -62500. Null or empty input returns 0.
     */
    public static long getDurationMs(String resDuration) {
        if (resDuration == null || resDuration.isEmpty()) {
            return 0;
        }
        long duration = 0;
        try {
            String hoursStr = null;
            String minsStr = null;
            String secsStr = null;
            String fractionStr = null;
            long sign = 1;

            Matcher matcher = resDurationPattern.matcher(resDuration);
            if (matcher.matches()) {
                String signStr = matcher.group(1);
                if (signStr != null && signStr.equals("-")) {
                    sign = -1;
                }
                hoursStr = matcher.group(2);
                minsStr = matcher.group(3);
                secsStr = matcher.group(4);
                fractionStr = matcher.group(5);
            } else {
                logger.warn("Res duration doesn't match pattern. Duration:" + resDuration);
                return duration;
            }


            long hours = parseNumberOrZero(hoursStr, "hours", resDuration);
            long mins = parseNumberOrZero(minsStr, "mins", resDuration);
            long secs = parseNumberOrZero(secsStr, "secs", resDuration);
            // Stays 0 without a warning when the fraction fits neither form, for example "abc".
            long ms = 0;
            try {
                // fraction is either plain decimal digits or "numerator/denominator"
                Matcher matcherFraction1 = fraction1Pattern.matcher(fractionStr);
                if (matcherFraction1.matches()) {
                    ms = calculateMs(fractionStr, resDuration);
                } else {
                    Matcher matcherFraction2 = fraction2Pattern.matcher(fractionStr);
                    if (matcherFraction2.matches()) {
                        String numeratorStr = matcherFraction2.group(1);
                        String denominatorStr = matcherFraction2.group(2);
                        long numerator = parseNumberOrZero(numeratorStr, "frac.num.", resDuration);
                        long denominator = parseNumberOrZero(denominatorStr, "frac.den.", resDuration);
                        // Requires a fraction below one: "1/4" gives 250 ms and "1/3" truncates to
                        // 333, while "3/2" or a zero denominator logs a warning and keeps 0.
                        if (denominator != 0 && numerator < denominator) {
                            ms = (long) (1000 * numerator / (double) denominator);
                        } else {
                            logger.warn("Sth is wrong with numerator ({}) and denominator ({}) in duration:{}",
                                    numerator, denominator, resDuration);
                        }
                    }
                }
            } catch (Exception e) {
                ms = 0;
                logger.warn("Exception while parsing fraction:'{}'. Ommiting.", fractionStr);
            }

            // The sign applies to the whole sum, and fields are not range-checked, so "0:75:00"
            // counts as 75 minutes.
            duration = sign * (hours * 60 * 60 * 1000 + mins * 60 * 1000 + secs * 1000 + ms);

        } catch (Exception e) {
            logger.warn("Exception while parsing res duration:" + resDuration, e);
        }
        return duration;
    }


    /**
     * Treats the digits as a decimal fraction of a second: "5" is padded on the right to "500",
     * "25" to "250", and "1234" is cut to "123", so precision beyond milliseconds is dropped, not
     * rounded.
     */
    private static long calculateMs(String fractionStr, String resDuration) {
        long ms;
        if (fractionStr == null || fractionStr.isEmpty()) {
            ms = 0;
        } else {
            if (fractionStr.length() < 3) {
                StringBuilder stringBuilder = new StringBuilder("000");
                stringBuilder.replace(0, fractionStr.length(), fractionStr);
                ms = parseNumberOrZero(stringBuilder.toString(), "ms", resDuration);
            } else if (fractionStr.length() == 3) {
                ms = parseNumberOrZero(fractionStr, "ms", resDuration);
            } else {
                ms = parseNumberOrZero(fractionStr.substring(0, 3), "ms", resDuration);
            }
        }
        return ms;
    }


    /**
     * Returns 0 for null, empty or unparseable text, logging only the last case; digit strings too
     * long for a long also fail with NumberFormatException and give 0.
     */
    private static long parseNumberOrZero(String valStr, String fieldName, String duration) {
        long val = 0;
        if (valStr != null && !valStr.isEmpty()) {
            try {
                val = Long.parseLong(valStr);
            } catch (NumberFormatException e) {
                logger.warn("Error in duration ({}). Field {}=\"{}\" is not a number", duration, fieldName, valStr);
            }
        }
        return val;
    }
}
