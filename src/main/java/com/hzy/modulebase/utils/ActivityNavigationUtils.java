/*
 * Builds an explicit Intent for the target Activity class and attaches the optional Bundle as
 * extras. It then starts the Intent plainly, for a result, or followed by finishing the caller.
 * The shorter overloads pass a null Bundle.
 */
package com.hzy.modulebase.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class ActivityNavigationUtils {

    public static void readyGo(Activity activity, Class<?> clazz) {
        readyGo(activity, clazz, null);
    }

    public static void readyGo(Activity activity, Class<?> clazz, Bundle bundle) {
        activity.startActivity(intent(activity, clazz, bundle));
    }

    public static void readyGoThenKill(Activity activity, Class<?> clazz) {
        readyGoThenKill(activity, clazz, null);
    }

    public static void readyGoThenKill(Activity activity, Class<?> clazz, Bundle bundle) {
        readyGo(activity, clazz, bundle);
        // finish runs after startActivity, so the new screen has already been requested when the
        // caller is removed from the back stack.
        activity.finish();
    }

    public static void readyGoForResult(Activity activity, Class<?> clazz, int requestCode) {
        readyGoForResult(activity, clazz, requestCode, null);
    }

    public static void readyGoForResult(Activity activity, Class<?> clazz, int requestCode, Bundle bundle) {
        // The result returns to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent(activity, clazz, bundle), requestCode);
    }

    private static Intent intent(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        // A null Bundle means no extras are added.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
