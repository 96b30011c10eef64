/*
 * Holds the settings of one face verification run, which FaceVerifyUtils.setDetectorParams checks
 * before building a FaceMatchProcess from them. Callers chain Builder setters starting from
 * defaults, then create() copies every Builder field here in one step, so later Builder changes do
 * not reach an object already created. Every setting is final except the motion step size, which
 * setDetectorParams resets to 0 when it falls outside 0 to 2.
 */
package com.ai.face.faceVerify.verify;

import android.content.Context;
import android.graphics.Bitmap;

import com.ai.face.faceVerify.graphic.FaceTipsOverlay;
import com.ai.face.faceVerify.verify.liveness.LivenessDetectionMode;
import com.ai.face.faceVerify.verify.liveness.LivenessType;

public class FaceProcessBuilder {
    /**
     * May be null; setDetectorParams then only shows a toast and still builds the process.
     */
    public final Bitmap baseBitmap;
    public final ProcessCallBack processCallBack;
    public final FaceTipsOverlay graphicOverlay;
    public final LivenessType livenessType;
    public final LivenessDetectionMode livenessDetectionMode;
    /**
     * Not final, so setMotionLivenessStepSize can overwrite it after creation.
     */
    public int motionLivenessStepSize;
    /**
     * A frame passes in FaceMatchProcess only when its similarity is strictly above this value.
     */
    public final float threshold;
    public final float silentLivenessThreshold;
    public final Context context;
    public final int exceptMotionLivelessType;

    public final int verifyTimeOut;

    public FaceProcessBuilder(Builder builder) {
        context = builder.context;
        graphicOverlay = builder.graphicOverlay;
        livenessDetectionMode = builder. livenessDetectionMode;
        baseBitmap = builder.baseBitmap;
        processCallBack = builder.processCallBack;
        threshold = builder.threshold;
        exceptMotionLivelessType = builder.exceptMotionLivelessType;
        verifyTimeOut = builder.verifyTimeOut;
        motionLivenessStepSize = builder.motionLivenessStepSize;
        silentLivenessThreshold = builder.silentLivenessThreshold;
        livenessType = builder.livenessType;
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    public LivenessDetectionMode getLivenessDetectionMode() {
        return livenessDetectionMode;
    }

    public int getExceptMotionLivelessType() {
        return exceptMotionLivelessType;
    }

    public Context getContext() {
        return context;
    }

    public LivenessType getLivenessType() {
        return livenessType;
    }

    public int getMotionLivenessStepSize() {
        return motionLivenessStepSize;
    }

    public float getThreshold() {
        return threshold;
    }

    public int getVerifyTimeOut() {
        return verifyTimeOut;
    }

    public FaceTipsOverlay getGraphicOverlay() {
        return graphicOverlay;
    }

    public float getSilentLivenessThreshold() {
        return silentLivenessThreshold;
    }

    public ProcessCallBack getProcessCallBack() {
        return processCallBack;
    }

    /**
     * Called by setDetectorParams to replace an out-of-range step size with 0; for example, 3
     * becomes 0.
     */
    public void setMotionLivenessStepSize(int motionLivenessStepSize) {
        this.motionLivenessStepSize = motionLivenessStepSize;
    }


    /**
     * Starts from defaults that all lie inside the ranges setDetectorParams accepts: threshold
     * 0.85 in 0.8 to 0.95, silent threshold 0.9 in 0.88 to 0.99, step size 2 in 0 to 2 and timeout
     * 20 in 9 to 22. Setters pass values through unchecked.
     */
    public static class Builder {
        private Bitmap baseBitmap;
        private ProcessCallBack processCallBack;
        private FaceTipsOverlay graphicOverlay;
        /**
         * Has no default, so it stays null unless setLivenessType is called.
         */
        private LivenessType livenessType;
        private LivenessDetectionMode livenessDetectionMode = LivenessDetectionMode.FAST;
        private int motionLivenessStepSize = 2;
        private float threshold = 0.85f;
        private float silentLivenessThreshold = 0.9f;
        private Context context;
        /**
         * Stays -1 unless setExceptMotionLivelessType is called.
         */
        private int exceptMotionLivelessType = -1;

        private int verifyTimeOut = 20;

        /**
         * The context is required up front because setDetectorParams uses it to show its range
         * toasts.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new, independent FaceProcessBuilder from the current Builder values,
         * so one Builder can yield several.
         */
        public FaceProcessBuilder create() {
            return new FaceProcessBuilder(this);
        }

        public Builder setBaseBitmap(Bitmap baseBitmap) {
            this.baseBitmap = baseBitmap;
            return this;
        }

        public Builder setExceptMotionLivelessType(int exceptMotionLivelessType) {
            this.exceptMotionLivelessType = exceptMotionLivelessType;
            return this;
        }

        public Builder setGraphicOverlay(FaceTipsOverlay graphicOverlay) {
            this.graphicOverlay = graphicOverlay;
            return this;
        }

        public Builder setLivenessDetectionMode(LivenessDetectionMode livenessDetectionMode) {
            this.livenessDetectionMode = livenessDetectionMode;
            return this;
        }

        public Builder setLivenessType(LivenessType livenessType) {
            this.livenessType = livenessType;
            return this;
        }

        public Builder setMotionLivenessStepSize(int motionLivenessStepSize) {
            this.motionLivenessStepSize = motionLivenessStepSize;
            return this;
        }

        public Builder setProcessCallBack(ProcessCallBack processCallBack) {
            this.processCallBack = processCallBack;
            return this;
        }

        public Builder setSilentLivenessThreshold(float silentLivenessThreshold) {
            this.silentLivenessThreshold = silentLivenessThreshold;
            return this;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setVerifyTimeOut(int verifyTimeOut) {
            this.verifyTimeOut = verifyTimeOut;
            return this;
        }
    }
}
