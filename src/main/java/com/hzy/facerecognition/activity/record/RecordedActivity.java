/*
 * Camera screen that captures either one photo or one video and returns its path to the caller.
 * Intent extras configure the Camera2View and the CircleButtonView. A tap writes a timestamped
 * JPEG and a long press records an MP4. Photos return at once through onTakePhotoFinish, while
 * videos return only after a save dialog. A Handler countdown opens CameraSafeActivity after 50
 * seconds without activity; it restarts on each capture, focus, resume and save prompt, and
 * onPause cancels it. savePath names the latest output, so removeOldFile can delete it before the
 * next capture.
 */
package com.hzy.facerecognition.activity.record;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.bean.chooseimage.RecordedBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.TimeUtils;
import com.hzy.modulebase.utils.Utils;
import com.hzy.modulebase.widget.CircleButtonView;
import com.hzy.videoeditor.camera2.Camera2View;
import com.hzy.videoeditor.listener.TakePhotoListener;
import com.hzy.videoeditor.widget.FocusImageView;

import java.io.File;

public class RecordedActivity extends BaseMvpActivity<RecordedPresenter> implements RecordedContract.View, TakePhotoListener {

    @BindView(R.id.camera_view)
    Camera2View mCameraView;
    @BindView(R.id.img_change_dir)
    ImageView mImgDir;
    @BindView(R.id.img_flash)
    ImageView mImgFlash;
    @BindView(R.id.btn_capture)
    CircleButtonView mBtnCapture;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.focusImageView)
    FocusImageView mFocus;

    private boolean flashOpen;
    private String savePath;
    /**
     * Intent extra key. When it is present, its boolean is passed to setWatermark, which falls
     * back to true if the value is not a boolean.
     */
    public static String EXTRA_KEY_WATERMARK = "waterMark";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the two base-class switches are set before super.onCreate, so they
        // are already in place when the base onCreate runs.
        setStatusBarTransparent();
        mChildControlBar = true;
        mChildControlSceneDirection = true;
        super.onCreate(savedInstanceState);
    }

    private void setStatusBarTransparent() {
        // Lets the layout extend under a transparent status bar; below Lollipop nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recorded;
    }

    @Override
    protected void initView() {
        mPresenter = new RecordedPresenter();
        mPresenter.attachView(this);
        setListener();
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_KEY_WATERMARK)) {
            mCameraView.setWatermark(intent.getBooleanExtra(EXTRA_KEY_WATERMARK, true));
        }
        // A camera_type of "front" selects the front camera and any other value selects the back
        // one; the facing constant is passed as a string.
        if (intent.hasExtra("camera_type")) {
            mCameraView.setCameraType(String.valueOf("front".equals(intent.getStringExtra("camera_type")) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK));
        }
        String take_flag =intent.getStringExtra("take_flag");
        // take_flag limits the button to photos only or to video only; any other value leaves the
        // button's default mode and notice text.
        if (TextUtils.equals("take_photo",take_flag)){
            mTvNotice.setText("轻触拍照");
            mBtnCapture.setOnlyTakePhoto();
        }else if (TextUtils.equals("take_video",take_flag)){
            mTvNotice.setText("长按摄像");
            mBtnCapture.setOnlyTakeVideo();
        }
        // The limits are applied only when the extras exist; otherwise the button keeps its own
        // values.
        if (intent.hasExtra("min_time")){
            mBtnCapture.setMinTime(intent.getIntExtra("min_time",1));
        }
        if (intent.hasExtra("max_time")){
            mBtnCapture.setMaxTime(intent.getIntExtra("max_time",16));
        }
        mTvNotice.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Runs once after the first layout: it passes the notice text's window position to the camera
     * view, then unregisters itself so later layouts do not repeat the call.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int[] location = new int[2];
            mTvNotice.getLocationInWindow(location);
            mCameraView.setBottomPosition(location[0], location[1]);
            mTvNotice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * Guards against a second photo. The shown code only ever sets it to true, because the
     * activity finishes once the photo is delivered.
     */
    private boolean taking;

    private void setListener() {
        mBtnCapture.setOnClickListener(new CircleButtonView.CircleButtonListener() {

            @Override
            public synchronized void onClick() {
                if (!taking) {
                    taking = true;
                    mImgDir.setVisibility(View.GONE);
                    removeOldFile();
                    setSleepTime();
                    //照相
                    savePath = Utils.getFilePathStr() + "/" + System.currentTimeMillis() + ".jpg";
                    mCameraView.onTakePhoto(savePath, RecordedActivity.this);
                }
            }

            @Override
            public void onLongClick() {
                mImgDir.setVisibility(View.GONE);
                mTvTime.setText("00:00");
                mTvTime.setVisibility(View.VISIBLE);
                removeOldFile();
                setSleepTime();
                savePath = Utils.takeVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
                mCameraView.startRecord(savePath);
            }

            @Override
            public void onRefresh(int time) {
                // time arrives in milliseconds and is cut to whole seconds before formatting, so
                // 65400 becomes 65.
                mTvTime.setText(TimeUtils.convertSecondsToHMS(time / 1000));
            }

            @Override
            public void onNoMinRecord(int curTime) {
                mCameraView.stopRecord();
                mImgDir.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.GONE);
                mTvTime.setText("00:00");
                TUtils.showShort("录制时间过短");
            }

            @Override
            public void onRecordFinishedListener() {
                mCameraView.stopRecord();
                mImgDir.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.GONE);
                saveEnter();
            }
        });
        // The focus ring is drawn only for auto-focus events, but every focus event restarts the
        // idle countdown.
        mCameraView.setOnFocusListener((x, y, isAutoFocus) -> {
            if (isAutoFocus) {
                mFocus.startFocus(new Point((int) x, (int) y));
            }
            setSleepTime();
        });

    }

    /**
     * Deletes the last capture and clears savePath, so a second call does nothing; an empty path
     * is skipped.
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
        // The flash state and icon reset to off, and the idle countdown is cancelled, so
        // CameraSafeActivity cannot open while paused; onResume starts the countdown again.
        flashOpen = false;
        mImgFlash.setSelected(false);
        mHandler.removeCallbacksAndMessages(null);
        mCameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSleepTime();
        mCameraView.onResume();
    }

    @OnClick(R.id.img_change_dir)
    public void onClickChange() {
        // Any orientation other than landscape, including unspecified, switches to landscape;
        // landscape switches to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @OnClick(R.id.img_flash)
    public void onClickFlash() {
        // The state flips only when doFlashOption reports success; otherwise the icon keeps its
        // old state and a failure toast appears.
        boolean open = !flashOpen;
        if (mCameraView.doFlashOption(open)) {
            flashOpen = !flashOpen;
            mImgFlash.setSelected(flashOpen);
        } else {
            TUtils.showShort("操作失败！");
        }
    }

    // 长时间无操作时跳转到安全提示页
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0, posted by setSleepTime, is the only message this handler acts on.
            if (msg.what == 0) {
                readyGo(CameraSafeActivity.class);
            }
        }
    };

    private void setSleepTime() {
        // Removing the pending message first makes each call restart the countdown instead of
        // adding a second one; 50000 ms means CameraSafeActivity opens 50 seconds after the latest
        // call.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 50000L);
    }

    private void saveEnter() {
        setSleepTime();
        // The first listener discards the recording and clears savePath; the second keeps it
        // through recordComplete.
        DialogUtils.titleAndMsgDialog(this, "是否保存此视频", "", getString(R.string.dialog_cancel),
                sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    FileUtils.deleteFile(savePath);
                    savePath = "";
                }, sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            recordComplete();
        }).show();
    }

    private void recordComplete() {
        // Runs on the UI thread: it asks the media scanner to index the file, returns video_path
        // with REQUEST_CODE_TAKE and finishes.
        runOnUiThread(() -> {
            TUtils.showShort(getString(R.string.prompt_save_video) + savePath);
            Uri uri = FileUtils.getUriForFile(new File(savePath));
            MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Intent intent = new Intent();
            intent.putExtra("video_path", savePath);
            setResult(Constants.ResultCode.REQUEST_CODE_TAKE, intent);
            finish();
        });
    }

    @Override
    public void onSuccess(RecordedBean data) {

    }

    @Override
    public void onTakePhotoFinish(String photoPath) {
        Intent intent = new Intent();
        intent.putExtra("photo_path", photoPath);
        setResult(Constants.ResultCode.REQUEST_CODE_TAKE, intent);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

}
