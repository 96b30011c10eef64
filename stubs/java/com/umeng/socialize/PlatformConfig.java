// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize, not served by any registry).
// Nothing is shared through Umeng here, so the WeChat keys and file provider are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
