/*
 * Runs a front-camera face check for attendance clock-in and returns the captured face image to
 * the caller. initView picks a base face bitmap, either a saved crop or one cropped now from the
 * stored original photo, passes it to setupFaceEngine, and starts a 12-second timer.
 * setupFaceEngine configures faceVerifyUtils and feeds it camera frames on cameraExecutor. Its
 * callback either retries or ends the page with the saved capture path as an OK result, while the
 * timer ends the page with a failure dialog if no match arrives first. onPause and onDestroy pause
 * or tear down the verifier, timer, handlers and executor.
 */
package com.hzy.facerecognition.activity.face_recognition;

import android.app.Activity;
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

public class FaceRecognitionActivity extends BaseMvpActivity {

    /**
     * Assigned only on the CameraX path; it stays null when ImageFileCamera.start takes over the
     * frames.
     */
    private ImageAnalysis imageAnalyzer;
    @BindView(R.id.viewFinder)
    PreviewView viewFinder;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.tips_view)
    TextView tipsTextView;
    @BindView(R.id.face_cover)
    FaceCoverView faceCoverView;

    /**
     * Shared by the success and timeout paths, so whichever shows last is the one onPause or the
     * timer's delayed task dismisses.
     */
    private QMUITipDialog tipDialog;
    /**
     * Latest frame handed to the verifier, kept so onProcessTips can close it; the analyzer lambda
     * itself never closes the frame.
     */
    private ImageProxy mImageProxy;
    /**
     * Created in setupCountDownTimer; it must be cancelled on a match, or its onFinish would still
     * show the failure dialog and finish the page.
     */
    private CountDownTimer timer;
    /**
     * Used only by the timeout path; onDestroy clears mHandler, not this handler.
     */
    private final WeakHandler mWeakHandler = new WeakHandler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("人脸识别");
        mBackBtn.setVisibility(View.VISIBLE);

        //人脸底图：优先使用已裁剪的图片，否则裁剪原始考勤照片
        Bitmap bitmap = BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendanceCropPhotoLocalPath());
        // A decodable saved crop goes straight to the engine; otherwise a crop is made only when
        // an original photo path is stored. With neither, no camera starts and only the timer
        // runs, ending in failure after 12 s.
        if (bitmap != null) {
            setupFaceEngine(bitmap);
        } else if (!StrUtils.isEmpty(OauthHelper.getInstance().getAttendancePhotoLocalPath())) {
            String faceImgUrl = OauthHelper.getInstance().getAttendancePhotoUrl();
            Bitmap bitmapBase = BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendancePhotoLocalPath());
            // The crop target path is built from the photo URL's file name, so the same URL always
            // maps to the same Crop_ file.
            AddFaceUtils.Companion.getInstance(MyApplication.getIns()).disposeBaseFaceImage(bitmapBase, FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl), new AddFaceUtils.Callback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Stores the crop path so the next launch decodes it in the first branch and
                    // skips cropping.
                    OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl));
                    Timber.i("保存裁剪图片: %s", FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(faceImgUrl));
                    setupFaceEngine(bitmap);
                }

                @Override
                public void onFailed(String message, int errorCode) {
                    // Clears the stored crop path; the engine is not started, so this attempt can
                    // only end through the timer.
                    OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath("");
                    Timber.i("保存裁剪图片失败: %s", message);
                }
            });
        }

        //倒计时
        setupCountDownTimer();
    }

    /**
     * 设置人脸识别引擎
     *
     * @param bitmapFacePicture 人脸比对底图
     */
    private void setupFaceEngine(Bitmap bitmapFacePicture) {

        // Builds the verifier settings; the callback below runs the result, tip and countdown
        // events for the whole check.
        FaceProcessBuilder faceProcessBuilder = new FaceProcessBuilder.Builder(this) //
                .setThreshold(0.83f) // 人脸相似度阈值，超过阈值代表比对成功，否则比对失败
                .setBaseBitmap(bitmapFacePicture) // 设置人脸比对原始图片，与用户实时人脸进行比对
                .setLivenessType(LivenessType.NONE) // 设置活体检测类型
                .setLivenessDetectionMode(LivenessDetectionMode.FAST) // 活体检测模式
                .setSilentLivenessThreshold(0.9f) // 静默活体检测阈值
                .setMotionLivenessStepSize(2) //设置动作活体检测步数
                .setVerifyTimeOut(16) //设置活体检测时间 单位s
                .setProcessCallBack(new ProcessCallBack() {
                    @Override
                    public void onVerifyMatched(boolean isMatched, float score, float motionLivenessScore, Bitmap motionLivenessImage) {
                        Timber.d("人脸检测结果: 是否同一人: %b, 检测分数: %f, 活体检测分数: %f", isMatched, score, motionLivenessScore);
                        if (isMatched) {
                            runOnUiThread(() -> {
                                // Stops the timeout first so its failure dialog cannot replace the
                                // success dialog.
                                timer.cancel();
                                tipDialog = new QMUITipDialog.Builder(getActivity())
                                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                        .setTipWord("打卡成功!")
                                        .create();
                                tipDialog.show();
                                // The 1000 ms delay keeps the success dialog visible before the
                                // save and exit; mHandler is cleared in onDestroy, which drops
                                // this task if the page is destroyed first.
                                mHandler.postDelayed(() -> {
                                    // Millisecond timestamp names keep each capture in its own
                                    // file, for example 1700000000000.jpg.
                                    String fileName = System.currentTimeMillis() + ".jpg";
                                    FileOutputStream fos = null;
                                    boolean saved = false;
                                    try {
                                        if (FileUtils.createOrExistsDir(FaceAIConfig.CACHE_CAPTURE_FACE_DIR)) {
                                            File file = new File(FaceAIConfig.CACHE_CAPTURE_FACE_DIR, fileName);
                                            fos = new FileOutputStream(file);
                                            // Writes JPEG at quality 60; saved becomes true only
                                            // when compress reports success.
                                            saved = motionLivenessImage.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                                            Timber.i("保存原始图片: %s", file.getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        Timber.i("保存原始图片: 失败");
                                    } finally {
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException e) {
                                                // ignore
                                            }
                                        }
                                    }
                                    // Only a successful save returns RESULT_OK with the path; a
                                    // failed directory creation, IOException or failed compress
                                    // just closes the page with no result.
                                    if (saved) overPage(FaceAIConfig.CACHE_CAPTURE_FACE_DIR + fileName);
                                    else finish();
                                }, 1000);
                            });
                        } else {
                            // 重试检测
                            faceVerifyUtils.retryVerify();
                        }
                    }

                    @Override
                    public void onProcessTips(int code) {
                        Timber.i("人检测结果: %d", code);
                        // Releases the frame held from the analyzer so the camera can deliver the
                        // next one.
                        mImageProxy.close();
                        showFaceVerifyTips(code);
                    }

                    @Override
                    public void onTimeCountDown(float totalTimeCountdown) {
                        // Drives the same cover countdown that the timer's onTick also updates.
                        faceCoverView.startCountDown(totalTimeCountdown);
                    }
                })
                .create();

        // The settings must be applied before the analyzer below starts calling goVerify.
        faceVerifyUtils.setDetectorParams(faceProcessBuilder);

        ImageAnalysis.Analyzer analyzer = image -> {
            // Frames that arrive while the page is finishing or destroyed are neither stored nor
            // verified.
            if (!isDestroyed() && !isFinishing()) {
                mImageProxy = image;
                faceVerifyUtils.goVerify(image, faceCoverView.getMargin());
            }
        };
        // When ImageFileCamera.start returns true it handles the frames with the same analyzer,
        // and the CameraX setup below is skipped.
        if (ImageFileCamera.start(this, this, cameraExecutor, analyzer)) return;
        Timber.i("startCamera...");
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(FaceRecognitionActivity.this);
        // The listener runs on the main thread once the provider future completes, so get() below
        // returns without waiting.
        cameraProviderFuture.addListener(() -> {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            ProcessCameraProvider cameraProvider = null;

            try {
                cameraProvider = cameraProviderFuture.get();

                // Preview
                Preview preview = new Preview.Builder().build();

                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                // KEEP_ONLY_LATEST drops frames while the analyzer is busy, so verification always
                // sees the newest frame; output rotation delivers frames already rotated to
                // ROTATION_0.
                imageAnalyzer = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(720, 1280))
                        .setOutputImageRotationEnabled(true)
                        .setTargetRotation(Surface.ROTATION_0)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                // The single-thread executor keeps goVerify calls sequential.
                imageAnalyzer.setAnalyzer(cameraExecutor, analyzer);

                // Select front camera
                CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                // Unbind use cases before rebinding
                cameraProvider.unbindAll();
                // Unbinding first removes earlier use cases so this binding does not conflict;
                // binding to the activity stops the camera with its lifecycle.
                Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalyzer);
                //显示真实照片范围
                camera.getCameraControl().setZoomRatio(0.010F);
            } catch (ExecutionException | InterruptedException e) {
                // A failed provider lookup is rethrown unchecked, which stops the app on the main
                // thread.
                throw new RuntimeException(e);
            }
        }, ContextCompat.getMainExecutor(FaceRecognitionActivity.this));

    }

    /**
     * 设置超时限制
     */
    private void setupCountDownTimer() {
        // Runs 12 s with a tick every second; it is the overall limit for a match.
        timer = new CountDownTimer(12 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                // Whole seconds divided by 10 go to the cover view, for example 11500 ms gives sec
                // 11 and passes 1.1.
                faceCoverView.startCountDown((float) sec / 10);
                Timber.i("倒计时 = %d", sec);
            }

            @Override
            public void onFinish() {
                // Pausing stops further verification so a late match cannot race the failure exit.
                if (faceVerifyUtils != null) {
                    faceVerifyUtils.pauseProcess();
                }
                Timber.i("倒计时停止");
                // Clears earlier tasks on this handler before posting the exit, so only one
                // delayed finish remains.
                mWeakHandler.removeCallbacksAndMessages(null);
                // The dialog is skipped when the page is already closing, but the delayed finish
                // below is still posted.
                if (!isDestroyed() && !isFinishing()) {
                    tipDialog = new QMUITipDialog.Builder(getActivity())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord("打卡失败!")
                            .create();
                    tipDialog.show();
                }
                // Dismisses whichever dialog is current after 1 s, then closes the page without a
                // result.
                mWeakHandler.postDelayed(() -> {
                    if (tipDialog != null)
                        tipDialog.dismiss();
                    finish();
                }, 1000);
            }
        };
        timer.start();
    }

    /**
     * 关闭页面, 返回结果
     *
     * @param fileLocal 图片地址
     */
    private void overPage(String fileLocal) {
        // The caller reads the image path from the "fileLocal" extra when the result is RESULT_OK.
        Intent data = new Intent();
        data.putExtra("fileLocal", fileLocal);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 分析中提示
     *
     * @param code 结果码
     */
    private void showFaceVerifyTips(int code) {
        // Callbacks can arrive from the frame thread after the page starts closing; those are
        // ignored.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            // Size and no-face tips show the framing hint and restart verification; the repeated
            // no-face, action failure and action timeout codes restart silently. Fit, OK and
            // in-progress codes only show the hold-still hint, and unknown codes change nothing.
            switch (code) {
                case VERIFY_DETECT_TIPS_ENUM.FACE_SIZE_FIT:
                case VERIFY_DETECT_TIPS_ENUM.ACTION_OK:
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
                case VERIFY_DETECT_TIPS_ENUM.ACTION_FAILED:
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_TIME_OUT:
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_NO_FACE:
                    tipsTextView.setText("请正对屏幕，将人脸放置于取景框内");
                    faceVerifyUtils.retryVerify();
                    break;
                case VERIFY_DETECT_TIPS_ENUM.ACTION_PROCESS:
                    tipsTextView.setText("识别中，请勿移动人脸");
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: verifier, timer, pending post-match task, then the frame executor,
        // so no queued work outlives the page.
        super.onDestroy();
        if (null != faceVerifyUtils)
            faceVerifyUtils.destroyProcess();
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        cameraExecutor.shutdown();
        cameraExecutor = null;
    }

    @Override
    protected void onPause() {
        // Verification pauses while the page is hidden, and any open dialog is dismissed and
        // dropped so it is not kept across the pause.
        super.onPause();
        if (faceVerifyUtils != null) {
            faceVerifyUtils.pauseProcess();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable t) {

    }

    /**
     * A single thread runs all frame analysis; it is shut down and nulled in onDestroy.
     */
    private ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    /**
     * 单目RGB活体检测通过阈值
     */
    private final float silentLivenessPassScore = 0.90f;
    /**
     * One verifier instance serves the setup, frame, retry and teardown calls throughout the
     * page's life.
     */
    private final FaceVerifyUtils faceVerifyUtils = new FaceVerifyUtils();
    private final WeakHandler mHandler = new WeakHandler();
}
