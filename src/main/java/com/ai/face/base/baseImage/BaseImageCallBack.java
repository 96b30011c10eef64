/*
 * Defines the callback contract for an image-capture pass: onProcessTips receives one of the
 * negative status codes below or another int code, and onCompleted receives the accepted face
 * bitmap.
 */
package com.ai.face.base.baseImage;

import android.graphics.Bitmap;

abstract public class BaseImageCallBack {

    public static final int NO_FACE = -1;
    public static final int MANY_FACE = -2;
    public static final int SMALL_FACE = -3;
    public static final int NOT_REAL_HUMAN = -4;
    /**
     * 真人
     */
    public static final int REAL_HUMAN = -5;
    public static final int AlIGN_FAILED = -6;

    public abstract void onProcessTips(int code);

    public abstract void onCompleted(Bitmap bitmap);

}
