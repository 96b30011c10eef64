/*
 * Turns a stream of camera bitmaps into one accepted face crop and reports progress through a
 * BaseImageCallBack. dispose drops frames while disposing or completed is set. processFrame
 * requires exactly one located face, optionally gathers six anti-spoofing scores on background
 * threads until aliveCheckDone is set, then crops the face and passes it to the asynchronous ML
 * Kit detector. onFacesDetected requires a level, centered head held for 1.5 seconds before
 * calling onCompleted and setting completed. retry clears the flags for a new capture.
 */
package com.ai.face.base.baseImage;

import storage.ImageFile;

import detect.DetectedFace;
import detect.FaceDetectEngine;

import image.ImageUtils2;

import logging.Logger;

import voting.BoundedQueue;
import common.LivenessState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.ai.face.base.utils.DataConvertUtils;
import com.ai.face.faceVerify.verify.VerifyStatus.ALIVE_DETECT_TYPE_ENUM;
import com.ai.face.faceVerify.verify.liveness.LivenessType;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.silent.engine.AntiSpoofingEngine;
import com.silent.engine.FaceBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

public class BaseImageDispose {

    /**
     * Set by processFrame and cleared when a frame is rejected or its handling ends, including
     * inside the ML Kit listeners; while it is true, dispose ignores new frames.
     */
    public boolean disposing = false;
    /**
     * Set once onCompleted has been delivered; within this class only retry clears it, so dispose
     * is a no-op until then.
     */
    public boolean completed = false;

    public BaseImageCallBack callback;
    public FaceDetector faceDetector;
    public Bitmap lastBitmap;
    public boolean liveCheckEnabled;

    /**
     * Holds the result of the engine's init call; startLiveCheck does nothing while it is false.
     */
    public boolean liveEngineReady = false;
    /**
     * True while a liveness worker thread runs; it is volatile because the worker clears it from
     * its own thread, and startLiveCheck will not start another worker while it is set.
     */
    public volatile boolean detecting = false;
    /**
     * Set by the worker thread once six scores have been judged; until then, with liveness
     * enabled, processFrame stops after scheduling a check instead of cropping.
     */
    public volatile boolean aliveCheckDone = false;
    /**
     * Receives one score per finished liveness check; the verdict is taken when it holds six, and
     * it is then cleared.
     */
    public final Queue<Float> liveScores = new BoundedQueue(10);
    public AntiSpoofingEngine antiSpoofingEngine;
    /**
     * Time the last worker finished; startLiveCheck waits until more than 10 ms have passed since
     * then.
     */
    public long lastDetectTime = 0;
    /**
     * Start of the current centered-pose streak in milliseconds, or 0 when no streak is running.
     */
    public long poseStableStart = 0;
    public Context context;
    /**
     * Chains to the two-argument constructor, which sets context through the one-argument one, and
     * only then sets liveCheckEnabled and builds the engine; initAntiSpoofingEngine reads both, so
     * this order is required.
     */
    public BaseImageDispose(boolean liveCheckEnabled, Context context, BaseImageCallBack callback) {
        this(context, callback);
        this.liveCheckEnabled = liveCheckEnabled;
        initAntiSpoofingEngine();
    }

    /**
     * Creates the engine from the app assets only when liveness is enabled; liveEngineReady
     * records whether its init succeeded.
     */
    public final void initAntiSpoofingEngine() {
        if (liveCheckEnabled) {
            antiSpoofingEngine = new AntiSpoofingEngine(context.getAssets());
            // Initialize engine
            liveEngineReady = antiSpoofingEngine.init();
        }
    }

    /**
     * Configures ML Kit for accurate mode with all landmarks, contours and classifications, and a
     * minimum face size of half the image.
     */
    public BaseImageDispose(Context context,BaseImageCallBack callback) {
        this(context);
        this.callback = callback;
        FaceDetectorOptions options =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                        .setMinFaceSize(0.5f)
                        .build();
        faceDetector = FaceDetection.getClient(options);

    }

    public FaceDetectEngine faceLocator = null;

    /**
     * Loads the face locator from the assets; if construction throws, the exception is only logged
     * and faceLocator keeps its null value.
     */
    public BaseImageDispose(Context context) {
        this.context = context;
        try {
            faceLocator = new FaceDetectEngine(context.getAssets());
        } catch (Exception e) {
            Log.e("faceAi", e.toString());
        }
        LivenessState.update(context, true, LivenessType.NONE);
    }


    /**
     * Size of the latest full frame given to processFrame; detectFaces and onFacesDetected compare
     * the crop width against the shorter of the two.
     */
    public int imageHeight = 1, imageWidth = 1;

    @Deprecated
    public Bitmap cropFaceBitmapDeprecated(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        int targetWidth = 1200;
        int targetHeight = 1200;

        // 只检测尺寸，不做缩放
        if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
        }

        Vector<DetectedFace> faces = faceLocator.detect(bitmap, 222);
        // 判断人脸数量
        if (faces.isEmpty()) {
            if (null != callback) {
                callback.onProcessTips(BaseImageCallBack.NO_FACE);
            }
            Log.e("Add Face", "No face detected");
            disposing = false;
            return null;
        } else if (faces.size() > 1) {
            if (null != callback) {
                callback.onProcessTips(BaseImageCallBack.MANY_FACE);
            }
            Log.e("Add Face", "Too many Faces ");
            disposing = false;
            return null;
        }

        // 只有一张人脸
        DetectedFace detected = faces.get(0);
        // face 的坐标换算到原图
        detected.expand();
        detected.clamp(bitmap.getWidth(), bitmap.getHeight());

        return ImageUtils2.crop(bitmap, detected.getRect());
    }


    public void dispose(Bitmap bitmap) {
        if (!disposing && !completed) {
            processFrame(bitmap);
        }
    }

    public final void processFrame(Bitmap bitmap) {
        // Claimed before any work so that overlapping dispose calls are dropped until this frame
        // is resolved.
        disposing = true;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        // Zero faces report NO_FACE and several report MANY_FACE; either way the frame is released
        // and nothing else runs.
        Vector<DetectedFace> faces = faceLocator.detect(bitmap, 222);
        if (faces.isEmpty()) {
            if (callback != null) callback.onProcessTips(BaseImageCallBack.NO_FACE);
            disposing = false;
            return;
        } else if (faces.size() > 1) {
            if (callback != null) callback.onProcessTips(BaseImageCallBack.MANY_FACE);
            disposing = false;
            return;
        }

        DetectedFace detected = faces.get(0);
        // The expanded box, clamped with the frame's width and height, serves both as the liveness
        // rectangle and as the crop area.
        detected.expand();
        detected.clamp(bitmap.getWidth(), bitmap.getHeight());
        Rect liveRect = detected.getRect();

        /* SILENT-FACE 活体检测 */
        if (!aliveCheckDone) {
            // With liveness enabled, each frame only feeds startLiveCheck until six scores are in;
            // the frame is released at once because the check runs on its own thread.
            if (liveCheckEnabled) {
                startLiveCheck(bitmap, bitmap.getWidth(), bitmap.getHeight(), liveRect);
                disposing = false;
                return;
            }
        }
        /* 静默活体完成 或者 没开启的话， 比对人头数据，看是否满足拍摄条件 */

        Bitmap cropped = ImageUtils2.crop(bitmap, liveRect);
        detectFaces(cropped);

    }

    /**
     * Rejects small crops before the asynchronous ML Kit call; disposing stays true until a
     * listener clears it, so frames that arrive meanwhile are dropped.
     */
    public final void detectFaces(Bitmap bitmap) {
        FaceDetector detector = faceDetector;
        if (detector == null) {
            Logger.d("Silent","faceDetector == null");
            return;
        }
        int width = bitmap.getWidth();
        int min = Math.min(imageWidth, imageHeight);
        // Example: in a 1080x1920 frame the shorter side is 1080, so a crop 500 pixels wide fails
        // because 500 * 2 = 1000 is below 1080, even though it is at least 222 wide.
        if (bitmap.getWidth() < 222 || width * 2 < min) {
            callback.onProcessTips(BaseImageCallBack.SMALL_FACE);
            disposing = false;
            return;
        }
        // Kept so that onFacesDetected can deliver this crop after the detector returns.
        lastBitmap = bitmap;

        // Passed with rotation 0, so ML Kit reads the bitmap exactly as it is.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        detector
                .process(image)
                .addOnSuccessListener(this::onFacesDetected)
                .addOnFailureListener(
                        e -> {
                            // face detector error
                            if (callback != null) callback.onProcessTips(10);
                            // The failure is reported with tip code 10 and the frame is released.
                            Logger.d("Silent", "G Face error:" + e.getMessage());
                            disposing = false;
                        });
    }


    /**
     * Only the first ML Kit face is checked. Roll (Z) beyond 3.1 degrees either way, yaw (Y)
     * beyond 10 and pitch (X) beyond 11 each send a direction tip, reset the pose timer and
     * release the frame; the checks run in that order, so a head both tilted and turned only gets
     * TILT_HEAD.
     */
    public final void onFacesDetected(List<Face> faces) {
        // An empty result only releases the frame, with no tip.
        if (faces.isEmpty()) {
            disposing = false;
            return;
        } else {
            //处理角度问题等
            Face face = faces.get(0);
            Logger.d("Silent","歪头 -----:  " + face.getHeadEulerAngleZ());
            if (face.getHeadEulerAngleZ() < -3.1f) {
                // head tilted
                callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.TILT_HEAD);
                poseStableStart = 0;
                disposing = false;
                return;
            } else if (face.getHeadEulerAngleZ() > 3.1f) {
                // head tilted
                callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.TILT_HEAD);
                poseStableStart = 0;
                disposing = false;
                return;
            }
            else if (face.getHeadEulerAngleY() < -10.0f) {
                // Negative yaw reports HEAD_RIGHT and positive yaw HEAD_LEFT.
                callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.HEAD_RIGHT);
                poseStableStart = 0;
                disposing = false;
                return;
            } else if (face.getHeadEulerAngleY() > 10.0f) {
                callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.HEAD_LEFT);
                poseStableStart = 0;
                disposing = false;
                return;
            } else if (face.getHeadEulerAngleX() < -11.0f) {
                callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.HEAD_DOWN);
                poseStableStart = 0;
                disposing = false;
                return;
            } else if (face.getHeadEulerAngleX() > 11.0f) {
                callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.HEAD_UP);
                poseStableStart = 0;
                disposing = false;
                return;
            }

            //上下左右角度都没问题，姿态需保持 1.5 秒

            // keep still
            callback.onProcessTips(ALIVE_DETECT_TYPE_ENUM.HEAD_CENTER);
            // The first centered frame starts the timer and later ones measure from it. Example:
            // centered frames at 0, 800 and 1600 ms wait on the first two and pass on the third,
            // which resets the timer to 0.
            if (poseStableStart == 0) {
                poseStableStart = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - poseStableStart < 1500) {
                // 姿态还没维持 1.5 秒，继续等待
                disposing = false;
                return;
            } else {
                //已停留 1.5 秒，可以拍摄
                poseStableStart = 0;
            }

            if (lastBitmap == null || callback == null) {
                disposing = false;
                return;
            }

            int min = Math.min(imageWidth, imageHeight);
            int width = lastBitmap.getWidth();
            if (lastBitmap.getWidth() <= 222 && width * 2 <= min) {
                callback.onProcessTips(BaseImageCallBack.SMALL_FACE);
                disposing = false;
                return;
            }
            // Delivers the crop and sets completed, after which dispose ignores frames until
            // retry.
            callback.onCompleted(lastBitmap);
            completed = true;


        }
        disposing = false;
    }


    /**
     * Allows one worker at a time, stops once six scores are queued, and skips calls that come
     * within 10 ms of the last finished check. The worker converts the frame to NV21 at the given
     * size and scores the face box with rotation 0.
     */
    public void startLiveCheck(Bitmap bitmap, int imageWidth, int imageHeight, Rect liveRect) {
        if (liveScores.size() >= 6) return;
        if (!liveCheckEnabled || !liveEngineReady) return;
        if (detecting) return;

        if (System.currentTimeMillis() - lastDetectTime > 10) {
            detecting = true;
            new Thread(() -> {
                try {
                    FaceBox box = new FaceBox(liveRect.left, liveRect.top, liveRect.right, liveRect.bottom, 0f);
                    byte[] nv21 = DataConvertUtils.bitmapToNv21(bitmap, imageWidth, imageHeight);

                    float score = antiSpoofingEngine.detectLive(
                            nv21,
                            imageWidth,
                            imageHeight,
                            0,
                            box
                    );

                    liveScores.add(score);
                } catch (Exception e) {
                    Logger.e("Silent", "Silent Exception: " + e.getMessage());
                } finally {
                    // Done in finally, so that an exception during conversion or scoring adds no
                    // score but still frees the next call.
                    detecting = false;
                    lastDetectTime = System.currentTimeMillis();

                    // The sixth score triggers the verdict: a score counts when it is above 0.89,
                    // and at least two of the six must count. Example: 0.95, 0.20, 0.91, 0.10,
                    // 0.30, 0.40 gives two passes, so REAL_HUMAN is sent; the queue is cleared and
                    // aliveCheckDone is set either way.
                    if (liveScores.size() == 6) {
                        int success = 0;
                        for (float s : liveScores) if (s > 0.89) success++;

                        if (success > 1) {
                            callback.onProcessTips(BaseImageCallBack.REAL_HUMAN);
                        } else {
                            callback.onProcessTips(BaseImageCallBack.NOT_REAL_HUMAN);
                        }
                        liveScores.clear();
                        aliveCheckDone = true;
                    }
                }
            }).start();
        }
    }


    /**
     * Clears the gating flags and the pose timer for a new capture; queued liveness scores and
     * lastBitmap are left as they are.
     */
    public void retry() {
        completed = false;
        aliveCheckDone = false;
        disposing = false;
        poseStableStart = 0;
    }
    /**
     * Only forces liveness to run again; completed and disposing are unchanged.
     */
    public void reSetAliveCheck() {
        aliveCheckDone = false;
    }

    public void setDisposing(boolean disposing) {
        this.disposing = disposing;
    }


    /**
     * Scales the bitmap to 222x222 and writes it as a JPEG at quality 100 to the file that
     * ImageFile gives for name under path; a null bitmap does nothing and an IOException is only
     * logged.
     */
    public void saveBaseImage(Bitmap bitmap, String path, String name, final int faceSize) {
        if (null == bitmap) {
            return;
        }
        Bitmap originalFace = Bitmap.createScaledBitmap(bitmap, 222, 222, true);

        if (null != originalFace) {
            ImageFile imageFile = new ImageFile(path);
            // Save the face.
            File facePictureFile = imageFile.file(name);
            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(facePictureFile);
                originalFace.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Log.e("Save Base Image", "保存图片错误，Save Error： " + e.toString());
            }

        }


    }


}
