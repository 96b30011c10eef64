package com.hzy.facerecognition.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rotates bitmaps and saves them as JPEG files.
 */
public class BitmapUtil {

    public static Bitmap getRotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns the saved file's path, or "" when it can't be written.
     */
    public static String saveBitmapImage(Bitmap bitmap, String dir, String name, int quality) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
