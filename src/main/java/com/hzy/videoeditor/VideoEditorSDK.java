/*
 * init must run before getContext. It stores the application context rather than the one passed
 * in, and getContext returns null until init has run.
 */
package com.hzy.videoeditor;

import android.content.Context;

/**
 * Entry of the video editor module: keeps the application context its views work in.
 */
public class VideoEditorSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
