/*
 * A single instance, made when the class loads, serves every caller. initMiPush ignores the
 * context, id and key it receives.
 */
package com.hzy.modulepush.mipush;

import android.content.Context;

/**
 * Xiaomi push. Stand-in: the Mi push service can't be had here, so nothing is registered.
 */
public class MiUtil {

    private static final MiUtil INSTANCE = new MiUtil();

    public static MiUtil getInstance() {
        return INSTANCE;
    }

    public void initMiPush(Context context, String appId, String appKey) {
    }
}
