package com.hzy.facerecognition.common.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the forms: mobile numbers, passwords and plain numbers.
 */
public class Check {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 6 to 16 characters, letters and digits, with at least one of each
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }
}
