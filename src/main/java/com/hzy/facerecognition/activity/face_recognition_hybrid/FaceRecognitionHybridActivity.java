/*
 * Runs a timed face check of the user against their stored attendance photo and returns a captured
 * image path to the caller. It gets a cropped reference bitmap (a saved crop, or one cut once from
 * the local attendance photo with its path stored), gives it to the face verify SDK, and sends
 * front-camera frames from a single-thread executor into one analyser. The analyser picks
 * on-device verification or presenter comparison from typeFlag, which both failure paths
 * increment. Either success cancels the 12-second timer, shows a dialog and after one second sets
 * RESULT_OK with the path in "fileLocal"; if the timer ends first, a failure dialog shows and the
 * activity finishes.
 */
package com.hzy.facerecognition.activity.face_recognition_hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import camera.ImageFileCamera;

import com.ai.face.base.baseImage.AddFaceUtils;
import com.ai.face.base.view.FaceCoverView;
import com.ai.face.faceVerify.verify.FaceProcessBuilder;
import com.ai.face.faceVerify.verify.FaceVerifyUtils;
import com.ai.face.faceVerify.verify.ProcessCallBack;
import com.ai.face.faceVerify.verify.VerifyStatus.VERIFY_DETECT_TIPS_ENUM;
import com.ai.face.faceVerify.verify.liveness.LivenessDetectionMode;
import com.ai.face.faceVerify.verify.liveness.LivenessType;
import com.arialyy.aria.util.WeakHandler;
import com.google.common.util.concurrent.ListenableFuture;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.StrUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class FaceRecognitionHybridActivity extends BaseMvpActivity<FaceRecognitionHybridPresenter> implements FaceRecognitionHybridContract.View {


    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.tips_view)
    TextView tipsTextView;
    @BindView(R.id.face_cover)
    FaceCoverView faceCoverView;
    @BindView(R.id.viewFinder)
    PreviewView viewFinder;


    /**
     * Carries the presenter success post and the timeout finish post; the timer's onFinish clears
     * it before posting its own.
     */
    private final WeakHandler mWeakHandler = new WeakHandler();
    private final FaceVerifyUtils faceVerifyUtils = new FaceVerifyUtils();
    /**
     * Given to the SDK as the silent liveness threshold.
     */
    private final float silentLivenessPassScore = 0.9f;
    /**
     * Shared by the success and failure dialogs; onPause dismisses it and sets it to null, and the
     * timeout post dismisses it before finishing.
     */
    private QMUITipDialog tipDialog;
    /**
     * Carries the delayed save after an SDK match; onDestroy clears pending posts on this handler.
     */
    private final WeakHandler mHandler = new WeakHandler();


    private ImageAnalysis imageAnalyzer;
    /**
     * The single thread on which every camera frame reaches the analyser, so frames are handled
     * one after another; onDestroy shuts it down.
     */
    private ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    private CountDownTimer timer;
    /**
     * Counts failed comparisons from both engines and picks the engine per frame: typeFlag % 4
     * below 3 uses the SDK, otherwise the presenter. For example 0, 1 and 2 use the SDK and 3 uses
     * the presenter; a presenter failure moves it to 4, back to the SDK.
     */
    private int typeFlag = 0;
    /**
     * Latest analysed frame. It is written on the analyser thread and closed in onProcessTips.
     */
    private ImageProxy mImageProxy;


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected void initView() {
        mPresenter = new FaceRecognitionHybridPresenter();
        mPresenter.attachView(this);
        mTitleTv.setText("人脸识别");
        mBackBtn.setVisibility(View.VISIBLE);


        // A previously saved crop is used directly; decodeFile gives null for a missing or
        // unreadable path, which falls through to cropping the full attendance photo.
        final Bitmap bitmap = BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendanceCropPhotoLocalPath());
        if (bitmap != null) {

            setupFaceEngine(bitmap);

        } else {
            // With neither a crop nor a local photo path, no engine or camera starts and only the
            // timer below runs, so the screen ends in the failure dialog.
            if (!StrUtils.isEmpty(OauthHelper.getInstance().getAttendancePhotoLocalPath())) {
                String faceImgUrl = OauthHelper.getInstance().getAttendancePhotoUrl();
                Bitmap bmp = BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendancePhotoLocalPath());
                // The crop path is "Crop_" plus the photo URL's file name under
                // CACHE_BASE_FACE_DIR; on success that path is saved, so later opens take the
                // direct branch above.
                AddFaceUtils.Companion
                        .getInstance(MyApplication.getIns())
                        .disposeBaseFaceImage(
                                bmp,
                                FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl),
                                new AddFaceUtils.Callback() {
                                    @Override
                                    public void onSuccess(Bitmap result) {
                                        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl));
                                        Timber.i("保存裁剪图片: %s", FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl));
                                        setupFaceEngine(result);
                                    }

                                    @Override
                                    public void onFailed(String errMsg, int errCode) {
                                        // On failure the stored crop path is cleared and no engine
                                        // starts, leaving the timer to decide the outcome.
                                        OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath("");
                                        Timber.i("保存裁剪图片失败: %s", errMsg);
                                    }
                                });

            }
        }

        // The timer starts at once, whether or not the engine is ready, and limits the whole
        // attempt to 12 seconds.
        setupCountDownTimer();
    }

    private void setupFaceEngine(Bitmap bitmap) {
        // Builds the SDK settings: a match threshold of 0.83 on the [0,1] scale, the reference
        // bitmap and liveness type NONE; results come back through the ProcessCallBack below.
        FaceProcessBuilder build = new FaceProcessBuilder
                .Builder(this)
                .setThreshold(0.83f)//[0,1]
                .setBaseBitmap(bitmap)
                .setLivenessType(LivenessType.NONE)
                .setLivenessDetectionMode(LivenessDetectionMode.FAST)
                .setSilentLivenessThreshold(silentLivenessPassScore)
                .setMotionLivenessStepSize(2)
                .setVerifyTimeOut(16)
                .setProcessCallBack(new ProcessCallBack() {

                    @Override
                    public void onVerifyMatched(boolean matched, float faceCompareScore, float livenessScore, Bitmap faceCaptured) {
                        Timber.d("人脸检测结果: 是否同一人: %b, 检测分数: %f, 活体检测分数: %f", matched, faceCompareScore, livenessScore);

                        if (matched) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stopping the timer first keeps its failure dialog from
                                    // replacing this success.
                                    timer.cancel();
                                    tipDialog = new QMUITipDialog.Builder(getActivity())
                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                            .setTipWord("打卡成功!")
                                            .create();
                                    tipDialog.show();
                                    // The one-second delay keeps the success dialog visible before
                                    // the capture is saved and the activity closes.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // A millisecond timestamp names the capture, so each
                                            // match writes a new file.
                                            String fileName = System.currentTimeMillis() + ".jpg";//fileLocal
                                            FileOutputStream fos = null;
                                            boolean saved = false;
                                            try {

                                                // Saves faceCaptured, the matched frame, as JPEG at
                                                // quality 60.
                                                if (FileUtils.createOrExistsDir(FaceAIConfig.CACHE_CAPTURE_FACE_DIR)) {
                                                    File file = new File(FaceAIConfig.CACHE_CAPTURE_FACE_DIR, fileName);
                                                    fos = new FileOutputStream(file);
                                                    saved = faceCaptured.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                                                    Timber.i("保存原始图片: %s", file.getAbsolutePath());

                                                }
                                            } catch (Exception e) {
                                                // A capture that was not saved returns no result.
                                                Timber.i("保存原始图片: 失败");
                                            } finally {
                                                // The stream is closed even after a failed write; a
                                                // close error is ignored because saved already
                                                // records the outcome.
                                                if (fos != null) {
                                                    try {
                                                        fos.close();
                                                    } catch (IOException ignored) {
                                                    }
                                                }
                                            }

                                            // The returned path is the capture directory constant
                                            // joined directly with the file name.
                                            if (saved) overPage(FaceAIConfig.CACHE_CAPTURE_FACE_DIR + fileName);
                                            else finish();
                                        }
                                    }, 1000);
                                }
                            });
                        } else {
                            // A mismatch counts as a failure, moving typeFlag toward the presenter
                            // path, and the SDK is told to try again.
                            typeFlag++;
                            faceVerifyUtils.retryVerify();
                        }
                    }

                    @Override
                    public void onProcessTips(int errorCode) {

                        Timber.i("人检测结果: %d", errorCode);
                        // Releasing the frame stored by the analyser lets CameraX deliver the next
                        // one under the keep-only-latest strategy.
                        mImageProxy.close();
                        showFaceVerifyTips(errorCode);
                    }

                    @Override
                    public void onTimeCountDown(float duration) {
                        // Shows the SDK's countdown on the cover view, the same view the 12-second
                        // timer updates on each tick.
                        faceCoverView.startCountDown(duration);
                    }
                }).create();

        // The settings are applied before the camera starts, so the first analysed frame already
        // uses them.
        faceVerifyUtils.setDetectorParams(build);

        // The frame is kept in the field so that onProcessTips can close it.
        ImageAnalysis.Analyzer analyzer = image -> {
            // Frames arriving while the activity is closing are dropped.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            mImageProxy = image;
            // The SDK path checks the frame within the cover view's margin; the presenter path
            // posts the same frame to the UI thread.
            if (typeFlag % 4 < 3) {
                faceVerifyUtils.goVerify(image, faceCoverView.getMargin());
            } else {
                runOnUiThread(() -> {
                    Timber.i(">>> 图像识别: 识别中");
                    mPresenter.faceComparing(image);
                });

            }
        };
        // A true return from ImageFileCamera.start skips the CameraX binding below.
        if (ImageFileCamera.start(this, this, cameraExecutor, analyzer)) return;
        Timber.i("startCamera...");
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor once the camera provider is ready.
        cameraProviderFuture.addListener(() -> {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            ProcessCameraProvider cameraProvider;
            try {
                cameraProvider = cameraProviderFuture.get();

                // Preview
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());


                // Frames are requested at 720x1280 and rotated before analysis; keep-only-latest
                // drops frames that arrive while one is still open, so closing the current frame
                // is what lets analysis continue.
                imageAnalyzer = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(720, 1280))
                        .setOutputImageRotationEnabled(true)
                        .setTargetRotation(Surface.ROTATION_0)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                imageAnalyzer.setAnalyzer(cameraExecutor, analyzer);

                final CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

                // Earlier bindings are removed so that binding preview and analysis to this
                // activity does not conflict with them.
                cameraProvider.unbindAll();

                // Binding to this activity's lifecycle starts and stops the camera with it.
                final Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalyzer);

                camera.getCameraControl().setZoomRatio(0.01f);


            } catch (ExecutionException | InterruptedException e) {
                // A failure getting the provider is rethrown unchecked on the main thread.
                throw new RuntimeException(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    private void setupCountDownTimer() {
        // Runs for 12 seconds with one-second ticks.
        timer = new CountDownTimer(12000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are passed in tenths: 11500 ms gives sec 11 and 1.1 to the
                // cover view, and 9000 ms gives 0.9.
                final long sec = millisUntilFinished / 1000;
                faceCoverView.startCountDown((float) sec / 10);
                Timber.i("倒计时 = %d", sec);
            }

            @Override
            public void onFinish() {
                if (faceVerifyUtils != null) {
                    // Pausing stops further SDK verification before the failure is shown.
                    faceVerifyUtils.pauseProcess();
                }
                Timber.i("倒计时停止");

                // Drops pending posts on mWeakHandler. A match cancels this timer, so neither
                // success post is pending here.
                mWeakHandler.removeCallbacksAndMessages(null);

                // The dialog is skipped if the activity is already closing, but the finish post
                // below is still queued.
                if (!isDestroyed() && !isFinishing()) {
                    tipDialog = new QMUITipDialog.Builder(getActivity())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord("打卡失败!")
                            .create();
                    tipDialog.show();
                }

                mWeakHandler.postDelayed(() -> {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    finish();
                }, 1000);
            }
        };
        timer.start();
    }


    /**
     * Returns the image path to the caller under the extra "fileLocal" with RESULT_OK; both
     * success paths end here.
     */
    private void overPage(String fileLocal) {
        Intent intent = new Intent();
        intent.putExtra("fileLocal", fileLocal);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showFaceVerifyTips(int errorCode) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Tip codes reported by the face verify SDK
        runOnUiThread(() -> {
            // Size and no-face tips ask the user to reposition and restart the SDK check; repeated
            // no-face, timeout and failed-action tips restart it silently; fit, in-progress and OK
            // tips ask the user to hold still. Other codes change nothing.
            switch (errorCode) {
                case VERIFY_DETECT_TIPS_ENUM.FACE_SIZE_FIT:
                    tipsTextView.setText("识别中，请勿移动人脸");
                    break;
                case VERIFY_DETECT_TIPS_ENUM.FACE_TOO_SMALL:
                    tipsTextView.setText("请正对屏幕，将人脸放置于取景框内");
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.FACE_TOO_LARGE:
                    tipsTextView.setText("请正对屏幕，将人脸放置于取景框内");
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.NO_FACE_REPEATEDLY:
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_PROCESS:
                    tipsTextView.setText("识别中，请勿移动人脸");
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_NO_FACE:
                    tipsTextView.setText("请正对屏幕，将人脸放置于取景框内");
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_TIME_OUT:
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_FAILED:
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_OK:
                    tipsTextView.setText("识别中，请勿移动人脸");
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK, cancels the timer, drops mHandler's pending save, then stops the frame
        // thread.
        super.onDestroy();

        if (faceVerifyUtils != null) {
            faceVerifyUtils.destroyProcess();
        }

        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        cameraExecutor.shutdown();
        cameraExecutor = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Verification is paused while the activity is paused, and the dialog reference is dropped
        // so later code builds a fresh one.
        if (faceVerifyUtils != null) {
            faceVerifyUtils.pauseProcess();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public void compareSucceed(String fileLocal) {
        timer.cancel();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("打卡成功!")
                .create();
        tipDialog.show();
        mWeakHandler.postDelayed(() -> overPage(fileLocal), 1000);
    }

    @Override
    public void compareFailed() {

        // tipsTextView is null once the view bindings are cleared, so it is checked here.
        if (tipsTextView != null) {
            tipsTextView.setText("请正对屏幕，将人脸放置于取景框内");
        }
        // A presenter failure moves typeFlag past the multiple of four, for example 3 to 4, so the
        // next frames go back to the SDK, which is restarted here.
        typeFlag++;
        faceVerifyUtils.retryVerify();
    }
}
