/*
 * Plays one video whose address comes in the "fileUrl" intent extra, in a video view with a
 * standard play/pause control bar. initView sets the title, attaches the presenter, shows a
 * progress dialog, starts playback and registers the listeners that close that dialog. onDestroy
 * stops playback only if it is still running. The presenter contract callbacks are left empty.
 */
package com.hzy.facerecognition.activity.preview;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;

import butterknife.BindView;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.preview.contract.BaseCommonVideoContract;
import com.hzy.facerecognition.activity.preview.presenter.BaseCommonVideoPresenter;
import com.hzy.facerecognition.common.bean.BaseCommonVideoBean;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.facerecognition.widget.CustomVideoView;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.utils.DialogUtils;

public class BaseCommonVideoActivity extends BaseMvpActivity<BaseCommonVideoPresenter> implements BaseCommonVideoContract.View {
    @BindView(R.id.vitamio)
    CustomVideoView mVitamio;

    private SweetAlertDialog alertDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_common_video;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("视频详情");
        mBackBtn.setVisibility(View.VISIBLE);

        // The presenter is built and attached by hand at the start of initView, so mPresenter is
        // set before anything below runs.
        mPresenter = new BaseCommonVideoPresenter();
        mPresenter.attachView(this);

        // The caller must supply the address under the "fileUrl" key; it is parsed unchanged into
        // a Uri.
        String mVideoUrl = getIntent().getStringExtra("fileUrl");
        // The dialog is shown before start(); the prepared listener dismisses it, and so does the
        // error listener when the stream fails to prepare.
        alertDialog = DialogUtils.progressDialog(BaseCommonVideoActivity.this, getString(R.string.prompt_selecting));
        alertDialog.show();

        MediaController controller = new MediaController(this);  //videoView 播放器的操作栏，播放暂停什么的
        mVitamio.setMediaController(controller);
        //设置横竖屏切换
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        //视频路径(URL等其他方式详见API)
        Uri uri = Uri.parse(mVideoUrl);
        mVitamio.setVideoURI(uri);
        mVitamio.start();
        mVitamio.requestFocus();

        // Both listeners are set after start() and only close the dialog; the error listener
        // returns false, so the error is reported as not handled by this listener.
        mVitamio.setOnPreparedListener(mediaPlayer -> alertDialog.dismiss());
        mVitamio.setOnErrorListener((mediaPlayer, what, extra) -> {
            alertDialog.dismiss();
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only while playing; a paused or never-prepared video is left as it
        // is.
        if (mVitamio != null && mVitamio.isPlaying()) {
            mVitamio.stopPlayback();
        }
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


    @Override
    public void onSuccess(BaseCommonVideoBean t) {

    }

}
