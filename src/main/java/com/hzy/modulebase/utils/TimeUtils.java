/*
 * Formats a count of seconds as an hours:minutes:seconds string.
 */
package com.hzy.modulebase.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * 秒数转 "HH:mm:ss"
     */
    public static String convertSecondsToHMS(int seconds) {
        // Example: 3725 gives 01:02:05. Hours are not wrapped at 24, so 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
