/*
 * Punch-in screen that takes still photos with Camera2View rather than streaming frames. The first
 * shot comes one second after setup. Each photo is compressed, Base64-encoded and sent with the
 * attendance photo URL to the presenter's compare. On failure it retakes after one second,
 * deleting the previous capture first. On success it cancels the 12 second countdown and returns
 * the compared path. If the countdown ends first, the screen closes with a failure dialog.
 */
package com.hzy.facerecognition.activity.face_recognition_online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.ai.face.base.view.FaceCoverView;
import com.arialyy.aria.util.WeakHandler;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.library.youtu.Youtu;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.Utils;
import com.hzy.videoeditor.camera2.Camera2View;
import com.hzy.videoeditor.listener.TakePhotoListener;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import timber.log.Timber;

public class FaceRecognitionOnlineActivity2 extends BaseMvpActivity<FaceRecognitionOnlinePresenter> implements FaceRecognitionOnlineContract.View, TakePhotoListener {

    @BindView(R.id.camera_view)
    Camera2View mCameraView;
    @BindView(R.id.tips_view)
    TextView tvFlag;
    @BindView(R.id.face_cover)
    FaceCoverView faceCover;

    /**
     * Holds the latest capture path. removeOldFile deletes that file and resets this to empty
     * before the next shot.
     */
    private String savePath;
    private boolean isCanTake = true;

    // 定时器
    private QMUITipDialog tipDialog;
    private CountDownTimer timer;
    private final WeakHandler mWeakHandler = new WeakHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mChildControlBar = true;
        mChildControlSceneDirection = true;
        super.onCreate(savedInstanceState);

        // The countdown starts once at creation, not on every resume.
        setupCountDownTimer();
    }

    private void setupCountDownTimer() {
        timer = new CountDownTimer(1000 * 12, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long tick = millisUntilFinished / 1000;
                // With 11 500 ms left, tick is 11 and the cover receives 1.1.
                faceCover.startCountDown((float) tick / 10);
                Timber.i("倒计时 = %d", tick);
            }

            @Override
            public void onFinish() {
                Timber.i("倒计时停止");
                // Clears any retake queued by compareFailed, so no new photo is taken after the
                // timeout.
                mWeakHandler.removeCallbacksAndMessages(null);

                if (!isDestroyed() && !isFinishing()) {
                    tipDialog = new QMUITipDialog.Builder(getActivity())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord("打卡失败，未匹配到人脸!")
                            .create();
                    tipDialog.show();
                }

                // A one-second delay keeps the failure dialog visible before finishing.
                mWeakHandler.postDelayed(() -> FaceRecognitionOnlineActivity2.this.finish(), 1000);
            }
        };
        timer.start();
    }

    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("人脸识别");
        // Unlike the streaming screen, this one shows the back button.
        mBackBtn.setVisibility(android.view.View.VISIBLE);
        mPresenter = new FaceRecognitionOnlinePresenter();
        mPresenter.attachView(this);
        mCameraView.setWatermark(false);
        // 前置摄像头
        mCameraView.setCameraType("1");
        // The listener does nothing except remove itself on the first layout pass.
        tvFlag.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // 进来时，延迟 1 秒开始人脸拍摄
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FaceRecognitionOnlineActivity2.this.takePhoto();
            }
        }, 1000);
    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            tvFlag.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    };

    private void takePhoto() {
        try {
            if (isCanTake) {
                // Deleting the previous capture first keeps a failed shot from lingering beside
                // the new one.
                removeOldFile();
                // Captures get a millisecond-timestamp name under Utils.getFilePathStr().
                savePath = Utils.getFilePathStr() + "/" + System.currentTimeMillis() + ".jpg";
                // The result comes back through onTakePhotoFinish, since this activity is the
                // TakePhotoListener.
                mCameraView.onTakePhoto(savePath, this);
            }
        } catch (Exception exception) {

        }
    }

    /**
     * 人脸识别失败时，需将上张图片的文件删除
     */
    private void removeOldFile() {
        if (!TextUtils.isEmpty(savePath)) {
            FileUtils.deleteFile(savePath);
            savePath = "";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera view's lifecycle is forwarded so it releases and reacquires the camera with
        // the activity.
        mCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onFinish from showing a dialog or posting finish after destruction.
        if (timer != null)
            timer.cancel();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public void onTakePhotoFinish(final String path) {
        // 打卡图片压缩保存
        Utils.zoomWithLuBan(getApplicationContext(), path, new Utils.ZoomLubanInterface() {
            @Override
            public void zoomSuccess(String outPath) {
                // 压缩成功
                compare(outPath == null ? path : outPath);
            }

            @Override
            public void zoomFail() {
                // 压缩失败，直接使用原图
                compare(path);
            }
        });
    }

    private void compare(String path) {
        // The path is remembered so compareSucceed can return the file that was actually compared.
        comparePath = path;
        // 更新UI为识别中
        tvFlag.setText("识别中，请勿移动人脸");

        String imageBase64 = Youtu.imageToBase64(path);
        // The reference image is the attendance photo URL, not a local file, paired with the
        // Base64 of the new capture.
        mPresenter.compare(OauthHelper.getInstance().getAttendancePhotoUrl(), imageBase64);
    }

    private String comparePath = "";
    @Override
    public void compareSucceed(String newSavePath) {
        // Cancelling first stops the timeout from replacing the success dialog during the
        // one-second delay.
        timer.cancel();
        // 打卡成功
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("打卡成功!")
                .create();
        tipDialog.show();
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The result carries comparePath, the file that was sent for comparison, not the
                // method argument.
                intent.putExtra("fileLocal", comparePath);
                setResult(Activity.RESULT_OK, intent);
                FaceRecognitionOnlineActivity2.this.finish();
            }
        }, 1000);
    }

    @Override
    public void compareFailed() {
        tvFlag.setText("请正对屏幕，将人脸放置于取景框内");
        // The retake goes through mWeakHandler so that a timeout can drop it before it runs.
        mWeakHandler.postDelayed(this::takePhoto, 1000);
    }

    /**
     * These contract callbacks are left empty; this screen shows no loading state and ignores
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
