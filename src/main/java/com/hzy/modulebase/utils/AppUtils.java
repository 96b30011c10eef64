/*
 * Checks an Activity class against the app's own tasks through ActivityManager.getAppTasks.
 */
package com.hzy.modulebase.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /**
     * 该 Activity 是否在本应用的任务栈中
     */
    public static boolean isExistActivity(Context context, Class<?> activity) {
        // Resolves the class to its ComponentName, which is null for an undeclared activity and
        // gives false.
        ComponentName component = new Intent(context, activity).resolveActivity(context.getPackageManager());
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (component == null || manager == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ComponentName base = task.getTaskInfo().baseActivity;
            ComponentName top = task.getTaskInfo().topActivity;
            // Only each task's base and top activity are compared, so an activity in the middle of
            // a task's stack is not detected.
            if (component.equals(base) || component.equals(top)) {
                return true;
            }
        }
        return false;
    }
}
