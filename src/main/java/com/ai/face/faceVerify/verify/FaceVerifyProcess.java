/*
 * Drives camera-frame face verification through an optional liveness stage: random head or face
 * actions, a silent anti-spoofing score, or both. analyzeFrame turns each camera frame into a
 * bitmap and passes it to processFrame. processFrame finds the best face, checks its size, feeds
 * the silent check, aligns and crops the face, and then either runs ML Kit detection on the crop
 * or calls onVerified. ML Kit results come back in handleFaces, which advances motionStep through
 * motionSequence. Shared flags such as frameBusy, processing, timedOut, completed, finished and
 * livenessDone gate these paths. reset() must run before frames arrive, and the constructor calls
 * it.
 */
package com.ai.face.faceVerify.verify;

import detect.DetectedFace;
import detect.FaceAligner;
import detect.FaceDetectEngine;

import image.ImageUtils2;
import logging.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.camera.core.ImageProxy;

import com.ai.face.base.utils.DataConvertUtils;
import com.ai.face.faceVerify.graphic.FaceGraphic;
import com.ai.face.faceVerify.graphic.FaceTipsOverlay;
import com.ai.face.faceVerify.verify.VerifyStatus.ALIVE_DETECT_TYPE_ENUM;
import com.ai.face.faceVerify.verify.VerifyStatus.VERIFY_DETECT_TIPS_ENUM;
import com.ai.face.faceVerify.verify.liveness.LivenessDetectionMode;
import com.ai.face.faceVerify.verify.liveness.LivenessType;
import com.ai.face.lib.R;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.silent.engine.AntiSpoofingEngine;
import com.silent.engine.FaceBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Vector;

import voting.BoundedQueue;
import common.LivenessState;
import app.face.liveness.ActionTypeRecord;
import app.face.liveness.LivenessJudge;
import recognition.FaceRecognizer;

public abstract class FaceVerifyProcess {


    public FaceProcessBuilder config;
    public FaceGraphic overlayGraphic;
    public FaceTipsOverlay overlay;
    public FaceDetector faceDetector;
    public Context context;
    public ProcessCallBack callback;
    /**
     * Selects which liveness stages reset() prepares and which branch processFrame takes.
     */
    public LivenessType livenessType = LivenessType.NONE;

    public FaceDetectEngine faceEngine;
    public FaceRecognizer recognizer;
    public CountDownTimer countDownTimer;

    /**
     * Set for the duration of handleFaces so that a second ML Kit result arriving meanwhile is
     * ignored.
     */
    public boolean processing = false;
    /**
     * Ensures the tip for the current action is sent once per step; it is cleared whenever
     * motionStep advances.
     */
    public boolean motionTipSent = false;
    public boolean finished = false;

    /**
     * 当前动作步骤
     */
    public int motionStep = 0;
    /**
     * 动作总步骤
     */
    public int motionCount = 2;

    /**
     * Holds the action codes, each from 1 to 5, that generateMotionSequence draws; handleFaces
     * reads the entry at motionStep.
     */
    public final int[] motionSequence = new int[2];

    /**
     * 处理前置条件
     */
    public boolean singleFace = false;
    /**
     * Counts frames with no face, but only after a single face has been seen; it is cleared only
     * by reset(). Once it exceeds 1, analyzeFrame drops every frame.
     */
    public int noFaceCount = 0;

    /**
     * 连续多张检测判断动作，平滑处理易于识别
     */
    public final List<ActionTypeRecord> motionFaces = new ArrayList<>();


    /**
     * 超时
     */
    public boolean timedOut = false;
    /**
     * Checked by analyzeFrame to stop frame processing; reset() clears it.
     */
    public boolean completed = false;

    /**
     * Cancels the countdown and frees the anti-spoofing engine, also dropping any partial silent
     * scores.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (antiSpoofingEngine != null) {
            antiSpoofingEngine.destroy();
            silentScores.clear();
        }
    }

    /**
     * Reports repeated face loss and stops the countdown, but only once a single face has been
     * seen.
     */
    public void notifyTimeout() {
        if (singleFace && callback != null) {
            callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.NO_FACE_REPEATEDLY);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }


    /**
     * Copies the settings from the builder, then builds the detection and recognition engines from
     * the app assets. If an IOException occurs, its stack trace is printed and construction
     * carries on. Field initializers run before this body, so silentScores already exists when
     * reset() clears it.
     */
    public FaceVerifyProcess(FaceProcessBuilder builder) {
        this.config = builder;
        this.overlay = builder.getGraphicOverlay();
        this.context = builder.getContext();
        this.livenessType = builder.getLivenessType();
        this.motionCount = builder.getMotionLivenessStepSize();
        this.callback = builder.getProcessCallBack();
        // Replaces the 8.5f field default on every construction.
        this.threshold = builder.getThreshold();
        try {
            faceEngine = new FaceDetectEngine(context.getAssets());
            recognizer = new FaceRecognizer(context.getAssets());
        } catch (IOException e) {
            e.printStackTrace();
        }
        reset();
    }

    /**
     * Draws a new action sequence, then builds an ML Kit client that reports landmarks,
     * classifications and all contours. The FAST liveness mode picks the fast performance mode and
     * any other mode picks the accurate one.
     */
    public final void createDetector() {
        generateMotionSequence();
        // Faces narrower than half the image are ignored.
        int perfMode = config.getLivenessDetectionMode().equals(LivenessDetectionMode.FAST)
                ? FaceDetectorOptions.PERFORMANCE_MODE_FAST : FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE;
        // Real-time contour detection
        FaceDetectorOptions realTimeOpts =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(perfMode)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                        .setMinFaceSize(0.5F)
                        .build();

        faceDetector = FaceDetection.getClient(realTimeOpts);
    }

    /**
     * Each code lies in 1..5, and (x + 1) % 5 + 1 moves it two places around that cycle: 1→3, 2→4,
     * 3→5, 4→1, 5→2. This step always gives a value different from x. For example, if the draw is
     * 2 and the excluded type is 2, the first action becomes 4, and the second is then (4 + 1) % 5
     * + 1 = 1.
     */
    public final void generateMotionSequence() {
        Random random = new Random();
        if (motionCount == 1) {
            // 生成第一个元素
            motionSequence[0] = random.nextInt(5) + 1;
            // 确保第一个元素不与排除的动作相同
            if (motionSequence[0] == config.getExceptMotionLivelessType()) {
                motionSequence[0] = (motionSequence[0] + 1) % 5 + 1;
            }
        } else {
            // 生成第一个元素
            motionSequence[0] = random.nextInt(5) + 1;
            // 确保第一个元素不与排除的动作相同
            if (motionSequence[0] == config.getExceptMotionLivelessType()) {
                // Because the shift always changes the value, the first action never equals the
                // excluded type after this line.
                motionSequence[0] = (motionSequence[0] + 1) % 5 + 1;
            }
            // 确保第二个元素既不等于第一个元素，也不等于排除的动作
            motionSequence[1] = (motionSequence[0] + 1) % 5 + 1;
            // The second action starts two places after the first. If that equals the excluded
            // type, it moves two more places, which is four from the first, so it still differs
            // from the first action.
            if (motionSequence[1] == config.getExceptMotionLivelessType()) {
                motionSequence[1] = (motionSequence[1] + 1) % 5 + 1;
            }
        }
        // 打印生成的随机活体步骤
        for (int step : motionSequence) {
            Logger.d("AI", "生成的随机活体步骤： " + step);
        }
    }


    /**
     * Returns every stage flag and counter to its starting state and cancels any running timer. It
     * then prepares only the engines that the liveness type needs.
     */
    public void reset() {
        completed = false;
        timedOut = false;
        motionStep = 0;
        singleFace = false;
        noFaceCount = 0;
        frameBusy = false;
        motionTipSent = false;
        finished = false;
        livenessDone = false;
        silentScores.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Only the modes with actions are timed; silent-only and no-liveness runs have no
        // countdown.
        if (livenessType.equals(LivenessType.MOTION) || livenessType.equals(LivenessType.SILENT_MOTION)) {
            startCountDown(config.getVerifyTimeOut());
        }
        LivenessState.update(context, false, livenessType);
        //重新初始化算法处理
        switch (livenessType) {
            // livenessDone starts true for the modes with no silent check, and finished starts
            // true for the modes with no actions. The remaining flags are completed later by
            // detectSilentLiveness and processFrame.
            case NONE:
                finished = true;
                livenessDone = true;
                break;
            case MOTION:
                livenessDone = true;
                createDetector();
                break;
            // A fresh engine is built on each reset; engineReady records whether init succeeded,
            // and silent scoring waits on it.
            case SILENT:
                antiSpoofingEngine = new AntiSpoofingEngine(context.getAssets());
                engineReady = antiSpoofingEngine.init();
                silentRunning = false;
                finished = true;
                break;
            case SILENT_MOTION:
                antiSpoofingEngine = new AntiSpoofingEngine(context.getAssets());
                engineReady = antiSpoofingEngine.init();
                silentRunning = false;
                createDetector();
                break;
        }
    }

    /**
     * Match threshold; the constructor always overwrites this default with the builder's value.
     */
    public float threshold = 8.5f;
    public long completeTime = 0L;
    public long lastMotionCheckTime = 0L;

    /**
     * Set by reset() from the engine's init result. It turns false once five silent scores have
     * been gathered and the engine has been destroyed.
     */
    public boolean engineReady = false;

    /**
     * Volatile because the background scoring thread clears it while frame processing reads it. It
     * allows at most one scoring thread at a time.
     */
    public volatile boolean silentRunning = false;
    public volatile boolean livenessDone = false;

    /**
     * The combined silent liveness score; it holds 1.0 until five samples have been aggregated.
     */
    public float silentScore = 1.0f;


    /**
     * timeLength is in seconds and the timer ticks every 100 ms, reporting the fraction of time
     * left. For example, with 10 s there are 10000 ms in total, so at 2500 ms remaining the
     * reported progress is 0.25.
     */
    public final void startCountDown(long timeLength) {
        final long totalMillis = timeLength * 1000; // 总时长
        final long intervalMillis = 100; // 间隔时长

        countDownTimer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 这里可以更新UI，显示倒计时进度
                float progress = (float) millisUntilFinished / totalMillis; // 计算剩余时间的百分比
                callback.onTimeCountDown(progress);
            }

            @Override
            public void onFinish() {
                // 倒计时结束时的操作
                if (callback != null) {
                    // On expiry it reports full progress and ACTION_TIME_OUT, then sets timedOut,
                    // which makes analyzeFrame drop all later frames. All of this happens only
                    // when a callback is set.
                    callback.onTimeCountDown(1);
                    callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.ACTION_TIME_OUT);
                    timedOut = true;
                }
            }
        }.start();
    }

    /**
     * Does nothing once faceDetector has been nulled after the actions are complete. Otherwise the
     * bitmap is sent with rotation 0, and successful results go to handleFaces.
     */
    public final void detectFaces(Bitmap bitmap) {
        if (faceDetector == null) {
            return;
        }
        faceDetector.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(this::handleFaces)
                .addOnFailureListener(e -> {
                    if (callback != null) {
                        callback.onProcessTips(10);
                    }
                    Logger.e("AI", "G Face error:" + e.getMessage());
                });
    }
    /**
     * The most recent aligned face image from processFrame.
     */
    public Bitmap lastFaceBitmap;

    // 最多保存 5 次静默活体分数
    public final Queue<Float> silentScores = new BoundedQueue(5);
    /**
     * Holds up to five scores; detectSilentLiveness stops sampling once the queue is full.
     */
    public AntiSpoofingEngine antiSpoofingEngine;

    /**
     * Time the last scoring thread finished, used to space attempts more than 5 ms apart.
     */
    public long lastSilentTime = 0;


    /**
     * Samples one anti-spoofing score per call on a background thread, skipping calls while a
     * thread is running, while the engine is not ready, or once five scores exist. The face box
     * and an NV21 copy of the frame go to the engine.
     */
    public void detectSilentLiveness(Bitmap cameraFrame, int width, int height, Rect faceBox) {
        if (livenessType.equals(LivenessType.SILENT) || livenessType.equals(LivenessType.SILENT_MOTION)) {
            if (silentScores.size() < 5) {
                Logger.d("Silent", engineReady + " Silent Value-----:  " + silentRunning);
                if (engineReady && !silentRunning && (System.currentTimeMillis() - lastSilentTime > 5L)) {
                    silentRunning = true;
                    new Thread(() -> {
                        try {
                            FaceBox box = new FaceBox(faceBox.left, faceBox.top, faceBox.right, faceBox.bottom, 0.0f);
                            byte[] data = DataConvertUtils.bitmapToNv21(cameraFrame, width, height);
                            float score = antiSpoofingEngine.detectLive(data, width, height, 0, box);
                            Logger.d("Silent", "Silent Value-----:  " + score);
                            silentScores.add(score);
                        } catch (Exception e) {
                            Logger.d("Silent", "Silent Exception: " + e.getMessage());
                        } finally {
                            // This runs whether scoring succeeded or threw, so silentRunning is
                            // always cleared and sampling can continue.
                            lastSilentTime = System.currentTimeMillis();
                            // When the fifth score arrives, the engine is destroyed and the
                            // samples are combined.
                            if (silentScores.size() == 5) {
                                antiSpoofingEngine.destroy();
                                engineReady = false;
                                int passCount = 0;
                                float sum = 0;
                                float maxSilentValue = 0;
                                for (float silentValue : silentScores) {
                                    sum += silentValue;
                                    if (silentValue > config.getSilentLivenessThreshold()) {
                                        passCount++;
                                    }
                                    if (silentValue > maxSilentValue) {
                                        maxSilentValue = silentValue;
                                    }
                                    Logger.d("Silent", "Silent Value:  " + silentValue);
                                }
                                // If more than one sample beats the configured threshold, the best
                                // sample wins; otherwise the mean is used. For example, with a
                                // threshold of 0.8, the scores 0.9, 0.95, 0.2, 0.3, 0.4 give two
                                // passes and a result of 0.95. The scores 0.9, 0.2, 0.3, 0.4, 0.2
                                // give one pass and a result of 2.0 / 5 = 0.4.
                                if (passCount > 1) {
                                    silentScore = maxSilentValue;
                                } else {
                                    silentScore = sum / 5.0F;
                                }
                                livenessDone = true;
                            }
                            silentRunning = false;
                        }
                    }).start();
                }
            }
        }
    }

    public boolean frameBusy = false;

    public abstract void onVerified(Bitmap faceBitmap);
    /**
     * Handles one frame. A missing bitmap gets a main-thread toast asking the user to keep the
     * face in the circle.
     */
    public final void processFrame(Bitmap faceBitmap) {
        if (faceBitmap == null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, "请保持人脸在圆框中", Toast.LENGTH_SHORT).show()
            );
            return;
        }
        int width = faceBitmap.getWidth();
        int height = faceBitmap.getHeight();
        // The chosen face is the detection with the highest score, not the first in the list.
        Vector<DetectedFace> faces = this.faceEngine.detect(faceBitmap, 222);
        if (faces.isEmpty()) {
            // A frame with no face only counts toward noFaceCount after a single face was seen
            // earlier. The second such miss switches the tip to NO_FACE_REPEATEDLY and stops the
            // countdown.
            if (singleFace) {
                noFaceCount++;
            }
            if (callback != null) {
                if (noFaceCount > 1) {
                    callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.NO_FACE_REPEATEDLY);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else {
                    callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.ACTION_NO_FACE);
                }
            }
            return;
        }
        if (faces.size() <= 1) {
            singleFace = true;
        }
        DetectedFace mainFace = faces.get(0);
        for (DetectedFace f : faces) {
            if (f.getScore() > mainFace.getScore()) {
                mainFace = f;
            }
        }
        Rect bbox = mainFace.getRect();
        // The face width must lie between 3/10 and 13/20 of the shorter frame side, using integer
        // division. For a 480×640 frame the shorter side is 480, so widths under 144 are too small
        // and widths over 312 are too large.
        int faceBoxSize = (bbox.right - bbox.left);
        int frameSize = Math.min(width, height);
        if (faceBoxSize < (frameSize * 3 / 10)) {
            callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.FACE_TOO_SMALL);
            return;
        } else if (faceBoxSize > (frameSize * 13 / 20)) {
            callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.FACE_TOO_LARGE);
            return;
        } else {
            callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.FACE_SIZE_FIT);
        }
        // Silent scoring runs on the full frame and the original box, before alignment.
        detectSilentLiveness(faceBitmap, width, height, bbox);
        Bitmap alignedBitmap = FaceAligner.align(faceBitmap, mainFace.landmarks);
        lastFaceBitmap = alignedBitmap;
        // Detects again on the aligned image, then widens the box and clamps it to the original
        // frame size before cropping.
        faces = this.faceEngine.detect(alignedBitmap, 202);
        if (faces.isEmpty()) {
            Logger.d("AI", "检测处理人脸失效");
            return;
        }
        mainFace = faces.get(0);
        mainFace.expand();
        mainFace.clamp(width, height);
        Bitmap faceBitmap112 = ImageUtils2.crop(alignedBitmap, mainFace.getRect());

        if (livenessType.equals(LivenessType.MOTION) || livenessType.equals(LivenessType.SILENT_MOTION)) {
            // Once every action has passed, ML Kit detection stops and the timer is cancelled.
            // Without a base image the check-done tip is sent only once. With a base image,
            // onVerified runs on frames that arrive more than 2500 ms after the last action
            // passed.
            if (motionStep > motionCount - 1) {
                faceDetector = null;
                //动作活体完成取消人脸处理
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (config.getBaseBitmap() == null) {
                    if (!finished) {
                        callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.ALIVE_CHECK_DONE);
                        finished = true;
                    }
                } else if (System.currentTimeMillis() > completeTime + 2500) {
                    onVerified(faceBitmap112);
                }
            } else {
                // While actions remain, the cropped face goes to ML Kit, and its results are
                // handled asynchronously in handleFaces.
                detectFaces(faceBitmap112);
            }
        } else {
            // Modes without actions go straight to verification on every frame that gets this far.
            onVerified(faceBitmap112);
        }

    }

    /**
     * Drops the frame if the run has timed out or completed, if a frame is still being processed,
     * or if the face has been lost repeatedly. livenessStepTimeOut is capped at 20 before it is
     * passed to the conversion.
     */
    public void analyzeFrame(ImageProxy imageProxy, int livenessStepTimeOut) {
        if (timedOut || completed) {
            return;
        }
        if (frameBusy) {
            return;
        }
        if (noFaceCount > 1) {
            return;
        }
        if (livenessStepTimeOut > 20) {
            livenessStepTimeOut = 20;
        }
        // processFrame runs synchronously here, so frameBusy covers the whole conversion and
        // processing of this frame.
        frameBusy = true;
        processFrame(DataConvertUtils.imageProxy2Bitmap(imageProxy, livenessStepTimeOut, false));
        frameBusy = false;
    }


    /**
     * Receives ML Kit results and checks the face against the current action. When more than one
     * face is found it shows a toast but still uses the first one.
     */
    public final void handleFaces(List<Face> faces) {
        if (faces.isEmpty()) {
            return;
        }
        //活体动作校验
        if (motionStep > motionCount - 1) {
            // After the last action it only repeats ACTION_OK; without a callback it falls through
            // to the normal checks.
            if (callback != null) {
                callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.ACTION_OK);
                return;
            }
        }
        if (processing) {
            return;
        }
        processing = true;
        //拿到数据
        if (faces.size() > 1) {
            Toast.makeText(context, R.string.too_much_faces_tips, Toast.LENGTH_SHORT).show();
        }
        Face face = faces.get(0);
        if (overlay != null) {
            if (overlayGraphic == null) {
                overlayGraphic = new FaceGraphic(overlay);
            }
            overlay.clear();
            overlay.add(overlayGraphic);
            overlayGraphic.update(face);
        }
        // motionStep indexes motionSequence, so it selects the action the user must perform now.
        int action = motionSequence[motionStep];
        Logger.d("face-liveNess", "校验动作： " + action + " motionStep" + motionStep);
        // 发送当前校验动作
        if (!motionTipSent) {
            // The action code itself is sent as the tip, once per step.
            if (callback != null) {
                callback.onProcessTips(action);
                motionTipSent = true;
            }
        }
        boolean roll = false;
        boolean isCheckTime = false;
        // Before any action has passed, every result is judged. After a pass, judging waits until
        // more than 1000 ms after that pass, because lastMotionCheckTime is only updated on
        // success.
        if (lastMotionCheckTime == 0) {
            isCheckTime = true;
            roll = LivenessJudge.judgeAction(action, face, motionFaces, config.getLivenessDetectionMode());
        } else if (System.currentTimeMillis() > (lastMotionCheckTime + 1000)) {
            isCheckTime = true;
            roll = LivenessJudge.judgeAction(action, face, motionFaces, config.getLivenessDetectionMode());
        }
        //处理动作检测结果
        if (isCheckTime) {
            if (roll) {
                // A pass moves to the next action, re-arms its tip and clears motionFaces, the
                // recent face records given to the judge.
                lastMotionCheckTime = System.currentTimeMillis();
                motionStep++;
                motionTipSent = false;
                motionFaces.clear();
                // The last pass records completeTime, which processFrame uses for its 2500 ms
                // delay, and vibrates twice using the off/on pattern without repeating.
                if (motionStep > motionCount - 1) {
                    if (callback != null) {
                        callback.onProcessTips(VERIFY_DETECT_TIPS_ENUM.ACTION_OK);
                        completeTime = System.currentTimeMillis();
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // 振动模式：静止100ms，振动200ms，静止100ms，振动200ms
                        long[] pattern = {100, 200, 100, 200};
                        // -1表示不重复
                        vibrator.vibrate(pattern, -1);
                    }
                }
            }
        }
        processing = false;
    }
}
