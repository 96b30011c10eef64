/*
 * Receives verification results and tips; only onProcessTips must be overridden, the other hooks
 * default to doing nothing.
 */
package com.ai.face.faceVerify.verify;

import android.graphics.Bitmap;

public abstract class ProcessCallBack {
    public void onVerifyMatched(boolean matched, float similarity, float silentScore, Bitmap bitmap) {
    }
    public abstract void onProcessTips(int tips);
    public void onFailed(int code) {}
    public void onTimeCountDown(float second){}
}
