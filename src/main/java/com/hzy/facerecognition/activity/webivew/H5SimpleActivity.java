/*
 * Web page host with a normal title bar, whose address and title come from the intent. initView
 * sets mLoadUrl, which getWebUrl returns to the base class. createJsAndroidChannel binds
 * CommonCallAndroidMethod to the AgentWeb instance under "android", and showLoading and
 * hideLoading drive a separate download progress dialog.
 */
package com.hzy.facerecognition.activity.webivew;

import android.content.Intent;
import android.view.View;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.mvp.BaseH5Activity;
import com.hzy.modulebase.bean.homepage.MenuBean;
import com.hzy.modulebase.utils.DialogUtils;
import com.uber.autodispose.AutoDisposeConverter;

public class H5SimpleActivity extends BaseH5Activity {

    private String mLoadUrl;

    @Override
    protected String getWebUrl() {
        return mLoadUrl;
    }

    @Override
    protected void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.progressDialog(this, getString(R.string.prompt_webview_loading));
        }

        Intent intent = getIntent();
        MenuBean menuBean = intent.getParcelableExtra("menu_bean");
        // A menu item supplies both the title and the route, and its router follows "#" on the
        // fixed base address.
        if (menuBean != null) {
            mTitleTv.setText(menuBean.getName());
            mLoadUrl = "https://www.client-portal.example/appclient/#" + menuBean.getRouter();
        } else {
            mNeedLoadUrl = intent.getStringExtra("h5_url");
            // The nav flag defaults to true, so the title bar is hidden only when the extra is
            // present and false.
            mHasNav = intent.getBooleanExtra("h5_has_nav", true);
            // Only the presence of "offSite" matters; its value is never read.
            boolean offSite = intent.hasExtra("offSite");
            if (!mHasNav) {
                mTitleRl.setVisibility(View.GONE);
            }
            if (offSite) {
                // Off-site pages load the "h5_url" value exactly as given and take their title
                // from the "title" extra.
                mLoadUrl = mNeedLoadUrl;
                mTitleTv.setText(intent.getStringExtra("title"));
            } else {
                // Otherwise h5_url is treated as a route, so "/list" becomes the base address
                // followed by "#/list", and the title is left unset.
                mLoadUrl = "https://www.client-portal.example/appclient/#" + mNeedLoadUrl;
            }

        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    protected void createJsAndroidChannel() {
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new CommonCallAndroidMethod(this,
                H5SimpleActivity.class, mAgentWeb));
    }

    @Override
    public void showLoading() {
        // Created on first use, then reused.
        if (mDownloadDialog == null) {
            mDownloadDialog = DialogUtils.progressDialog(this, "文件下载中，请稍候...");
        }
        mDownloadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5_acticity_common;
    }

    @Override
    public void onError(Throwable e) {

    }
}
