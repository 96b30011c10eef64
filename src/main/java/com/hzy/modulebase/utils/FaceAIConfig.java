/*
 * Builds the face recognition cache directory paths under the app's internal files directory. Both
 * fields stay null until init runs, and each ends with a separator so file names can be appended
 * directly.
 */
package com.hzy.modulebase.utils;

import android.content.Context;

import java.io.File;

/**
 * 人脸识别缓存目录（均以"/"结尾）
 */
public class FaceAIConfig {

    public static String CACHE_BASE_FACE_DIR;
    public static String CACHE_CAPTURE_FACE_DIR;

    public static void init(Context context) {
        String root = context.getFilesDir().getAbsolutePath() + File.separator + "faceAI" + File.separator;
        CACHE_BASE_FACE_DIR = root + "baseFace" + File.separator;
        CACHE_CAPTURE_FACE_DIR = root + "captureFace" + File.separator;
    }
}
