package com.ai.face.faceVerify.verify;

import android.util.Log;
import android.widget.Toast;

import androidx.camera.core.ImageProxy;

import com.ai.face.lib.R;

/**
 * Call setDetectorParams before anything else; until then the other calls do nothing.
 */
public class FaceVerifyUtils {

    private FaceVerifyProcess process;

    public void destroyProcess() {
        if (process != null) process.release();
    }

    /**
     * Frames that arrive before setDetectorParams are logged and dropped. margin (the screens give
     * FaceCoverView.getMargin()) insets the centre square of the frame that is analysed; the
     * rotation comes from the frame's ImageInfo.
     */
    public void goVerify(ImageProxy imageProxy, int margin) {
        if (process == null) {
            Log.e("AI", "没有初始化，init failed。please call faceDetectorUtils.setDetectorParams()");
            return;
        }
        if (imageProxy.getHeight() <= 2000) {
            imageProxy.getWidth();
        }
        process.analyzeFrame(imageProxy, margin);
    }

    public void pauseProcess() {
        if (process != null) process.notifyTimeout();
    }

    public void retryVerify() {
        if (process != null) process.reset();
    }

    /**
     * Each call replaces process with a new FaceMatchProcess built after the checks below.
     * Out-of-range values only raise a toast and are kept, except the step size, which is reset to
     * 0. Accepted ranges are threshold 0.8 to 0.95, silent 0.88 to 0.99, step 0 to 2 and timeout 9
     * to 22.
     */
    public void setDetectorParams(FaceProcessBuilder builder) {
        if (builder.getThreshold() > 0.95f || builder.getThreshold() < 0.8f) {
            Toast.makeText(builder.getContext(), R.string.threshold_scope_tips, Toast.LENGTH_LONG).show();
        }
        if (builder.getSilentLivenessThreshold() > 0.99f || builder.getSilentLivenessThreshold() < 0.88f) {
            Toast.makeText(builder.getContext(), R.string.silent_threshold_scope_tips, Toast.LENGTH_LONG).show();
        }
        if (builder.getMotionLivenessStepSize() > 2 || builder.getMotionLivenessStepSize() < 0) {
            builder.setMotionLivenessStepSize(0);
            Toast.makeText(builder.getContext(), R.string.liveness_step_size, Toast.LENGTH_LONG).show();
        }
        if (builder.getVerifyTimeOut() > 22) {
            Toast.makeText(builder.getContext(), R.string.timeout_scope_tips, Toast.LENGTH_LONG).show();
        }
        if (builder.getVerifyTimeOut() < 9) {
            Toast.makeText(builder.getContext(), R.string.timeout_scope_tips, Toast.LENGTH_LONG).show();
        }
        if (builder.getBaseBitmap() == null) {
            Toast.makeText(builder.getContext(), R.string.no_base_face_bitmap, Toast.LENGTH_LONG).show();
        }
        destroyProcess();
        process = new FaceMatchProcess(builder);

    }

}
