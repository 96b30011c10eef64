/*
 * Lets the user edit a list of image or video attachments and returns it as JSON, with the
 * callback name it was given. The list is seeded either from an earlier BackToH5ResultBean JSON or
 * from an attachmentList of server files. It is shown through ChooseImageAdapter, grows with
 * camera, recorder or gallery results, and shrinks on delete clicks. Each entry carries a modify
 * status: "0" for an existing file, "1" for a newly added one and "3" for a deleted one. Deleted
 * existing files are kept apart in mDelList so they can be reported back. Each download records
 * its URL and file name in fields, so the OSS listener and the Aria callbacks act only on the
 * latest one.
 */
package com.hzy.facerecognition.activity.choose_image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.preview.BaseCommonVideoActivity;
import com.hzy.facerecognition.activity.preview.TochPhotoActivity;
import com.hzy.facerecognition.activity.record.RecordedActivity;
import com.hzy.facerecognition.common.adapter.ChooseImageAdapter;
import com.hzy.facerecognition.common.utils.FileDownloadManager;
import com.hzy.facerecognition.common.utils.OfficeFileUtils;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.facerecognition.common.utils.PreviewFileUtil;
import com.hzy.facerecognition.common.utils.RecyclerViewUtils;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.module_network.oss.OSSHelper;
import com.hzy.modulebase.bean.chooseimage.AttachmentBean;
import com.hzy.modulebase.bean.chooseimage.BackToH5ResultBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片页面
 */

public class ChooseImageActivity extends BaseMvpActivity {

    @BindView(R.id.rv_chooseImage)
    RecyclerView mRvChooseImage;
    @BindView(R.id.tv_addImage)
    TextView mTvAddImage;
    @BindView(R.id.function3_btn)
    TextView mOk;

    private SweetAlertDialog mLoadingDialog;
    private String mImagePath;
    private String mCallback;
    /**
     * Entries shown to the user at start; reused on OK to build the returned result list.
     */
    private List<BackToH5ResultBean.ImageBean> mResults;
    /**
     * Existing entries the user removed, each with status "3"; appended to the result on OK so the
     * caller learns of the deletions.
     */
    private List<BackToH5ResultBean.ImageBean> mDelList;
    private Uri mImageUri;
    ChooseImageAdapter mChooseImageAdapter;
    /**
     * Upper bound on list size, checked before the add dialog opens and used to size the gallery
     * picker.
     */
    private int mMaxCount;
    private int attachmentType;//附件类型[0:图片,非0:视频]

    protected ActivityResultLauncher<Intent> shootLauncher;

    /**
     * Set on each download click. The completion handlers compare their key with mFileDownloadUrl,
     * so a late result for an earlier file is ignored, and they copy the file out under mFileName.
     */
    String mFileName;//文件保存的名字
    String mFileDownloadUrl;//文件下载地址

    @Override
    protected int getLayoutId() {
        return R.layout.choose_image_activity;
    }

    @Override
    protected void initView() {
        // Registers this activity with Aria so its download task events reach taskComplete and
        // taskFail through the listener proxy.
        Aria.download(this).register();
        mBackBtn.setVisibility(View.VISIBLE);
        mFunctionBtn.setVisibility(View.GONE);
        mOk.setVisibility(View.VISIBLE);
        mOk.setText(getString(R.string.dialog_ok));

        //activity需要传递过来的参数集合
        Bundle bundle = getIntent().getExtras();
        mTitleTv.setText(bundle.getString("title"));
        // maxCount arrives as a string; Integer.parseInt throws if it is missing or not a decimal
        // number.
        mMaxCount = Integer.parseInt(bundle.getString("maxCount"));
        attachmentType = bundle.getInt("attachmentType", 0);
        mCallback = bundle.getString("callback");
        mResults = new ArrayList<>();
        mDelList = new ArrayList<>();
        // A returned BackToH5ResultBean JSON takes priority over attachmentList, so reopening the
        // page restores both the kept and the already deleted entries.
        String backToH5ResultJson = getIntent().getStringExtra("BackToH5ResultBean");
        if (backToH5ResultJson != null) {
            LUtils.e(backToH5ResultJson);
            BackToH5ResultBean resultBean = JSONObject.parseObject(backToH5ResultJson, BackToH5ResultBean.class);
            for (BackToH5ResultBean.ImageBean pathListBean : resultBean.getResults()) {
                // The status is compared by calling equals on the bean's own value, so each
                // incoming entry needs a non-null modifyStatus.
                if (!pathListBean.getModifyStatus().equals("3")) {//3:已删除的文件
                    mResults.add(pathListBean);
                } else {
                    mDelList.add(pathListBean);//要删除的文件的集合：传给H5
                }
            }
        } else {
            // Server attachments become status "0" entries, and the attachment id fills both id
            // and attachId; if parseArray yields null, the list starts empty.
            String attachmentList = bundle.getString("attachmentList");
            List<AttachmentBean> attachments = JSONObject.parseArray(attachmentList, AttachmentBean.class);
            if (attachments != null) {
                for (AttachmentBean pathListBean : attachments) {
                    BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                    bean.setDomain(pathListBean.getDomain());
                    bean.setLink(pathListBean.getFilePath());
                    bean.setName(pathListBean.getFileName());
                    bean.setFileExt(pathListBean.getFileExt());
                    bean.setModifyStatus("0");
                    bean.setId(pathListBean.getId());
                    bean.setAttachId(pathListBean.getId());
                    mResults.add(bean);
                }
            }
        }

        mChooseImageAdapter = new ChooseImageAdapter(R.layout.choose_image_item);

        mChooseImageAdapter.setNewData(mResults);

        // Child clicks are delivered only for the three view ids registered here, and the listener
        // below branches on them.
        mChooseImageAdapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_preview, R.id.tv_download);
        mChooseImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                BackToH5ResultBean.ImageBean deleted = mChooseImageAdapter.getItem(position);
                // Only entries that came from the server (status "0") are marked deleted and
                // queued for the caller; a newly added entry (status "1") is just removed from the
                // list.
                if ("0".equals(deleted.getModifyStatus())) {
                    deleted.setModifyStatus("3");
                    mDelList.add(deleted);
                }
                mChooseImageAdapter.remove(position);

            } else if (view.getId() == R.id.tv_preview) {
                Bundle previewBundle = new Bundle();

                // Pictures open the photo viewer with every link in the current list and the
                // tapped index, so it can page through all of them. Videos open the player with
                // their single URL, and any other file goes to PreviewFileUtil.
                if (Utils.checkIsPic(mChooseImageAdapter.getItem(position).getLink())) {
                    List<BackToH5ResultBean.ImageBean> data = mChooseImageAdapter.getData();
                    List<String> lastImagePathList = new ArrayList<>();
                    for (BackToH5ResultBean.ImageBean imageBean : data) {
                        lastImagePathList.add(imageBean.getLink());
                    }
                    previewBundle.putSerializable("photoPathList", (Serializable) lastImagePathList);
                    previewBundle.putInt("photoListPosition", position);

                    readyGo(TochPhotoActivity.class, previewBundle);
                } else if (Utils.checkIsVideo(mChooseImageAdapter.getItem(position).getLink())) {
                    previewBundle.putString("fileUrl", mChooseImageAdapter.getItem(position).getLink());
                    readyGo(BaseCommonVideoActivity.class, previewBundle);
                } else {
                    PreviewFileUtil.previewFile(aty, mChooseImageAdapter.getItem(position).getLink());
                }
            } else if (view.getId() == R.id.tv_download) {
                BackToH5ResultBean.ImageBean item = mChooseImageAdapter.getItem(position);
                // Fields rather than locals hold the name and encoded URL, because the Aria
                // callbacks outside this listener need them as well.
                mFileName = FileUtils.getFileName(item.getName());
                mFileDownloadUrl = OfficeFileUtils.toUtf8String(item.getLink());
                FileDownloadManager.getInstance().ossFileDownload(ctx, mFileDownloadUrl, new OSSHelper.OSSDownloadListener() {
                    @Override
                    public void onStart(Disposable d) {
                        showLoading();
                    }
                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onProgress(long currentOffset, long totalLength) {
                        //下载进度回调
                        System.out.println("下载进度：" + currentOffset + "/" + totalLength);
                    }

                    @Override
                    public void onSuccess(String urlKey, String outputFile) {
                        // urlKey is checked against the latest URL, so an earlier download that
                        // finishes late shows no message. A matching download is copied out under
                        // mFileName.
                        if (urlKey.equals(mFileDownloadUrl)) {
                            //复制下载完成的文件
                            if (FileUtils.copyFile(ctx, outputFile, mFileName)) {
                                TUtils.showShort("文件已保存到：我的->我的文档");
                            } else {
                                TUtils.showShort("文件【" + outputFile + "】在保存过程中发生意外，导致保存失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String urlKey, String objectKey, Throwable throwable) {
                        if (urlKey.equals(mFileDownloadUrl)) {
                            // A missing remote file shows its exception message, falling back to a
                            // generic text when the message is null; other errors show the generic
                            // failure.
                            if (throwable instanceof FileNotFoundException) {//没找到OSS中此文件
                                TUtils.showShort((throwable.getMessage() != null ? throwable.getMessage() : "文件下载失败"));
                                return;
                            }
                            TUtils.showShort("文件下载失败！");
                        }
                    }
                });
            }
        });

        mRvChooseImage.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewUtils.setLinearLayoutManager(this, mRvChooseImage, 30);
        mRvChooseImage.setAdapter(mChooseImageAdapter);

        // Registered here so that shootLauncher exists before mShootingClickListener can launch
        // the recorder.
        registerLaunchers();
    }

    private void registerLaunchers() {
        shootLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            // Results that carry no Intent are ignored.
            if (data == null) {
                return;
            }
            String photo_path = data.getStringExtra("photo_path");
            String video_path = data.getStringExtra("video_path");
            // A photo path wins over a video path. Photos are compressed with Luban before they
            // are appended, while videos are appended unchanged. Entries from here go to the end
            // of the list, unlike gallery and camera results, which are inserted at the top.
            if (!TextUtils.isEmpty(photo_path)) {
                Utils.zoomWithLuBan(ctx, photo_path, new Utils.ZoomLubanInterface() {
                    @Override
                    public void zoomSuccess(String imagePath) {
                        BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                        bean.setLink(imagePath);
                        bean.setModifyStatus("1");
                        mChooseImageAdapter.addData(bean);
                    }

                    @Override
                    public void zoomFail() {
                        TUtils.l("图片压缩失败");
                    }
                });
            } else if (!TextUtils.isEmpty(video_path)) {
                BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                bean.setLink(video_path);
                bean.setModifyStatus("1");
                mChooseImageAdapter.addData(bean);
            }
        });
    }

    @Override
    public void showLoading() {
        // Created lazily; hideLoading discards the dialog, so each download shows a fresh one.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.progressDialog(this, "文件下载中，请稍候...");
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 选择图片方式
     */
    private final SweetAlertDialog.OnSweetClickListener mShootingClickListener = sweetAlertDialog -> {
        // Type 0 takes a photo with request code 2 into mImagePath, which case 2 of
        // onActivityResult later compresses; other types record a video without a watermark
        // through shootLauncher. When a permission check fails the listener returns before
        // dismissing, so the chooser stays open.
        if (attachmentType == 0) {
            if (!doCheckPermission(PermissionUtil.getInstance().getCameraPermission())) {
                return;
            }
            mImagePath = Utils.getPublicFilePath().getAbsolutePath();
            mImageUri = Utils.takePhoto(this, 2, mImagePath);
        } else {
            //不带水印录制视频
            if (!doCheckPermission(PermissionUtil.getInstance().getCameraAudioPermission())) {
                return;
            }
            Intent intent = new Intent(ctx, RecordedActivity.class);
            intent.putExtra(RecordedActivity.EXTRA_KEY_WATERMARK, false);
            shootLauncher.launch(intent);
        }
        sweetAlertDialog.dismiss();
    };

    private final SweetAlertDialog.OnSweetClickListener mCameraClickListener = sweetAlertDialog -> {
        // Limits the picker to the free slots: with mMaxCount 9 and 3 entries, selectMaxCount is
        // 6. When the list is full, nothing happens and the dialog stays open.
        if (mChooseImageAdapter != null && mChooseImageAdapter.getItemCount() < mMaxCount) {
            int selectMaxCount = mMaxCount - mChooseImageAdapter.getItemCount();
            Utils.choosePhoto(this, attachmentType != 0, selectMaxCount);
            sweetAlertDialog.dismiss();
        }
    };


    @OnClick({R.id.tv_addImage, R.id.function3_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_addImage) {
            // The add dialog opens only while the list is below mMaxCount; otherwise a toast
            // states the limit.
            if (mChooseImageAdapter != null && mChooseImageAdapter.getItemCount() < mMaxCount) {
                DialogUtils.chooseDialog(this, getString(R.string.txt_choose_img),
                        mShootingClickListener, mCameraClickListener).show();
            } else {
                TUtils.showShort("最多上传" + mMaxCount + "张图片");
            }
        } else if (view.getId() == R.id.function3_btn) {
            // mResults is filled from the adapter only when it is empty. attachCount is taken
            // before the deleted entries are appended, so it counts only the remaining files.
            // Example: 2 entries in mResults and 1 in mDelList give attachmentCount "2" and a
            // results list of 3.
            if (mResults.size() < 1) {
                mResults.addAll(mChooseImageAdapter.getData());
            }
            int attachCount = mResults.size();
            mResults.addAll(mDelList);//把删除的文件 传给H5
            BackToH5ResultBean resultBean = new BackToH5ResultBean();
            resultBean.setSuccess(1);
            resultBean.setResults(mResults);
            Intent intent = new Intent();
            // The callback name is echoed back with the result JSON and the count, which is sent
            // as a string.
            intent.putExtra("callback", mCallback);
            intent.putExtra("BackToH5ResultBean", JSONObject.toJSONString(resultBean));
            intent.putExtra("attachmentCount", String.valueOf(attachCount));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery results come from Utils.choosePhoto; case 2 below handles the camera shot
            // started by mShootingClickListener.
            case Constants.ResultCode.REQUEST_CODE_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Picked items without a uri or a path are skipped. Pictures are compressed
                    // and inserted at the top once compression succeeds. Videos are inserted
                    // directly if limitFileMaxLength accepts them against the 4294967296-byte cap;
                    // otherwise a toast refuses them. Files that are neither picture nor video are
                    // ignored.
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos != null && resultPhotos.size() > 0) {
                        for (Photo photo : resultPhotos) {
                            if (photo == null || photo.uri == null || photo.path == null) {
                                continue;
                            }
                            if (Utils.checkIsPic(photo.path)) {
                                Utils.zoomWithLuBan(getApplicationContext(), photo.path, new Utils.ZoomLubanInterface() {
                                    @Override
                                    public void zoomSuccess(String imagePath) {
                                        if (imagePath != null) {
                                            BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                                            bean.setLink(imagePath);
                                            bean.setModifyStatus("1");
                                            mChooseImageAdapter.addData(0, bean);
                                        }
                                    }

                                    @Override
                                    public void zoomFail() {
                                        TUtils.showShort("设置图片失败，请重试！");
                                    }
                                });
                            } else if (Utils.checkIsVideo(photo.path)) {
                                if (FileUtils.limitFileMaxLength(photo.path, 4294967296L)) {
                                    BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                                    bean.setLink(photo.path);
                                    bean.setModifyStatus("1");
                                    mChooseImageAdapter.addData(0, bean);
                                } else {
                                    //大于4G提示
                                    TUtils.showShort("最大支持4G视频上传，请您核对后上传，谢谢");
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // mImagePath was set when the camera was launched. If compression fails, the
                    // uncompressed original is added instead, so the shot still appears in the
                    // list.
                    Utils.zoomWithLuBan(getApplicationContext(), mImagePath, new Utils.ZoomLubanInterface() {
                        @Override
                        public void zoomSuccess(String imagePath) {
                            BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                            bean.setLink(imagePath);
                            bean.setModifyStatus("1");
                            mChooseImageAdapter.addData(0, bean);
                        }

                        @Override
                        public void zoomFail() {
                            BackToH5ResultBean.ImageBean bean = new BackToH5ResultBean.ImageBean();
                            bean.setLink(mImagePath);
                            bean.setModifyStatus("1");
                            mChooseImageAdapter.addData(0, bean);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called through the Aria listener proxy. A null task, or one whose key differs from the
     * latest download URL, is ignored; otherwise the file is copied out under mFileName and the
     * outcome is shown in a toast.
     */
    void taskComplete(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (task.getKey().equals(mFileDownloadUrl)) {//下载完成的文件，如果不是当前的文件就不做其他处理了
            hideLoading();//Aria文件下载
            if (FileUtils.copyFile(this, task.getFilePath(), mFileName)) {
                TUtils.showShort("文件已保存到：我的->我的文档");
            } else {
                TUtils.showShort("文件下载失败！");
            }
        }
    }

    /**
     * Uses the same key filter as taskComplete: only a failure of the latest download closes the
     * loading dialog and shows an error.
     */
    void taskFail(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (task.getKey().equals(mFileDownloadUrl)) {//下载失败的文件
            hideLoading();//Aria文件下载
            TUtils.showShort("文件下载失败！");
        }
    }

}
