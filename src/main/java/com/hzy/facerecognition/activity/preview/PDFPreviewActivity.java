/*
 * Displays a PDF or plain-text file, either from a local path or after downloading it from object
 * storage into the office folder. initView reads the file URL, name and local flag from the intent
 * and, when a name is present, calls loadFile, which runs again when permissions are granted.
 * loadFile shows the file at once if it is local or already cached; otherwise it starts a download
 * whose success callback leads through displayFilePre to displayFile. displayFile puts .txt
 * content into a read-only text field and renders anything else with the PDF view.
 */
package com.hzy.facerecognition.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.preview.contract.FileDetailContract;
import com.hzy.facerecognition.activity.preview.presenter.FileDetailPresenter;
import com.hzy.facerecognition.common.bean.FileDetailBean;
import com.hzy.facerecognition.common.utils.FileDownloadManager;
import com.hzy.facerecognition.common.utils.OfficeFileUtils;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.module_network.oss.OSSHelper;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.utils.TUtils;

import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class PDFPreviewActivity extends BaseMvpActivity<FileDetailPresenter> implements FileDetailContract.View {

    @BindView(R.id.tv_download)
    TextView mTvDownload;

    @BindView(R.id.et_txt)
    EditText etTxt;

    @BindView(R.id.pdf_view)
    PDFView pdfView;

    /**
     * Either a local path (when isLocal) or a remote address whose last path segment names the
     * cached copy.
     */
    private String mFileUrl = "";
    /**
     * The converted address handed to the download; success callbacks are matched against it.
     */
    private String mFileDownloadUrl;
    private long mDownloadId = -1;
    private String realName;

    private boolean isLocal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBase(savedInstanceState);
    }

    @Override
    protected void initView() {
        mPresenter = new FileDetailPresenter();
        mPresenter.attachView(this);


        Intent intent = getIntent();
        mFileUrl = intent.getStringExtra("fileUrl");
        realName = intent.getStringExtra("fileName");
        isLocal = intent.getBooleanExtra("fileLocal", false);

        // Without a file name nothing is loaded and the title bar is left unchanged.
        if (!TextUtils.isEmpty(realName)) {
            mTitleTv.setText(realName);
            mTitleTv.setSelected(true);
            mBackBtn.setVisibility(View.VISIBLE);
            mFunctionBtn.setVisibility(View.INVISIBLE);
            loadFile();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Runs loadFile again once permissions come through, so a file already shown or being
        // downloaded may be handled a second time.
        loadFile();
    }

    private void loadFile() {
        // A caller-supplied local file is shown directly, as is a remote file whose cached copy
        // already exists; both hide the download button.
        if (isLocal) {
            mTvDownload.setText("打开文件");
            mTvDownload.setVisibility(View.GONE);
            displayFile();
        } else if (isLocalExist()) {
            mTvDownload.setText("打开文件");
            mTvDownload.setVisibility(View.GONE);
            displayFile();
        } else {
            mFileDownloadUrl = OfficeFileUtils.toUtf8String(mFileUrl);
            // The download is given OFFICE_PATH, the folder getLocalFile looks in for the cached
            // copy.
            FileDownloadManager.getInstance().ossFileDownload(PDFPreviewActivity.this, mFileDownloadUrl, Constants.FilePath.OFFICE_PATH, new OSSHelper.OSSDownloadListener() {
                @Override
                public void onProgress(long current, long target) {
                    System.out.println("下载进度：" + current + "/" + target);
                }

                @Override
                public void onSuccess(String objectKey, String fileName) {
                    // Only a completion whose object key equals the requested address goes on to
                    // display the file.
                    if (objectKey.equals(mFileDownloadUrl)) {
                        displayFilePre();
                    }
                }

                @Override
                public void onFailure(String objectKey, String fileName, Throwable e) {
                    // A failed download only shows a toast; the viewer stays empty.
                    TUtils.showShort("文件下载失败！");
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onStart(Disposable subscription) {

                }
            });
        }
    }

    private boolean isLocalExist() {
        return getLocalFile().exists();
    }

    private File getLocalFile() {
        return isLocal ? new File(mFileUrl) : new File(Constants.FilePath.OFFICE_PATH, mFileUrl.substring(mFileUrl.lastIndexOf("/") + 1));
    }

    private void displayFile() {
        // The extension check is case-sensitive: "notes.TXT" goes to the PDF view, not the text
        // field.
        String postfix = mFileUrl.substring(mFileUrl.lastIndexOf(".") + 1);
        if ("txt".equals(postfix)) {
            pdfView.setVisibility(View.GONE);
            String fileString = getTxtFileString(getLocalFile());
            // Removing the key listener makes the field reject typing, so it serves as a read-only
            // text viewer.
            etTxt.setKeyListener(null);
            etTxt.setText(fileString);
        } else
            pdfView.fromFile(getLocalFile()).enableAnnotationRendering(true).load();
    }

    /**
     * Reads the file as UTF-8 line by line and joins the lines with "\n", so "\r\n" endings become
     * "\n" and a non-empty result always ends in "\n". Returns "" for an empty file, a file that
     * cannot be opened, or a failed read.
     */
    public static String getTxtFileString(File file) {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (isr == null)
            return "";

        StringBuffer sb = new StringBuffer("");
        String line = null;
        // try-with-resources closes the reader, and with it the file stream, on both the normal
        // and the failing path.
        try (BufferedReader br = new BufferedReader(isr)) {
            while ((line = br.readLine()) != null)
                sb.append(line).append("\n");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    private void displayFilePre() {
        // Acts only while the download button is visible: the button is hidden, its click handler
        // is run, and the file is shown if it now exists in the cache.
        if (mTvDownload != null && mTvDownload.getVisibility() == View.VISIBLE) {
            mTvDownload.setVisibility(View.GONE);
            mTvDownload.performClick();
            if (isLocalExist()) {
                mTvDownload.setVisibility(View.GONE);
                displayFile();
            }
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
    public void onSuccess(FileDetailBean fileDetailBean) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_preview;
    }

}
