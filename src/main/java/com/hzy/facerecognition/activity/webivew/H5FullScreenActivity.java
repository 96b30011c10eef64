/*
 * Full-screen web page host. It builds the page address from the intent, hides the system bars,
 * registers the JavaScript bridge and updates its title from events. initView resolves mLoadUrl,
 * which getWebUrl hands to the base class, and createJsAndroidChannel binds
 * CommonCallAndroidMethod to the same AgentWeb. A separate download dialog serves showLoading and
 * hideLoading, and titleChange events arriving on the main thread replace the title text.
 */
package com.hzy.facerecognition.activity.webivew;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseH5Activity;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.bean.homepage.MenuBean;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.widget.MarqueTextView;
import com.uber.autodispose.AutoDisposeConverter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5FullScreenActivity extends BaseH5Activity {

    @BindView(R.id.titleContent)
    MarqueTextView titleContent;

    private String mLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so any use of them during the base class's
        // creation sees these values.
        isFullScreen = true;
        mChildControlBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bars are hidden again on every resume, not only at creation.
        if (isFullScreen)
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getWebUrl() {
        return mLoadUrl;
    }

    @Override
    protected void initView() {
        // The loading dialog is built once and kept across calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.progressDialog(this, getString(R.string.prompt_webview_loading));
        }

        // A menu item takes priority. Its router is appended after "#" on the fixed base address,
        // so router "/a" gives the base address followed by "#/a".
        MenuBean menuBean = getIntent().getParcelableExtra("menu_bean");
        if (menuBean != null) {
            mLoadUrl = "https://www.client-portal.example/appclient/#" + menuBean.getRouter();
        } else {
            // Without a menu item, the "h5_url" extra is used the same way. If that extra is also
            // absent, string concatenation appends the text "null".
            mNeedLoadUrl = getIntent().getStringExtra("h5_url");
            mLoadUrl = "https://www.client-portal.example/appclient/#" + mNeedLoadUrl;
        }

        initWebConfig(getIntent().getStringExtra("h5_params"));
    }

    private void initWebConfig(String params) {


    }

    @Override
    protected void createJsAndroidChannel() {
        // Page scripts reach the bridge under the name "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new CommonCallAndroidMethod(this,
                H5FullScreenActivity.class, mAgentWeb));
    }

    @Override
    public void showLoading() {
        // The download dialog is created on first use and reused afterwards.
        if (mDownloadDialog == null) {
            mDownloadDialog = DialogUtils.progressDialog(this, "文件下载中，请稍候...");
        }
        mDownloadDialog.show();
    }

    @Override
    public void hideLoading() {
        // The guard makes a call before any showLoading, or a repeated call, do nothing.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return null;
    }

    @OnClick(R.id.titleBackBtn)
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5_full_screen_acticity;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleChange(EventBusBean bean) {
        // Events with any other id are ignored here.
        if (bean.getId().equals("titleChange")) {
            titleContent.setText(bean.getName());
        }

    }
}
