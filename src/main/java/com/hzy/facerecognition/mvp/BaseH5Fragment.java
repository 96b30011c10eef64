/*
 * Fragment that hosts an AgentWeb WebView inside h5WebView_ll and loads the page named by the
 * "url" argument. initView attaches a BaseH5Presenter, builds the web view, and then registers a
 * Java object named android for the page's scripts. The lifecycle methods forward pause, resume
 * and destroy to AgentWeb and call the page's viewResume function whenever the fragment resumes or
 * is shown again. The web clients let the WebView load links itself, turn off caching, and can
 * clear history once through needClearHistory.
 */
package com.hzy.facerecognition.mvp;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.activity.webivew.CommonCallAndroidMethod;
import com.hzy.facerecognition.mvp.base.BaseH5Contract;
import com.hzy.facerecognition.mvp.base.BaseH5Presenter;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.utils.LUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * 一些常用的顶部，底部 和 样式的 H5容器.
 * 自有的H5 页面。
 */

public class BaseH5Fragment extends BaseMvpFragment<BaseH5Presenter> implements BaseH5Contract.View {
    @BindView(R.id.title_rl)
    public LinearLayout rlTitle;            //title 的Root基布局
    @BindView(R.id.title_tv)
    public TextView tvTitle;            //标题
    @BindView(R.id.function3_btn)
    public TextView btnFunction3;            //功能按钮3  右侧文字
    @BindView(R.id.h5WebView_ll)
    public LinearLayout mH5WebviewLl;
    /**
     * Only dismissed here, once page progress reaches 100.
     */
    protected SweetAlertDialog mLoadingDialog;
    /**
     * Null until initView runs, which is why the lifecycle methods check it first.
     */
    public AgentWeb mAgentWeb;//AgentWeb
    public String mLoadUrl;
    /**
     * When set true, the next history update clears the back list once and resets the flag, so
     * going back cannot return to pages loaded before that.
     */
    protected boolean needClearHistory = false;

    public static BaseH5Fragment newInstance() {
        Bundle args = new Bundle();
        BaseH5Fragment fragment = new BaseH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment 显示和隐藏时 必然调用此方法(包括 Add to BackStack 之后)
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // onResume does not run when a hidden fragment is shown again, so showing it refreshes
        // here instead.
        super.onHiddenChanged(hidden);
        //不隐藏的状态 才同步数据.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 同步数据
     */
    public void refreshData() {
        // Resumes the web view and calls the page's JavaScript function viewResume so the page can
        // reload its data; it does nothing before the web view exists.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
            mAgentWeb.getJsAccessEntrace().quickCallJs("viewResume");
        }
    }

    @Override
    protected void initView(View root) {
        // createJsAndroidChannel must come after createAgentWeb because it uses mAgentWeb.
        mPresenter = new BaseH5Presenter();
        mPresenter.attachView(this);

        //创建AgentWeb配置项，并且添加到id为h5WebView_ll的布局中
        createAgentWeb(getWebUrl());
        createJsAndroidChannel();
    }

    protected String getWebUrl() {
        // getArguments() must not be null; newInstance supplies an empty Bundle, which gives no
        // url and an empty string here. A missing url returns "" and leaves mLoadUrl unchanged. A
        // value not starting with http is taken as an in-app route and appended after a fixed H5
        // base address and "#", so "/home" becomes that base followed by "#/home".
        String url = getArguments().getString("url");
        if (url == null) {
            return "";
        } else {
            if (!url.startsWith("http")) {
                url = "https://h5.example/appclient/#" + url;
            }
            mLoadUrl = url;
            return url;
        }
    }

    /**
     * 创建jsAndroid通道.
     * 通道的名称不可重复.
     */
    protected void createJsAndroidChannel() {
        // Page scripts reach CommonCallAndroidMethod through the name android.
        mAgentWeb
                .getJsInterfaceHolder()
                .addJavaObject("android", new CommonCallAndroidMethod(getActivity(), MainActivity.class, mAgentWeb));   //android与js交互
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5_fragment_common;
    }

    protected void createAgentWeb(String url) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        // Builds the web view as a full-size child of mH5WebviewLl, with a theme-colored progress
        // indicator, strict security checks, links not handed to other apps, and unknown URL
        // schemes intercepted; go(url) starts the load right after ready().
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mH5WebviewLl, layoutParams)
                .useDefaultIndicator(ContextCompat.getColor(getContext(), R.color.appThemeColor_h5))
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                        // LOAD_NO_CACHE makes every load go to the network, so updated H5 pages
                        // are never served from cache.
                        iAgentWebSettings.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        return iAgentWebSettings;
                    }

                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }
                })
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @OnClick(R.id.function3_btn)
    public void function3Click() {

    }

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true claims the chooser request without calling filePathCallback.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            // Returning false lets the WebView load every link itself; the request overload below
            // passes its URL here as a string, so both overloads decide the same way.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LUtils.w("URL=【" + url + "】");
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing after the new entry is recorded leaves only the current page in history;
            // the flag is reset so this happens once.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }
    };

}
