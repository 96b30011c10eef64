// Stand-in for LocationManager 2.x (com.yayandroid.locationmanager), of which registries serve
// only the incompatible 1.0.4: its string helper.
package com.yayandroid.locationmanager.helper;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
