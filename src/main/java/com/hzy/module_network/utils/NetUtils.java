/*
 * Compresses an image with the Compressor library, using the application context from
 * BaseApplication, which must already have been set by its onCreate.
 */
package com.hzy.module_network.utils;

import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.utils.LUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class NetUtils {

    /**
     * 同步压缩图片，压缩失败返回 null
     */
    public static List<File> zoomPicture(String path) {
        try {
            // Returns an immutable one-element list, so callers cannot add to it; on any exception
            // the method logs and returns null rather than an empty list.
            return Collections.singletonList(new Compressor(BaseApplication.getContext()).compressToFile(new File(path)));
        } catch (Exception e) {
            LUtils.e(e);
            return null;
        }
    }
}
