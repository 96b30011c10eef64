/*
 * Shows toasts with the application context, posting to the main looper so callers may be on any
 * thread.
 */
package com.hzy.modulebase.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hzy.modulebase.application.BaseApplication;

/**
 * Toast 工具（任意线程可调用）
 */
public class TUtils {

    public static void l(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String format, Object... args) {
        // Formatting uses the default locale and runs on the caller's thread before posting.
        show(String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Each call makes a new Handler, and the toast is created and shown later on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(BaseApplication.getContext(), msg, duration).show());
    }
}
