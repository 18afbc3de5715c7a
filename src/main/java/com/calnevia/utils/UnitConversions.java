/*
 * Converts between UPnP H:MM:SS duration strings and milliseconds.
 */
package com.calnevia.utils;

public class UnitConversions {

    static final int HOURS = 0;
    static final int MINUTES = 1;
    static final int SECONDS = 2;

    public static long upnpTimeToMillis(String upnpTime) {
        // Stays -1 for null input or input without exactly three colon-separated parts; a
        // non-numeric part throws NumberFormatException.
        long duration = -1;

        if (upnpTime != null) {
            String[] parts = upnpTime.split(":");
            if (parts.length == 3) {
                // Example: 1:02:03 gives 3000 + 120000 + 3600000 = 3723000 ms.
                long t = Integer.parseInt(parts[SECONDS]) * 1000;
                t += Integer.parseInt(parts[MINUTES]) * 1000 * 60;
                t += Integer.parseInt(parts[HOURS]) * 1000 * 60 * 60;

                duration = t;
            }
        }

        return duration;
    }

    public static String millisToUPnPTime(Long l) {

        long millis = l.longValue();
        // Hours are not wrapped at 24 or padded, so 90000000 ms gives 25:00:00; leftover
        // milliseconds are dropped.
        int h = (int)(millis / 1000 / 3600);
        int m = (int) (millis / 1000 / 60 % 60);
        int s = (int)(millis / 1000 % 60);

        return h + ":" + toTwoDigits(m) + ":" + toTwoDigits(s);
    }

    private static String toTwoDigits(int i) {
        String s = "";
        if (i < 10) {
            s = "0";
        }

        return s + i;
    }
}
