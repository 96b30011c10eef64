/*
 * Checks whether the GPS location provider is on, and opens the system location settings screen so
 * the user can switch it on.
 */
package com.hzy.modulebase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsUtil {

    public static boolean checkGpsIsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location reports false, as does a
        // missing service.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开系统定位设置页
     */
    public static void openGps(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
