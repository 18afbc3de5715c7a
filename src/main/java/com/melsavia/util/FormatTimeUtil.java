package com.melsavia.util;

public class FormatTimeUtil
{
    /**
     * Formats a duration given in milliseconds, e.g. input 151000 ms returns 2:31
     */
    public static String formatTimeMs(long timeMs)
    {
        // Integer division drops leftover milliseconds, so 151999 ms becomes 151 s and formats as
        // 2:31.
        long timeSeconds = timeMs / 1000;
        return formatTime(timeSeconds);
    }

    /**
     * Formats a duration given in seconds, e.g. input 151 sec returns 2:31
     */
    public static String formatTime(long timeSeconds)
    {
        return formatTime(timeSeconds, false);
    }

    /**
     * Formats a duration given in seconds, e.g. input 151 sec returns 2:31,
     * or 0:02:31 when hours are always displayed
     */
    public static String formatTime(long timeSeconds, boolean displayHours)
    {
        long timeMinutes = timeSeconds / 60;
        timeSeconds %= 60;

        long timeHours = 0;

        // Hours are split out only from 60 minutes up. For example, 3725 s gives 62 min, then 1 h
        // 2 min, formatted as 1:02:05.
        if(timeMinutes >= 60)
        {
            timeHours = timeMinutes / 60;
            timeMinutes %= 60;
        }

        if(timeHours > 0 || displayHours)
        {
            return String.format("%d:%02d:%02d", timeHours, timeMinutes, timeSeconds);
        }
        else
        {
            return String.format("%d:%02d", timeMinutes, timeSeconds);
        }
    }

}
