// Stand-in for Getui's PushManager (com.igexin.sdk, not served by any registry). The Getui push
// service can't be had here, so initialize starts nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
