// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): page analytics for the vendor's
// servers, which can't be reached here, so nothing is collected.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {AUTO}

    public static void setPageCollectionMode(PageMode mode) {
    }
}
