/*
 * One instance, made when the class loads, serves every caller. initOppoPush ignores both its
 * context and its debug flag.
 */
package com.hzy.modulepush.oppush;

import android.content.Context;

/**
 * Oppo push. Stand-in: the Oppo push service can't be had here, so nothing is registered.
 */
public class OppoUtil {

    private static final OppoUtil INSTANCE = new OppoUtil();

    public static OppoUtil getInstance() {
        return INSTANCE;
    }

    public void initOppoPush(Context context, boolean debug) {
    }
}
