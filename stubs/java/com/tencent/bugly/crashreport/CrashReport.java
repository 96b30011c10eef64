// Stand-in for Bugly's CrashReport (com.tencent.bugly:crashreport). The real SDK reports crashes to
// its vendor's servers, which can't be reached here, so nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void setUserSceneTag(Context context, int tagId) {
    }

    public static void postCatchedException(Throwable throwable, Thread thread) {
    }
}
