/*
 * Turns per-frame comparisons against a stored base picture into one verification verdict. Each
 * onVerified call scores a frame with FaceRecognizer, records pass or fail in recentResults, then
 * counts the passes to pick a match, a progress tip or a final mismatch. The inherited completed
 * flag limits the verdict to one report.
 */
package com.ai.face.faceVerify.verify;

import logging.Logger;

import android.graphics.Bitmap;

import voting.BoundedQueue;
import recognition.FaceRecognizer;

import com.ai.face.faceVerify.verify.VerifyStatus.VERIFY_DETECT_TIPS_ENUM;

import java.util.Iterator;
import java.util.Queue;

public class FaceMatchProcess extends FaceVerifyProcess {

    /**
     * Vote window of pass or fail flags; release and a mismatch verdict both clear it.
     */
    public Queue recentResults = new BoundedQueue(11);
    public Bitmap baseBitmap;

    public FaceMatchProcess(FaceProcessBuilder builder) {
        super(builder);
        baseBitmap = builder.getBaseBitmap();
        recognizer = new FaceRecognizer(context.getAssets());
    }

    @Override
    public void release() {
        super.release();
        recentResults.clear();
    }

    @Override
    public void onVerified(Bitmap facePic) {
        if (config.getBaseBitmap() == null) {
            Logger.e("AI", "没有设置底片");
            callback.onFailed(VERIFY_DETECT_TIPS_ENUM.ACTION_NO_BASE_IMG);
            return;
        }
        float similarity = recognizer.compare(baseBitmap, facePic);
        // Strictly greater: a score equal to threshold (0.85 by default) counts as a fail.
        if (similarity > threshold) {
            recentResults.offer(true);
        } else {
            recentResults.offer(false);
        }
        int matchedCounter = 0;
        Iterator it = recentResults.iterator();
        while (it.hasNext()) {
            if ((boolean) it.next()) {
                matchedCounter++;
            }
        }
        if (callback != null) {
            // Two passes anywhere in the window are enough: fail, pass, fail, pass counts 2 and
            // reports a match once liveness is done.
            if (matchedCounter > 1) {
                if (!completed && livenessDone) {
                    completed = true;
                    callback.onVerifyMatched(true, similarity, silentScore, lastFaceBitmap);
                }
            } else {
                if (recentResults.size() > 2) callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.ACTION_PROCESS);
                if (recentResults.size() > 10 && livenessDone && !completed) {
                    completed = true;
                    callback.onVerifyMatched(false, similarity, silentScore, lastFaceBitmap);
                    recentResults.clear();
                }
            }
        }
    }

}
