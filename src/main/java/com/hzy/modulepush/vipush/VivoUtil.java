/*
 * A single instance, made when the class loads, serves every caller. initVivoPush ignores the
 * context it is given.
 */
package com.hzy.modulepush.vipush;

import android.content.Context;

/**
 * Vivo push. Stand-in: the Vivo push service can't be had here, so nothing is registered.
 */
public class VivoUtil {

    private static final VivoUtil INSTANCE = new VivoUtil();

    public static VivoUtil getInstance() {
        return INSTANCE;
    }

    public void initVivoPush(Context context) {
    }
}
