package com.ai.face.faceSearch.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapUtils {
    /**
     * Writes the bitmap as a JPEG at quality 100, creating its folder. An IOException is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", "save failed: " + e);
        }
    }
}
