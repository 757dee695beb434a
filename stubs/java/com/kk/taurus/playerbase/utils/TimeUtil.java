/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: formats
 * play positions in milliseconds as mm:ss, or HH:mm:ss from one hour up.
 */
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public final class TimeUtil {

    private static final String MINUTES = "%02d:%02d";

    private static final String HOURS = "%02d:%02d:%02d";

    private TimeUtil() {
    }

    /**
     * The format for times up to this duration.
     */
    public static String getFormat(int duration) {
        return duration >= 3600 * 1000 ? HOURS : MINUTES;
    }

    /**
     * A null format is chosen from the time itself. In mm:ss the minutes go past 59 rather than
     * lose the hours.
     */
    public static String getTime(String format, int time) {
        int seconds = Math.max(0, time) / 1000;
        if (format == null) {
            format = getFormat(time);
        }
        if (HOURS.equals(format)) {
            return String.format(Locale.US, HOURS, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, MINUTES, seconds / 60, seconds % 60);
    }
}
