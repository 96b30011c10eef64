/*
 * Standalone helpers for checking the debuggable flag, scoring two face pictures and loading a
 * picture from the app's assets.
 */
package com.ai.face.faceVerify.verify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import recognition.FaceRecognizer;

import java.io.IOException;
import java.io.InputStream;

public class VerifyUtils {

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 评估两张图片的相似度
     */
    public static float evaluateFaceSimi(Context context, Bitmap bitmapBase, Bitmap bitmapTest) {
        // A fresh FaceRecognizer is built for every call, so repeated comparisons pay its
        // construction each time.
        FaceRecognizer engine = new FaceRecognizer(context.getAssets());
        return engine.compare(bitmapBase, bitmapTest);
    }

    /**
     * 获取Assets中图片
     */
    public static Bitmap getBitmapFromAssert(Context context, String fileName) {
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            // A missing file leads to the catch and a null return; a file BitmapFactory cannot
            // decode also yields null.
            inputStream = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
