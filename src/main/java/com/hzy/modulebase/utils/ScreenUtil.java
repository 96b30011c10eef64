/*
 * Caches the display's width and height in pixels. Both stay 0 until init runs and are set only
 * there, for example not again after rotation.
 */
package com.hzy.modulebase.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（init 后可用）
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
