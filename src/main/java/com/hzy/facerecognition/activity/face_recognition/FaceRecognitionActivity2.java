/*
 * Runs a timed front-camera face check against a stored crop photo and hands the captured face's
 * file path back to the caller. initView builds the verifier from that photo, feeds it each
 * CameraX frame and starts a 12-second countdown, while verifier tips and both countdowns drive
 * the tip text and cover view. A match cancels the countdown and shows a success dialog; a second
 * later the face is saved, compressed and returned through overPage. If the countdown ends first,
 * a failure dialog shows and the activity finishes a second later without setting a result here.
 * onPause pauses the verifier, and onDestroy releases it and clears the pending timer, posts and
 * dialog.
 */
package com.hzy.facerecognition.activity.face_recognition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ai.face.base.view.CameraXFragment;
import com.ai.face.base.view.FaceCoverView;
import com.ai.face.faceVerify.verify.FaceProcessBuilder;
import com.ai.face.faceVerify.verify.FaceVerifyUtils;
import com.ai.face.faceVerify.verify.ProcessCallBack;
import com.ai.face.faceVerify.verify.VerifyStatus.VERIFY_DETECT_TIPS_ENUM;
import com.ai.face.faceVerify.verify.liveness.LivenessDetectionMode;
import com.ai.face.faceVerify.verify.liveness.LivenessType;
import com.arialyy.aria.util.WeakHandler;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;

import timber.log.Timber;

public class FaceRecognitionActivity2 extends BaseMvpActivity {

    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.tips_view)
    TextView tipsTextView;
    @BindView(R.id.face_cover)
    FaceCoverView faceCoverView;

    /**
     * Only the countdown's failure path posts on this handler, for the delayed finish after the
     * failure dialog.
     */
    private final WeakHandler mWeakHandler = new WeakHandler();
    private final FaceVerifyUtils faceVerifyUtils = new FaceVerifyUtils();
    private static final float silentPassScore = 0.92f;
    /**
     * Silent-liveness cut-off used by showVerifyResult; a frame scoring below it is rejected
     * before the match result is looked at.
     */
    private final float silentLivenessPassScore = 0.9f;
    private float silentScoreValue = 0;
    private final boolean livenessCheck = false;
    private Boolean isVerifyMatched = null;
    /**
     * Shared by the success and failure paths so that onDestroy can dismiss whichever dialog is
     * still showing.
     */
    private QMUITipDialog tipDialog;
    /**
     * Holds the one-second delayed save-and-return after a match; onDestroy clears it so nothing
     * is saved or delivered once the activity is gone.
     */
    private final WeakHandler mHandler = new WeakHandler();
    int retryTime = 0;

    @Override
    protected void initView() {
        mTitleTv.setText("人脸识别");
        mBackBtn.setVisibility(View.VISIBLE);

        CameraXFragment fragment = CameraXFragment.newInstance(CameraSelector.LENS_FACING_FRONT, 0.001f);
        // If the base photo cannot be decoded, decodeFile gives null and no verifier or frame
        // listener is set up, so only the countdown runs and it ends in the failure dialog.
        Bitmap bitmap = BitmapFactory.decodeFile(OauthHelper.getInstance().getAttendanceCropPhotoLocalPath());

        if (bitmap != null) {
            // Matching passes at a similarity threshold of 0.85 with liveness type NONE; the
            // callback below is the only path from the verifier back to this screen.
            FaceProcessBuilder builder = new FaceProcessBuilder.Builder(this)
                    .setThreshold(0.85f)//设置比对阈值
                    .setBaseBitmap(bitmap)//底片 Bitmap
                    .setLivenessType(LivenessType.NONE)//设置活体校验类型：LivenessType.NONE(不开启活体检测)
                    .setLivenessDetectionMode(LivenessDetectionMode.FAST)
                    .setSilentLivenessThreshold(0.9f)//设置静默活体阈值
                    .setMotionLivenessStepSize(2)//动作步骤条数
                    .setVerifyTimeOut(16) // 设置超时时间
                    .setProcessCallBack(new ProcessCallBack() {//设置识别回调
                        @Override
                        public void onVerifyMatched(boolean matched, float score, float silentScore, Bitmap faceCaptured) {
                            Timber.d("人脸检测结果: 是否同一人: %b, 检测分数: %f, 活体检测分数: %f", matched, score, silentScore);
                            // A non-match does nothing here; the screen keeps waiting for a later
                            // match or for the countdown to end.
                            if (matched) {
                                // The dialog and timer work touch views, so they are moved onto
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cancelling first stops onFinish from replacing the
                                        // success dialog with the failure one and finishing
                                        // without a result.
                                        timer.cancel();
                                        tipDialog = new QMUITipDialog.Builder(getActivity())
                                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                                .setTipWord("打卡成功!")
                                                .create();
                                        tipDialog.show();
                                        // The one-second delay lets the success dialog be seen
                                        // before the screen closes.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The file is named by the current time in
                                                // milliseconds plus .jpg, under IMAGE_PATH.
                                                String oriPath = Constants.FilePath.IMAGE_PATH + File.separator + System.currentTimeMillis() + ".jpg";
                                                Utils.saveToPath(faceCaptured, oriPath);
                                                Utils.zoomWithLuBan(getApplicationContext(), oriPath, new Utils.ZoomLubanInterface() {
                                                    @Override
                                                    public void zoomSuccess(String compressedPath) {
                                                        // A null compressed path falls back to the
                                                        // uncompressed original, so both branches return
                                                        // some path to the caller.
                                                        overPage(compressedPath == null ? oriPath : compressedPath);
                                                    }

                                                    @Override
                                                    public void zoomFail() {
                                                        overPage(oriPath);
                                                    }
                                                });
                                            }
                                        }, 1000);

                                    }
                                });
                            }
                        }

                        @Override
                        public void onProcessTips(int tips) {
                            // Tip codes are mapped to on-screen text or to retries in
                            // showFaceVerifyTips.
                            showFaceVerifyTips(tips);
                        }

                        @Override
                        public void onTimeCountDown(float scale) {
                            // Drives the same cover countdown as the timer's onTick, so both
                            // sources update one display.
                            faceCoverView.startCountDown(scale);
                        }
                    }).create();
            // The verifier is configured here, before the analyzer below is registered and frames
            // start arriving.
            faceVerifyUtils.setDetectorParams(builder);

            fragment.setOnAnalyzerListener(proxy -> {
                // Frames can still arrive while the activity closes; skipping verification then
                // keeps work off a finishing or destroyed screen's verifier.
                if (!isDestroyed() && !isFinishing()) {
                    faceVerifyUtils.goVerify(proxy, faceCoverView.getMargin());
                }
                // The verifier reads the frame synchronously; CameraX sends the next one once it is closed.
                proxy.close();
            });
        }
        // The camera fragment is added even without a base photo, so the preview still shows while
        // the countdown runs out.
        getSupportFragmentManager().beginTransaction().replace(R.id.rootView, fragment).commit();
        setupCountDownTimer();
    }

    private CountDownTimer timer;

    private void setupCountDownTimer() {
        // 12 seconds in total, ticking once a second; CountDownTimer calls back on the thread that
        // created it, which here is the main thread from initView.
        timer = new CountDownTimer(12000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                // Scale is whole seconds left divided by ten: 5400 ms left gives sec 5 and scale
                // 0.5, and 11 seconds left gives 1.1.
                faceCoverView.startCountDown(sec / 10.0f);
                Timber.i("倒计时 = %d", sec);
            }

            @Override
            public void onFinish() {
                Timber.i("倒计时停止");
                // Drops any earlier delayed finish before posting a new one.
                mWeakHandler.removeCallbacksAndMessages(null);
                // The dialog is built only while the activity is live, but the delayed finish is
                // posted either way.
                if (!isDestroyed() && !isFinishing()) {
                    tipDialog = new QMUITipDialog.Builder(getActivity())
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord("打卡失败，未匹配到人脸!")
                            .create();
                    tipDialog.show();
                }
                mWeakHandler.postDelayed(() -> FaceRecognitionActivity2.this.finish(), 1000);

            }
        }.start();
    }

    /**
     * Silent liveness is checked first: a silentScore of 0.85 is below 0.9, so the anti-spoofing
     * text shows and nothing else happens, even when matched is true.
     */
    private void showVerifyResult(boolean matched, float score, float silentScore, Bitmap bitmap) {
        runOnUiThread(() -> {
            if (silentScore < silentLivenessPassScore) {
                // 静默活体分数太低
                tipsTextView.setText(R.string.silent_anti_spoofing_error);
                LUtils.e("静默分低");
                return;
            }

            if (matched) {
                LUtils.e("识别成功");
                tipsTextView.setText(R.string.face_verify_success);
                // Same save, compress and return steps as the match callback, after the same
                // one-second delay, but on a new main-looper Handler rather than mHandler.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String oriPath = Constants.FilePath.IMAGE_PATH + File.separator + System.currentTimeMillis() + ".jpg";
                        Utils.saveToPath(bitmap, oriPath);
                        Utils.zoomWithLuBan(getApplicationContext(), oriPath, new Utils.ZoomLubanInterface() {
                            @Override
                            public void zoomSuccess(String compressedPath) {
                                overPage(compressedPath == null ? oriPath : compressedPath);
                            }

                            @Override
                            public void zoomFail() {
                                overPage(oriPath);
                            }
                        });
                    }
                }, 1000);
            } else {
                LUtils.e("识别失败");
                // A non-match asks the verifier to retry, and any exception from that retry is
                // swallowed.
                try {
                    faceVerifyUtils.retryVerify();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Returns the image path to the caller under the extra key fileLocal with RESULT_OK, then
     * closes.
     */
    final void overPage(String fileLocal) {
        Intent intent = new Intent();
        intent.putExtra("fileLocal", fileLocal);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showFaceVerifyTips(int tip) {
        // Checked before posting, so no UI work is queued for a closing screen.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        runOnUiThread(() -> {
            switch (tip) {
                // The face is in range or an action step is in progress, so the user is told to
                // hold still.
                case VERIFY_DETECT_TIPS_ENUM.ACTION_PROCESS:
                case VERIFY_DETECT_TIPS_ENUM.FACE_SIZE_FIT:
                case VERIFY_DETECT_TIPS_ENUM.ACTION_OK:
                    tipsTextView.setText("识别中，请勿移动人脸");
                    break;
                // Timeouts and repeated no-face detections restart verification rather than fail;
                // only the 12-second countdown ends the attempt.
                case VERIFY_DETECT_TIPS_ENUM.ACTION_TIME_OUT:
                case VERIFY_DETECT_TIPS_ENUM.NO_FACE_REPEATEDLY:
                    faceVerifyUtils.retryVerify();
                    break;
                // The face is missing or the wrong size, so the user is asked to centre it in the
                // frame.
                case VERIFY_DETECT_TIPS_ENUM.ACTION_NO_FACE:
                case VERIFY_DETECT_TIPS_ENUM.FACE_TOO_LARGE:
                case VERIFY_DETECT_TIPS_ENUM.FACE_TOO_SMALL:
                    tipsTextView.setText("请正对屏幕，将人脸放置于取景框内");
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the verifier; frames that come later are skipped because the analyzer checks
        // isDestroyed.
        if (faceVerifyUtils != null) {
            faceVerifyUtils.destroyProcess();
        }

        // Cancelling stops onFinish from showing the failure dialog and posting finish after
        // destroy, and removing the pending success post stops it saving and finishing after it.
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);

        // A dialog still showing at destroy is dismissed so its window is not leaked.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (faceVerifyUtils != null) {
            // Pauses verification while the screen is not in the foreground.
            faceVerifyUtils.pauseProcess();
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout has to contain rootView, tips_view and face_cover, because the bindings
        // require all three.
        return R.layout.activity_face_recognition;
    }

    /**
     * The loading and error callbacks from the base class do nothing on this screen.
     */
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
