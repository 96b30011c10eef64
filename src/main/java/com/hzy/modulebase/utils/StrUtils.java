/*
 * String emptiness and number checks, plus formatting of the current time.
 */
package com.hzy.modulebase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StrUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 整数或小数（可带负号）
     */
    public static boolean isNumber(String str) {
        // Example: "-3.5" and "42" match, while "+1", ".5" and "3." do not.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    public static String getNowFullTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
