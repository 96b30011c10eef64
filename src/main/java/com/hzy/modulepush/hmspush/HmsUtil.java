/*
 * One shared instance is created when the class loads and answers every caller. Neither token call
 * does anything with the activity it is given.
 */
package com.hzy.modulepush.hmspush;

import android.app.Activity;

/**
 * Huawei push (HMS) token handling. Stand-in: the HMS push service can't be had here, so there is
 * no token to fetch or delete.
 */
public class HmsUtil {

    private static final HmsUtil INSTANCE = new HmsUtil();

    public static HmsUtil getInstance() {
        return INSTANCE;
    }

    public void getHmsToken(Activity activity) {
    }

    public void delToken(Activity activity) {
    }
}
