// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The real SDK sends analytics to its
// vendor's servers, which can't be reached here, so nothing is started.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
