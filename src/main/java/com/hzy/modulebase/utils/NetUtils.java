/*
 * Reports any connected network, Wi-Fi or other, because checkNetIsWifi returns -1 only when
 * offline.
 */
package com.hzy.modulebase.utils;

import android.content.Context;

public class NetUtils {

    public static boolean hasNetwork(Context context) {
        return Utils.checkNetIsWifi(context) >= 0;
    }
}
