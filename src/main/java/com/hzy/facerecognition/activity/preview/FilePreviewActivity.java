/*
 * Shows a Word, PowerPoint or Excel document in a web page by wrapping its URL in the Office
 * Online embed viewer. initView reads the document URL, name and navigation flag from the intent,
 * tints the cover view by file type, builds the viewer address into mLoadUrl and sets the title.
 * getWebUrl hands that address to the web base class. showLoading and hideLoading drive a separate
 * download progress dialog created on first use.
 */
package com.hzy.facerecognition.activity.preview;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.webivew.CommonCallAndroidMethod;
import com.hzy.facerecognition.mvp.BaseH5Activity;
import com.hzy.modulebase.utils.DialogUtils;
import com.uber.autodispose.AutoDisposeConverter;

public class FilePreviewActivity extends BaseH5Activity {


    @BindView(R.id.cover_view)
    View coverView;

    @Override
    protected String getWebUrl() {
        // Returns whatever initView last stored in mLoadUrl.
        return mLoadUrl;
    }

    @Override
    protected void initView() {
        mBackBtn.setVisibility(View.VISIBLE);
        // The loading dialog is created only once, keeping any instance the base class already
        // holds.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.progressDialog(FilePreviewActivity.this, getString(R.string.prompt_webview_loading));
        }
        mNeedLoadUrl = getIntent().getStringExtra("h5_url");
        String postfix = mNeedLoadUrl.substring(mNeedLoadUrl.lastIndexOf(".") + 1).toLowerCase();
        switch (postfix) {
            case "doc":
            case "docx":
                coverView.setBackgroundColor(Color.parseColor("#EDEBEC"));
                break;
            case "ppt":
            case "pptx":
                coverView.setBackgroundColor(Color.parseColor("#000000"));
                break;
            case "xls":
            case "xlsx":
                coverView.setBackgroundColor(Color.parseColor("#F6F6F6"));
                break;
            default:
                break;
        }


        // The navigation bar stays on unless the caller passes false.
        mHasNav = getIntent().getBooleanExtra("h5_has_nav", true);


        // The document URL is encoded as the viewer's src parameter, its own query and reserved
        // characters included.
        mLoadUrl = "https://view.officeapps.live.com/op/embed.aspx?src=" + Uri.encode(mNeedLoadUrl);

        String title = getIntent().getStringExtra("h5_name");
        // Only the last extension is removed: "report.v2.docx" becomes "report.v2".
        if (title.contains(".")) {
            title = title.substring(0, title.lastIndexOf("."));
        }
        setMyActivityTitle(title);
    }


    @Override
    protected void createJsAndroidChannel() {
        // The page's JavaScript reaches Java through the object registered under the name
        // "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new CommonCallAndroidMethod(this, FilePreviewActivity.class, mAgentWeb));
    }


    @Override
    public void showLoading() {
        if (mDownloadDialog == null) {
            mDownloadDialog = DialogUtils.progressDialog(this, "文件下载中，请稍候...");
        }
        mDownloadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismiss is skipped when the dialog was never created or is already hidden, so
        // hideLoading can be called repeatedly.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5_acticity_file;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return null;
    }
}
