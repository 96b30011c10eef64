/*
 * Logs through android.util.Log under a single fixed tag.
 */
package com.hzy.modulebase.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LUtils {

    private static final String TAG = "HZY";

    public static void e(Object msg) {
        // String.valueOf turns a null message into "null".
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * An exception passed alone picks this overload over e(Object), since Throwable is more
     * specific, so the stack trace is logged.
     */
    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
