package com.hzy.facerecognition.common.utils;

import java.nio.charset.StandardCharsets;

/**
 * Makes a file URL safe to request: every character outside ASCII is written as its UTF-8 %XX bytes.
 */
public class OfficeFileUtils {

    public static String toUtf8String(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%%%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
