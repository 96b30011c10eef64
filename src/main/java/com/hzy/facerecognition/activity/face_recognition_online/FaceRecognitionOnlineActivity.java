/*
 * Front-camera punch-in screen that feeds live CameraX analysis frames to the presenter until a
 * match arrives or a 12 second countdown runs out. startCamera first offers the analyzer to
 * ImageFileCamera and builds its own preview and analysis pipeline only when that declines. Frames
 * arrive on cameraExecutor and are handed to the presenter on the UI thread. The result comes back
 * as compareSucceed, which cancels the countdown and returns the saved path after a second, or
 * compareFailed, which only changes the hint. mWeakHandler carries the delayed finish from both
 * success and timeout.
 */
package com.hzy.facerecognition.activity.face_recognition_online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Size;
import android.view.Surface;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import camera.ImageFileCamera;

import com.ai.face.base.view.FaceCoverView;
import com.arialyy.aria.util.WeakHandler;
import com.google.common.util.concurrent.ListenableFuture;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FaceRecognitionOnlineActivity extends BaseMvpActivity<FaceRecognitionOnlinePresenter> implements FaceRecognitionOnlineContract.View {

    @BindView(R.id.tips_view)
    TextView tvFlag;
    @BindView(R.id.face_cover)
    FaceCoverView faceCover;

    // 定时器
    private QMUITipDialog tipDialog;
    private CountDownTimer timer;
    /**
     * Delayed finish runnables go through this handler so the timeout can clear pending ones in
     * one call.
     */
    private final WeakHandler mWeakHandler = new WeakHandler();

    private PreviewView viewFinder;
    /**
     * Runs the analyzer off the main thread. It is shut down and nulled in onDestroy.
     */
    private ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    private ImageAnalysis imageAnalyzer;
    /**
     * Gates a one-time 300 ms delay before the first comparison. It turns false only inside the
     * timer callback, so each frame that arrives before then schedules its own delayed comparison.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // class's onCreate runs.
        mChildControlBar = true;
        mChildControlSceneDirection = true;
        super.onCreate(savedInstanceState);

        // The presenter is attached here, before onStart can deliver any frame to it.
        mPresenter = new FaceRecognitionOnlinePresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        mTitleTv.setText("人脸识别");
        viewFinder = findViewById(R.id.viewFinder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.i("onStart...");
        // onStart runs on every return to the foreground, so the camera is rebound and the timer
        // starts again.
        startCamera();
        // Cancelling a countdown left over from an earlier start keeps only one timer alive.
        if (timer != null) timer.cancel();
        setupCountDownTimer();
    }

    private void startCamera() {
        ImageAnalysis.Analyzer analyzer = image -> {
            // 首帧延迟 300 毫秒后再识别
            if (isFirst) {
                Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                    isFirst = false;
                    faceComparing(image);
                });
            } else {
                faceComparing(image);
            }
        };
        // A true return means ImageFileCamera took the analyzer, and the CameraX setup below is
        // skipped.
        if (ImageFileCamera.start(this, this, cameraExecutor, analyzer)) return;
        Timber.i("startCamera...");
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // Runs on the main executor once the provider future completes.
        cameraProviderFuture.addListener(() -> {
            try {
                // 摄像头提供程序
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                // 图像预览
                Preview preview = new Preview.Builder().build();
                // 预览图显示
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());

                // 图像分析推送
                imageAnalyzer = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(720, 1280))
                        .setOutputImageRotationEnabled(true)
                        .setTargetRotation(Surface.ROTATION_0)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                // With KEEP_ONLY_LATEST, CameraX withholds new frames until the current ImageProxy
                // is closed and drops any stale ones in between.
                imageAnalyzer.setAnalyzer(cameraExecutor, analyzer);
                // 相机选择
                CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

                // 解除所有已绑定的用例
                cameraProvider.unbindAll();
                // 绑定相机
                Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalyzer);
                camera.getCameraControl().setZoomRatio(0.01f);
            } catch (ExecutionException | InterruptedException e) {
                // A failed provider lookup is rethrown unchecked on the main thread.
                throw new RuntimeException(e);
            }
        }, ContextCompat.getMainExecutor(this));

    }

    private void setupCountDownTimer() {
        // 12 000 ms in total, ticking once per second.
        timer = new CountDownTimer(1000 * 12, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 11 500 ms left, tick is 11 and the cover receives 1.1, so the value shrinks
                // by 0.1 per second.
                long tick = millisUntilFinished / 1000;
                if (faceCover != null)
                    faceCover.startCountDown((float) tick / 10);
                Timber.i("倒计时 = %d", tick);
            }

            @Override
            public void onFinish() {
                Timber.i("倒计时停止");
                // Drops any runnable still queued on the handler. compareSucceed cancels this timer,
                // so its delayed result-and-finish is not among them.
                mWeakHandler.removeCallbacksAndMessages(null);

                // The failure dialog is shown only while the activity is alive. The finish below
                // is posted either way.
                if (!isDestroyed() && !isFinishing()) {
                    tipDialog = new QMUITipDialog.Builder(getActivity())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord("打卡失败")
                            .create();
                    tipDialog.show();
                }

                // The one-second delay keeps the failure dialog visible before the screen closes.
                mWeakHandler.postDelayed(() -> FaceRecognitionOnlineActivity.this.finish(), 1000);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy...");

        // Cancelling here stops onFinish from firing after the activity is gone.
        if (timer != null)
            timer.cancel();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        cameraExecutor.shutdown();
        cameraExecutor = null;
    }

    private void faceComparing(ImageProxy image) {
        // The analyzer runs on cameraExecutor, but the hint text must be set on the UI thread, so
        // the hop happens before the presenter is called.
        runOnUiThread(() -> {
            Timber.i(">>> 图像识别: 识别中");
            if (tvFlag != null)
                tvFlag.setText("识别中，请勿移动人脸");
            mPresenter.faceComparing(image);
        });
    }

    /**
     * Returns the file path under "fileLocal" after 1 s so the dialog is visible. The countdown
     * is cancelled first, so it can't end within that second and undo the success.
     */
    @Override
    public void compareSucceed(String fileLocal) {
        timer.cancel();
        // 打卡成功
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("打卡成功!")
                .create();
        tipDialog.show();

        mWeakHandler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.putExtra("fileLocal", fileLocal);
            setResult(Activity.RESULT_OK, intent);
            FaceRecognitionOnlineActivity.this.finish();
        }, 1000);
    }

    @Override
    public void compareFailed() {
        // Only the hint changes. The countdown keeps running and later frames are still compared.
        if (tvFlag != null)
            tvFlag.setText("请正对屏幕，将人脸放置于取景框内");
    }

    /**
     * These contract callbacks are left empty: this screen shows no loading state and ignores
     * reported errors.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
