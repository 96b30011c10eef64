/*
 * Static helpers that decide which vendor push path a device takes, set up the app's notification
 * channel and read or open its notification setting. The four vendor checks all go through
 * isManufacturer, and isOtherUi is true only when none of them match. createNotifyChannel should
 * run before any notification is posted on the "push" channel.
 */
package com.hzy.modulepush.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Push helpers: which vendor push service the device's ROM has, the notification channel and the
 * app's notification setting.
 */
public class PushUtil {

    /**
     * Notifications must be posted with this id to land in the channel made below.
     */
    private static final String CHANNEL_ID = "push";
    /**
     * The name users see for the channel in system settings.
     */
    private static final String CHANNEL_NAME = "消息推送";

    /** Whether a push message dialog is on screen. */
    public static boolean hasShow;

    /**
     * Compares each name with both the maker and the brand field, ignoring case, so a device
     * matches when either field matches.
     */
    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) return true;
        }
        return false;
    }

    public static boolean isHmsUi() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isMiUi() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isVivoUi() {
        return isManufacturer("vivo");
    }

    public static boolean isOppoUi() {
        return isManufacturer("oppo", "realme", "oneplus");
    }

    /** Any ROM without its own push service: Getui pushes there. */
    public static boolean isOtherUi() {
        // Is true only when none of the four checks match, so a device counted under one vendor
        // never falls here.
        return !isHmsUi() && !isMiUi() && !isVivoUi() && !isOppoUi();
    }

    public static void createNotifyChannel(Context context) {
        // Channels exist only from API 26. Below that, nothing is created and notifications need
        // no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling again with the same id keeps the existing channel, so this can run on every
            // start, and an importance the user has lowered stays lowered.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reads the app-wide notification switch, not any single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page of the app's notification settings. */
    public static void openNotification(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // This extra tells the settings page which app's notifications to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
