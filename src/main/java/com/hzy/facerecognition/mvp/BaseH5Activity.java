/*
 * Hosts an H5 page in an AgentWeb web view and answers the page's native requests: the file
 * chooser, camera and album picks, QR scans, watermarked photos, OSS uploads, file downloads,
 * department and user pickers, and an audit-permission picker. Results go back to the page by
 * calling a JavaScript function by name through quickCallJs. That name is either kept in
 * mCallbackMethod or carried through the launched Intent as a "callback" extra. Some state is
 * shared across calls: mBackToH5ResultBeanJson caches the attachment result between a pick and its
 * upload, and takePhotoType links location fixes and camera results to the watermark and QR flows.
 * onCreate must parse params, apply the theme, build the web view and register the result
 * launchers, in that order, before any page request can be served. Pending permissions live in
 * mPermissions and are checked again in onResume.
 */
package com.hzy.facerecognition.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.android.gms.common.util.CollectionUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.choose_image.ChooseImageActivity;
import com.hzy.facerecognition.activity.login.LoginPresenter;
import com.hzy.facerecognition.activity.record.RecordedActivity;
import com.hzy.facerecognition.activity.scan_qrcode.ScanQRCodeActivity;
import com.hzy.facerecognition.activity.welcome.WelcomeActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.services.LocationService;
import com.hzy.facerecognition.common.utils.AndroidBug5497Workaround;
import com.hzy.facerecognition.common.utils.FileDownloadManager;
import com.hzy.facerecognition.common.utils.OfficeFileUtils;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.facerecognition.mvp.view.IDownloadView;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.library.exception.HzyException;
import com.hzy.library.youtu.Youtu;
import com.hzy.module_network.helper.UploadHelper;
import com.hzy.module_network.oss.OSSHelper;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.bean.chooseimage.AttachmentBean;
import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;
import com.hzy.modulebase.bean.chooseimage.BackToH5ResultBean;
import com.hzy.modulebase.bean.homepage.AuditPermissionBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.GpsUtil;
import com.hzy.modulebase.utils.InputMethodUtil;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.QMUITipDialogUtils;
import com.hzy.modulebase.utils.StrUtils;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.UIController;
import com.hzy.modulebase.utils.Utils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.kongqw.network.monitor.util.NetworkStateUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * H5容器
 */
public class BaseH5Activity extends BaseMvpActivity<LoginPresenter> implements IDownloadView, EasyPermissions.PermissionCallbacks, DownloadTaskListener, LocationService.ILocationListener {

    /**
     * Read once, when onCreate passes getWebUrl() to createAgentWeb; changing it later does not
     * reload the page.
     */
    protected String mLoadUrl;
    private Unbinder unbinder;
    /**
     * Set to this in onCreate and returned by getContext, so it is null until onCreate runs.
     */
    protected Context ctx;
    protected boolean mHasNav;
    /**
     * Built by createAgentWeb in onCreate; the callbacks below use it without a null check, so
     * they depend on onCreate having completed.
     */
    protected AgentWeb mAgentWeb;

    public Map<String, Object> currentCity = new HashMap<>();

    protected boolean isFirst = true;
    protected String locationCallback;
    protected String mNeedLoadUrl;

    //权限
    private String forceType = "normal";
    /**
     * 权限组改变提醒
     */
    private boolean hasRefustData;
    /**
     * Dismissed by the chrome client once progress reaches 100; this class only dismisses it and
     * never creates it.
     */
    protected SweetAlertDialog mLoadingDialog;

    /**
     * Empty hook a subclass can override.
     */
    public void onH5PageReady(String url) {

    }

    /**
     * Watermark overlay; goRecordedActivity draws its current layout into an image before the
     * camera opens, so its text views must be filled first.
     */
    @BindView(R.id.ll_water)
    LinearLayout mLlWater;


    /**
     * Watermark line set from the projectName argument of takePhotoWithWatermark.
     */
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;

    /**
     * Watermark time, filled with the current time when a location result arrives for a pending
     * watermark shot.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Watermark address line, left empty when no address can be resolved.
     */
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * 接受位置回调
     */
    @Override
    public void onReceiveLocation(Location vdrLocation) {
        // Acts only while takePhotoType is "5", meaning a watermark shot is waiting. Every branch
        // clears the flag, so later location updates leave the overlay alone. Each branch then
        // sets the time and either the first address line or an empty location. It adds
        // waterGlobalListener last, so the camera opens only after the overlay has been laid out
        // with the new text.
        List<Address> result = null;
        // With no fix or no network capability, reverse geocoding is skipped and the shot goes
        // ahead with an empty location.
        if (null == vdrLocation || !NetworkStateUtils.INSTANCE.hasNetworkCapability(MyApplication.getContext())) {
            if ("5".equals(takePhotoType)) {
                takePhotoType = "";
                tvLocation.setText("");
                tvTime.setText(StrUtils.getNowFullTime());
                mLlWater.getViewTreeObserver().addOnGlobalLayoutListener(waterGlobalListener);
            }
        } else {
            try {
                //采用Android默认的Geocoder服务进行坐标反解析，获取用户的地址信息
                result = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(vdrLocation.getLatitude(), vdrLocation.getLongitude(), 1);
                if (!CollectionUtils.isEmpty(result)) {
                    String location = result.get(0).getAddressLine(0);
                    if ("5".equals(takePhotoType)) {
                        takePhotoType = "";
                        tvLocation.setText(location);
                        tvTime.setText(StrUtils.getNowFullTime());
                        mLlWater.getViewTreeObserver().addOnGlobalLayoutListener(waterGlobalListener);
                    }
                } else {
                    if ("5".equals(takePhotoType)) {
                        takePhotoType = "";
                        tvLocation.setText("");
                        tvTime.setText(StrUtils.getNowFullTime());
                        mLlWater.getViewTreeObserver().addOnGlobalLayoutListener(waterGlobalListener);
                    }
                }
            } catch (Exception e) {
                // Any geocoding failure still completes the watermark shot, just without an
                // address.
                if ("5".equals(takePhotoType)) {
                    takePhotoType = "";
                    tvLocation.setText("");
                    tvTime.setText(StrUtils.getNowFullTime());
                    mLlWater.getViewTreeObserver().addOnGlobalLayoutListener(waterGlobalListener);
                }
            }
        }
    }

    /**
     * Non-null only while this activity is registered as a listener; takePhotoWithWatermark uses
     * that to decide between starting a fix and proceeding without one.
     */
    protected LocationService locationService;
    /**
     * Runs on every onResume. The null check keeps the listener from being registered twice, and
     * nothing is registered while GPS is off.
     */
    private void registerLocation() {
        if(GpsUtil.checkGpsIsOpen(ctx) && locationService == null) {
            this.locationService = MyApplication.getIns().locationService;
            if (null != locationService) {
                // 注册监听
                locationService.registerListener(this);
            }
        }
    }

    /**
     * Called from onDestroy. Resetting the field to null lets a later registerLocation register
     * again.
     */
    private void unRegisterLocation() {
        if (null != locationService) {
            locationService.stop();
            // 注销掉监听
            locationService.unregisterListener(this);
            locationService = null;
        }
    }

    /**
     * Non-null only while the page is waiting for connectivity after a failed load.
     */
    private BroadcastReceiver netReceiver = null;

    /**
     * Registered from onReceivedError when the device is offline. On the first broadcast that
     * reports a connected network it reloads the page and unregisters itself, so each outage
     * triggers a single reload.
     */
    private void registerNet() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收者
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    //得到网络连接信息
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        String name = info.getTypeName();
                        // Reloading re-runs the load, and onProgressChanged then clears isError
                        // once progress restarts.
                        mAgentWeb.getWebCreator().getWebView().reload();
                        unregisterNet();
                    }
                }
            }
        };
        registerReceiver(netReceiver, filter);
    }

    /**
     * The null check lets onPageFinished call this after every good load; unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisterNet() {
        if (null != netReceiver) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /**
     * Error layout made visible when a load fails offline, and hidden again by onPageFinished
     * after a clean load.
     */
    @BindView(R.id.rl_h5_error)
    LinearLayout rlH5Error;

    @BindView(R.id.h5WebView_ll)
    protected LinearLayout mH5WebviewLl;

    /**
     * Called in onCreate right after the web view exists, so a subclass can add its JavaScript
     * interfaces before the page talks to native code.
     */
    protected void createJsAndroidChannel() {

    }

    /**
     * Places the web view inside mH5WebviewLl so that it fills it, and wires in the two client
     * objects defined below. The UIController receives permissionInterface, which lets
     * web-triggered camera use ask for permission first. DISALLOW keeps links from opening other
     * apps.
     */
    protected void createAgentWeb(String url) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        AgentWeb.CommonBuilder commonBuilder = AgentWeb.with(this)
                .setAgentWebParent(mH5WebviewLl, layoutParams)
                .useDefaultIndicator(ContextCompat.getColor(getContext(), baseBackground))
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .setAgentWebUIController(new UIController(this, permissionInterface))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .setAgentWebWebSettings(new AbsAgentWebSettings() {

                    @Override
                    public IAgentWebSettings toSetting(WebView webView) {
                        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                        WebSettings webSettings = iAgentWebSettings.getWebSettings();
                        // Every load goes to the network, so an offline reload fails and shows the
                        // error layout instead of stale content.
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        return iAgentWebSettings;
                    }

                    // Left empty, so AgentWeb's own support binding is not installed.
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }
                })
                .interceptUnkownUrl();//拦截找不到相关页面的Url

        // go(url) starts loading at once; mAgentWeb is assigned only after the whole chain
        // returns.
        mAgentWeb = commonBuilder.createAgentWeb()
                .ready()
                .go(url);

    }

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Closes the loading dialog when the page reports full progress.
            if (newProgress == 100 && mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            progress = newProgress;
            // A fresh load reports a low progress first, so isError is cleared there. Otherwise an
            // earlier failure would stop onPageFinished from hiding the error layout. For example,
            // a failed load sets isError to true; after reconnecting, the reload reports 10, which
            // clears the flag, and then 100, so the error layout is hidden.
            if (newProgress <= 10) {
                isError = false;
            }
        }

        @Override
        public void onReceivedTitle(final WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * web端点击打开本地文件
         *
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app will answer filePathCallback. selChoose and
            // onActivityResult answer it, with null when the user cancels, because the page cannot
            // open another chooser until the pending callback is answered.
            selChoose(filePathCallback);
            return true;
        }
    };

    protected void selChoose(ValueCallback<Uri[]> filePathCallback) {
        // Stores the callback for onActivityResult. hasSelType stays false until the user taps
        // camera or album, and the dismiss listener relies on that flag to answer null when the
        // dialog closes without a choice.
        mFilePathCallback = filePathCallback;
        hasSelType = false;
        boolean hasPermission = checkPermissions();
        if (hasPermission) {
            // The first listener takes a photo and the second picks from the album.
            final SweetAlertDialog dialog = DialogUtils.chooseDialog(this, getString(R.string.txt_choose_img), mShootingClickListener, mCameraClickListener);
            dialog.setOnDismissListener(dialog1 -> {
                if (!hasSelType) {
                    if (null != mFilePathCallback) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
            });
            dialog.show();
        } else {
            // Without camera permission the chooser is answered null at once; the permission
            // prompt is already showing, so the page has to try again.
            if (!hasSelType) {
                if (null != mFilePathCallback) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }
        }
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // The error layout appears only when Utils.checkNetIsWifi returns a negative value;
            // other load errors leave the page as it is. registerNet then waits for a connection
            // in order to reload.
            if (Utils.checkNetIsWifi(ctx) < 0) {
                isError = true;
                rlH5Error.setVisibility(View.VISIBLE);
                registerNet();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Delegates to the String overload below, which returns false, so the WebView loads
            // every URL itself.
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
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
            // Hides the error layout only when the load reached 100 with no error since progress
            // restarted, and drops any pending network receiver.
            if (progress == 100 && !isError) {
                rlH5Error.setVisibility(View.GONE);
                unregisterNet();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // One-shot flag. Clearing history once the new entry is recorded removes every entry
            // before it, so back from this page leaves the activity instead of returning to
            // earlier pages.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False means the WebView keeps loading the URL itself.
            return false;
        }
    };

    /**
     * 获取缓存的回传结果
     *
     * @return 结果JSON
     */
    public String getBackToH5ResultBeanJson() {
        // Cached JSON set by the image chooser result or by the album pick; it is also sent to the
        // next ChooseImageActivity so the chooser shows the current state.
        return mBackToH5ResultBeanJson;
    }

    /**
     * The upload callbacks read this field and loaclResults, not locals, so they see whatever the
     * latest uploadImage call stored.
     */
    private BackToH5ResultBean backToH5ResultBean;

    /**
     * Entries of the result being uploaded; those whose link is an existing local file are
     * uploaded and replaced with remote entries.
     */
    private List<BackToH5ResultBean.ImageBean> loaclResults;

    private String mBackToH5ResultBeanJson;

    /**
     * 清空缓存的回传结果并记录附件列表
     *
     * @param attachmentList 附件列表
     */
    public void cleanH5ResultBeanJson(String attachmentList) {

        // With the cache cleared, the next uploadImage without a new pick takes the path that
        // reports attachmentList back unchanged.
        mBackToH5ResultBeanJson = null;
        mAttachmentList = attachmentList;
    }

    /**
     * 上传图片并回调H5
     *
     * @param callbackMethod 回调函数
     */
    public void uploadImage(String js, String callbackMethod) {
        // Plain upload of the cached pick, with no QR data.
        uploadImage(js, callbackMethod, "", false, "");
    }

    /**
     * 上传图片并回调H5
     *
     * @param callbackMethod 回调函数
     */
    public void uploadImage(String js, String callbackMethod, String qrCodeResult, boolean hasQrCode, String qrImagePath) {

        // There are two sources. With hasQrCode, the single captured image at qrImagePath is
        // uploaded into a fresh bean. Otherwise the cached pick is parsed; with nothing parsable
        // it reports the stored attachment list as unchanged without uploading. Else only entries
        // whose link is a local file are uploaded. For example, cached [remote A, local b.jpg,
        // local c.jpg] uploads 2 files and returns [A, B, C], with B and C marked "1".
        List<String> images = new ArrayList<>();
        if (hasQrCode) {
            backToH5ResultBean = new BackToH5ResultBean();
            loaclResults = new ArrayList<>();
            images.add(qrImagePath);
        } else {
            backToH5ResultBean = JSONObject.parseObject(mBackToH5ResultBeanJson, BackToH5ResultBean.class);
            if (null == backToH5ResultBean) {
                BackToH5ResultBean emptyResultBean = new BackToH5ResultBean();
                // The attachment list is only parsed when it is non-empty; otherwise the bean goes
                // back with no results.
                if (this.mAttachmentList != null && !"".equals(mAttachmentList)) {
                    List<BackToH5ResultBean.ImageBean> list = JUtils.parseArray(this.mAttachmentList, BackToH5ResultBean.ImageBean.class);
                    if (list != null) {
                        for (BackToH5ResultBean.ImageBean item : list) {
                            // "0" marks attachments the user did not change; uploaded ones below
                            // get "1".
                            item.setModifyStatus("0");
                        }
                        emptyResultBean.setResults(list);
                    }
                }
                emptyResultBean.setIdentification(mIdentification);
                emptyResultBean.setQrCodeResult(qrCodeResult);
                emptyResultBean.setSuccess(1);
                mAgentWeb.getJsAccessEntrace().quickCallJs(callbackMethod, JSONObject.toJSONString(emptyResultBean));
                return;
            }
            loaclResults = backToH5ResultBean.getResults();
            for (BackToH5ResultBean.ImageBean item : loaclResults) {
                // Links that are not existing local files are taken as already uploaded and are
                // not sent again.
                if (FileUtils.isFileExists(item.getLink())) {
                    images.add(item.getLink());
                }
            }
        }
        // In the hasQrCode path the list always holds one path, so the else branch only serves a
        // cached pick with no local files, which is passed back as cached.
        if (images.size() > 0) {
            uploadDialog = DialogUtils.progressDialog(this, getString(R.string.prompt_h5_uploading));
            uploadDialog.show();
            UploadHelper.getInstance().ossUpload(null, images, true, new UploadHelper.OSSUploadResultListener() {
                @Override
                public void onSuccess(List<AttachmentsDTO> data) {
                    backToH5ResultBean.setIdentification(mIdentification);
                    backToH5ResultBean.setQrCodeResult(qrCodeResult);
                    backToH5ResultBean.setSuccess(1);
                    List<BackToH5ResultBean.ImageBean> list = new ArrayList<>();
                    // Kept entries come first and new uploads follow, whatever their positions
                    // were in the cached list.
                    for (BackToH5ResultBean.ImageBean oldImageBean : loaclResults) {
                        if (!FileUtils.isFileExists(oldImageBean.getLink())) {
                            list.add(oldImageBean);
                        }
                    }
                    for (AttachmentsDTO attachmentsDTO : data) {
                        BackToH5ResultBean.ImageBean imageBean = new BackToH5ResultBean.ImageBean();
                        imageBean.setModifyStatus("1");
                        imageBean.setLink(attachmentsDTO.getLink());
                        imageBean.setDomain(attachmentsDTO.getDomain());
                        imageBean.setName(attachmentsDTO.getFileName());
                        imageBean.setOriginalName(attachmentsDTO.getOriginalName());
                        imageBean.setAttachId(attachmentsDTO.getAttachId());
                        // The invoice field is copied only when the upload returned one.
                        if (attachmentsDTO.getIncrementInvoice() != null) {
                            imageBean.setIncrementInvoice(attachmentsDTO.getIncrementInvoice());
                        }
                        list.add(imageBean);
                    }
                    backToH5ResultBean.setResults(list);
                    mAgentWeb.getJsAccessEntrace().quickCallJs(callbackMethod, JUtils.toJson(backToH5ResultBean));
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (null != uploadDialog) {
                        uploadDialog.dismiss();
                    }
                    // Only HzyException shows its message to the user. Every failure still calls
                    // the page, with success 0 and the bean as it stood before the upload.
                    if (e instanceof HzyException) {
                        DialogUtils.errorDialog(ctx, getString(R.string.loading_failed), e.getMessage(), getString(R.string.btn_confirm), null).show();
                    }
                    backToH5ResultBean.setIdentification(mIdentification);
                    backToH5ResultBean.setQrCodeResult(qrCodeResult);
                    backToH5ResultBean.setSuccess(0);
                    mAgentWeb.getJsAccessEntrace().quickCallJs(callbackMethod, JUtils.toJson(backToH5ResultBean));
                }
            });
        } else {
            mAgentWeb.getJsAccessEntrace().quickCallJs(callbackMethod, mBackToH5ResultBeanJson);
        }
    }

    /**
     * Uploads picked images and videos with no identification or cached state; an empty list does
     * nothing and the page gets no callback. It uses mUploadDialog through show/hideUploadLoading,
     * while uploadImage uses uploadDialog.
     */
    public void uploadImageAndVideo(List<String> images, String callbackMethod) {
        if (images.size() > 0) {
            showUpLoadLoading();
            BackToH5ResultBean backToH5ResultBean = new BackToH5ResultBean();
            UploadHelper.getInstance().ossUpload(null, images, true, new UploadHelper.OSSUploadResultListener() {
                @Override
                public void onSuccess(List<AttachmentsDTO> data) {
                    backToH5ResultBean.setSuccess(1);
                    List<BackToH5ResultBean.ImageBean> list = new ArrayList<>();
                    for (AttachmentsDTO attachmentsDTO : data) {
                        BackToH5ResultBean.ImageBean imageBean = new BackToH5ResultBean.ImageBean();
                        imageBean.setModifyStatus("1");
                        imageBean.setLink(attachmentsDTO.getLink());
                        imageBean.setDomain(attachmentsDTO.getDomain());
                        imageBean.setName(attachmentsDTO.getFileName());
                        // Unlike uploadImage, this also returns the file extension and size.
                        imageBean.setFileExt(attachmentsDTO.getFileExt());
                        imageBean.setFileSize(attachmentsDTO.getFileSize());
                        imageBean.setAttachId(attachmentsDTO.getAttachId());
                        list.add(imageBean);
                    }
                    backToH5ResultBean.setResults(list);
                    // The dialog closes before the page is called, so the page can open its own
                    // UI.
                    hideUploadLoading();
                    mAgentWeb.getJsAccessEntrace().quickCallJs(callbackMethod, JUtils.toJson(backToH5ResultBean));
                }

                @Override
                public void onError(Throwable e) {
                    hideUploadLoading();
                    if (e instanceof HzyException) {
                        DialogUtils.errorDialog(ctx, getString(R.string.loading_failed), e.getMessage(), getString(R.string.btn_confirm), null).show();
                    }
                    backToH5ResultBean.setSuccess(0);
                    mAgentWeb.getJsAccessEntrace().quickCallJs(callbackMethod, JUtils.toJson(backToH5ResultBean));
                }
            });
        }
    }


    public void goScanQRCode(String js) {
        // Without permission nothing is launched; the prompt is shown, and the page must call
        // again once access is granted.
        if (checkPermissions()) {
            Intent intent = new Intent(aty, ScanQRCodeActivity.class);
            // The callback name travels through the scanner as an extra and comes back in
            // simpleQRCodeLauncher's result.
            intent.putExtra("callback", js);
            simpleQRCodeLauncher.launch(intent);
        }
    }

    //新的扫码
    protected ActivityResultLauncher<Intent> simpleQRCodeLauncher;


    protected ActivityResultLauncher<Intent> mChooseImageLauncher;
    /**
     * mChooseImageLauncher is registered in initLauncher during onCreate.
     */
    public void chooseImageLauncher(Intent intent) {
        mChooseImageLauncher.launch(intent);
    }
    //选择附件
    public void callAndroidChooseImage(String maxCount, String title, String js, String attachmentType) {
        // Sends the previous attachment list and the cached result JSON so the chooser can start
        // from the current state; the chooser's reply is handled in mChooseImageLauncher.
        if (checkPermissions()){
            Intent intent = new Intent(aty, ChooseImageActivity.class);
            intent.putExtra("attachmentList", mAttachmentList);
            // An empty title, or the literal text "undefined", falls back to the default prompt.
            if(TextUtils.isEmpty(title) || title.equals("undefined")){
                title = "请选取上传图片";
            }
            intent.putExtra("title", title);
            intent.putExtra("maxCount", maxCount);
            intent.putExtra("callback", js);
            // A non-numeric type falls back to 0; for example "2" gives 2, while "" or "abc" gives
            // 0.
            try {
                intent.putExtra("attachmentType",Integer.parseInt(attachmentType));
            }catch (Exception e){
                intent.putExtra("attachmentType",0);
            }
            intent.putExtra("BackToH5ResultBean",getBackToH5ResultBeanJson());
            chooseImageLauncher(intent);
        }
    }

    //选择图片并上传（3=拍照或相册 6=相册）
    public void chooseAndUploadImage(String js, String identification, String maxCount, String type) {
        // Type "3" offers camera or album and "6" album only; any other type opens nothing.
        // maxCount must parse as an int, otherwise NumberFormatException propagates. The pick
        // returns under REQUEST_CODE_PICK_IMAGE_TAISHAN in onActivityResult, which caches the
        // paths and calls uploadImage.
        if (checkPermissions()) {
            setCallbackMethod(js);
            setIdentification(identification);
            if ("3".equals(type)) {
                Utils.choosePhotoWithCamera(this, Integer.parseInt(maxCount), Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_TAISHAN);
            } else if ("6".equals(type)) {
                Utils.choosePhoto(this, true, Integer.parseInt(maxCount), Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_TAISHAN);
            }
        }
    }

    //带水印
    protected ActivityResultLauncher<Intent> mTakeAndUploadImageLauncher;
    public void takeAndUploadImageLauncher(Intent intent,String js,String type,String identification) {
        // The type decides what the result handler in initLauncher does: "4" decodes a QR code
        // from the photo before uploading, and anything else uploads directly.
        if (checkPermissions()){
            setCallbackMethod(js);
            setIdentification(identification);
            this.takePhotoType = type;
            mTakeAndUploadImageLauncher.launch(intent);
        }
    }

    /**
     * Echoed into result beans so the page can tell which of its requests a result belongs to.
     */
    protected String mIdentification = "";
    public void setIdentification(String identification) {
        mIdentification = identification;
    }

    //选择部门

    protected ActivityResultLauncher<Intent> mChooseDeptLauncher;
    /**
     * mChooseDeptLauncher returns the "selectedDept" extra to the callback carried in the result
     * Intent.
     */
    public void chooseDeptLauncher(Intent intent) {
        mChooseDeptLauncher.launch(intent);
    }

    //选择员工

    protected ActivityResultLauncher<Intent> mChooseUserLauncher;
    /**
     * mChooseUserLauncher returns the "selectedUser" extra to the callback carried in the result
     * Intent.
     */
    public void chooseUserLauncher(Intent intent) {
        mChooseUserLauncher.launch(intent);
    }


    /**
     * 请求审查监管权限列表
     *
     */
    public void requestPermissionData(String js) {

        // Queries with the current user id. A successful response is parsed into beans and offered
        // in a single-choice dialog whose confirmed choice goes to js as JSON. A response marked
        // unsuccessful does nothing, and a network error shows a toast.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", OauthHelper.getInstance().getUserId());
        HZYBaseRequest.getInstance().get(null).query("api/huizhuyun-support/audit-permission/switch", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.isSuccess()) {
                    List<AuditPermissionBean> info = JUtils.parseArray(String.valueOf(responseBean.getData()), AuditPermissionBean.class);
                    showDialog(info, js);
                }
            }
            @Override
            public boolean onError(Throwable e, int code) {
                TUtils.l("未能获取公司信息");
                return false;
            }
        });
    }

    /**
     * Labels are added in the same order as info, so the index which indexes info directly.
     * Nothing is preselected; confirm is refused until a choice is made, and the choice is reset
     * afterwards so the next dialog starts empty. Back and outside taps are disabled, so the
     * dialog closes only through the confirm action.
     */
    private void showDialog(List<AuditPermissionBean> info, String js) {
        List<String> items = new ArrayList<>();
        for (AuditPermissionBean item: info) {
            items.add(item.getDeptName());
        }

        new QMUIDialog.CheckableDialogBuilder(ctx)
                .setTitle("请选择审查监管权限")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCheckedIndex(-1)
                .addItems(items.toArray(new String[0]), (dialog, which) -> {
                    mTempCompanyBean = info.get(which);
                })
                .addAction("确定", (dialog, index) -> {
                    if (mTempCompanyBean == null) {
                        QMUITipDialogUtils.showTipDialog(aty, "请选择公司");
                        return;
                    }
                    mAgentWeb.getJsAccessEntrace().quickCallJs(js, JUtils.toJson(mTempCompanyBean));
                    mTempCompanyBean = null;
                    dialog.cancel();
                })
                .create()
                .show();
    }

    private AuditPermissionBean mTempCompanyBean;


    /**
     * Subclasses can override this to choose the URL that onCreate loads.
     */
    protected String getWebUrl() {
        return mLoadUrl;
    }


    /**
     * 标题返回点击事件
     */
    @Override
    @OnClick(R.id.back_btn)
    public void onBackClick() {
        // Closing the download dialog disposes its download through the dismiss listener set in
        // showDownloadDialog.
        if (null != mDownloadDialog && mDownloadDialog.isShowing()) {
            hideDownloadDialog();
        }
        // When mControlBackBtn is set, back walks the web history and finishes the activity at the
        // first page; otherwise the subclass's onBackBtnClick decides.
        if (mControlBackBtn) {
            InputMethodUtil.hide(this);
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.back();
            } else {
                finish();
            }
        } else {
            onBackBtnClick();
        }
    }

    /**
     * 标题左边功能按钮点击事件
     */
    @OnClick(R.id.function_btn)
    public void onFunctionClick() {
        // Forwards to the functionClick hook, which is empty here.
        functionClick();
    }

    /**
     * 标题右边功能按钮点击事件
     */
    @OnClick(R.id.function2_btn)
    public void onFunction2Click() {
        // Forwards to the function2Click hook, which is empty here.
        function2Click();
    }

    //-----------------权限结果返回--------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the result into onPermissionsGranted and onPermissionsDenied
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // A location grant starts the location service. A grant that includes both camera and
        // storage calls onCameraSuccess, and any other grant is ignored.
        if (requestCode == Constants.RequestCode.CODE_LOCATION) {
            locationService.start();
        } else
        //sdcard && camera
        if (perms.contains("android.permission.CAMERA") && perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            onCameraSuccess();
        }

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // PermissionUtil decides how to explain the denial based on forceType. Its return value
        // goes into hasRefustData, which onResume checks to skip one recheck. Tapping the prompt's
        // view clears the pending set.
        hasRefustData = PermissionUtil.getInstance().showPermission(this, perms, forceType, view -> {
            mPermissions = null;
        });
    }

    /**
     * Empty hook called when camera and storage are granted together.
     */
    protected void onCameraSuccess() {

    }

    /**
     * The set still waiting to be granted; null means nothing is pending, and
     * defaultCheckPermission then reports true.
     */
    private String[] mPermissions;

    @Override
    protected boolean doCheckPermission(String... permission) {
        // Uses request code 0.
        return doCheckPermission(0, permission);
    }

    protected boolean doCheckPermission(int code, String... permission) {

        // Resets forceType to "normal". Setting hasRefustData makes the onResume that follows the
        // system permission dialog skip its recheck, so the user is not prompted twice.
        forceType = "normal";
        hasRefustData = true;
        mPermissions = permission;
        return defaultCheckPermission(code);
    }

    /**
     * @param forceType 提示类型
     * @param permission 权限
     * @return 是否有权限
     */
    @Override
    protected boolean doCheckPermission(String forceType, String... permission) {
        // Same as the code-based overload, but keeps the caller's forceType for the prompt and
        // always uses request code 0.
        this.forceType = forceType;
        hasRefustData = true;
        mPermissions = permission;
        return defaultCheckPermission();
    }


    /**
     * 检查当前待申请的权限
     *
     * @return 是否已经有权限
     */

    private boolean defaultCheckPermission() {
        return defaultCheckPermission(0);
    }

    /**
     * When every pending permission is held, it clears the set and returns true. Otherwise it
     * shows PermissionUtil's prompt with the given code and returns false. For example, if camera
     * is granted but storage is not, it returns false and the prompt lists both. The set stays
     * stored, so onResume checks it again after the user returns from settings.
     */
    private boolean defaultCheckPermission(int code) {
        if (mPermissions == null) {
            return true;
        }
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            mPermissions = null;
            return true;
        } else {
            PermissionUtil.getInstance().showPermissionTip(this, forceType, view -> {
                mPermissions = null;
            }, code, mPermissions);
        }
        return false;
    }


    private boolean hasSelType;
    /**
     * Sets the album pick limit for the web file chooser, which defaults to 200.
     */
    protected void photoCount(int photoCount) {
        mPhotoCount = photoCount;
    }
    private int mPhotoCount = 200;

    protected boolean checkPermissions() {
        // Checks PermissionUtil's camera permission set; every native camera and album entry point
        // in this class is gated on it.
        return doCheckPermission(PermissionUtil.getInstance().getCameraPermission());
    }

    /**
     * Set by onReceivedError and cleared when a new load starts; onPageFinished reads it.
     */
    private boolean isError = false;
    private int progress = 0;
    protected ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Uri from Utils.takePhoto, handed to the file chooser when request code 2 returns.
     */
    private Uri mImageUri;

    /**
     * 拍摄
     */
    private final SweetAlertDialog.OnSweetClickListener mShootingClickListener = sweetAlertDialog -> {
        // Request code 2 matches the file chooser branch in onActivityResult. hasSelType is set
        // before dismiss so the dismiss listener in selChoose does not answer null.
        mImageUri = Utils.takePhoto(this, 2);
        hasSelType = true;
        sweetAlertDialog.dismiss();
    };

    /**
     * 相册
     */
    private final SweetAlertDialog.OnSweetClickListener mCameraClickListener = sweetAlertDialog -> {
        // Album pick limited to mPhotoCount; hasSelType is set for the same reason as above.
        Utils.choosePhoto(this, mPhotoCount);
        hasSelType = true;
        sweetAlertDialog.dismiss();
    };

    /**
     * UIController calls this before web-triggered camera use; it returns false and shows the
     * prompt when permission is missing.
     */
    private final UIController.CheckCameraPermissionInterface permissionInterface = () -> doCheckPermission(PermissionUtil.getInstance().getCameraPermission());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // While a file chooser is pending, only request codes 2 and REQUEST_CODE_PICK_IMAGE are
        // handled, and any other OK result is dropped.
        if (resultCode == RESULT_OK) {
            if (null != mFilePathCallback) {
                if (requestCode == 2) {
                    mFilePathCallback.onReceiveValue(new Uri[]{mImageUri});
                    mFilePathCallback = null;
                } else if (requestCode == Constants.ResultCode.REQUEST_CODE_PICK_IMAGE) {
                    // The picker returns Photo objects under "keyOfEasyPhotosResult"; a null entry
                    // leaves a null slot in the array.
                    ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (photos != null){
                        Uri[] uris = new Uri[photos.size()];
                        for (int i=0;i<photos.size();i++) {
                            if (photos.get(i) != null){
                                uris[i] = photos.get(i).uri;
                            }
                        }
                        mFilePathCallback.onReceiveValue(uris);
                        mFilePathCallback = null;
                    }
                }
            } else if (requestCode == Constants.RequestCode.NAVIGATION) {
                // NAVIGATION passes the returned NativeParams to the callback named in the result.
                String callback = data.getStringExtra("callback");
                String nativeParams = data.getStringExtra("NativeParams");
                mAgentWeb.getJsAccessEntrace().quickCallJs(callback,nativeParams);
            } else if (requestCode == Constants.ResultCode.REQUEST_CODE_CHOOSE_IMAGE) {
                String callback = data.getStringExtra("callback");
                String attachmentCount = data.getStringExtra("attachmentCount");
                mAgentWeb.getJsAccessEntrace().quickCallJs(callback,attachmentCount);
                // The chooser's result JSON replaces the cache, so the next uploadImage or chooser
                // launch sees it.
                mBackToH5ResultBeanJson = data.getStringExtra("BackToH5ResultBean");
            } else if (requestCode == Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_RETURN_BASE64) {
                // Without a callback name the result is dropped.
                if (TextUtils.isEmpty(mCallbackMethod)) return;
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (null != photos) {
                    if (photos.size()>0){
                        // Only the first photo is used, and it is sent as a PNG data URL whatever
                        // its actual format. In QR mode the decoded text is passed as a second
                        // argument, and the flag is reset so it applies to one result only.
                        String base64 = Youtu.imageToBase64(photos.get(0).path);
                        if (mReturnQRCode){
                            mReturnQRCode = false;
                            String code = QRCodeDecoder.syncDecodeQRCode(photos.get(0).path);
                            mAgentWeb.getJsAccessEntrace().quickCallJs(mCallbackMethod, "data:image/png;base64," + base64,code);
                        }else{
                            mAgentWeb.getJsAccessEntrace().quickCallJs(mCallbackMethod, "data:image/png;base64," + base64);
                        }
                    }
                }
            } else if (requestCode == Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_AND_VIDEO) {
                if (TextUtils.isEmpty(mCallbackMethod)) return;
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (null != photos) {
                    if (photos.size()>0){
                        List<String> imagePaths = new ArrayList<>();
                        for (Photo photo : photos) {
                            imagePaths.add(photo.path);
                        }
                        // Every picked path is uploaded and the page gets the remote entries.
                        uploadImageAndVideo(imagePaths,mCallbackMethod);
                    }
                }
            } else if (requestCode == Constants.ResultCode.REQUEST_CODE_RELOAD_H5) {
                mAgentWeb.getUrlLoader().reload();
            } else if (requestCode == Constants.RequestCode.CODE_WITNESS_VIDEO) {
                // Tells the page that the witness video finished; no arguments are passed.
                mAgentWeb.getJsAccessEntrace().quickCallJs(mCallbackMethod);
            } else if (requestCode == Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_TAISHAN) {
                // Builds a cache that holds only local paths, marked "1", and calls uploadImage,
                // which reads it back. Since each link is a local file, every picked photo is
                // uploaded.
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (null != photos) {
                    if (photos.size() > 0){
                        BackToH5ResultBean backToH5ResultBean = new BackToH5ResultBean();
                        backToH5ResultBean.setSuccess(1);
                        List<BackToH5ResultBean.ImageBean> list = new ArrayList<>();
                        for (Photo photo : photos) {
                            BackToH5ResultBean.ImageBean imageBean = new BackToH5ResultBean.ImageBean();
                            imageBean.setModifyStatus("1");
                            imageBean.setLink(photo.path);
                            list.add(imageBean);
                        }
                        backToH5ResultBean.setResults(list);
                        mBackToH5ResultBeanJson = JUtils.toJson(backToH5ResultBean);
                        uploadImage("",mCallbackMethod);
                    }
                }
            }
        } else if (resultCode == Constants.ResultCode.REQUEST_CODE_TAKE && requestCode == Constants.ResultCode.REQUEST_CODE_TAKE_IMAGE_RETURN_BASE64 && !TextUtils.isEmpty(mCallbackMethod)) {
            // 自定义相机拍照返回
            if (data == null) {
                return;
            }
            // The custom camera reports its own result code, REQUEST_CODE_TAKE, rather than
            // RESULT_OK, and gives the photo path under "photo_path". The base64 and QR handling
            // matches the album branch.
            String path = data.getStringExtra("photo_path");
            if(!TextUtils.isEmpty(path)){
                String base64 = Youtu.imageToBase64(path);
                if (mReturnQRCode) {
                    mReturnQRCode = false;
                    String code = QRCodeDecoder.syncDecodeQRCode(path);
                    mAgentWeb.getJsAccessEntrace().quickCallJs(mCallbackMethod, "data:image/png;base64," + base64,code);
                } else {
                    mAgentWeb.getJsAccessEntrace().quickCallJs(mCallbackMethod, "data:image/png;base64," + base64);
                }
            }
        } else if (null != mFilePathCallback && (requestCode == 2 || requestCode == Constants.ResultCode.REQUEST_CODE_PICK_IMAGE)) {
            // The camera or album of the file chooser was cancelled: the page is answered with
            // null so it can open the chooser again.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


    /**
     * 请求网络返回错误回调
     *
     * @param message 错误信息
     */
    @Override
    public void onFailure(String message) {
        // Shows a network error message in a confirm dialog.
        DialogUtils.errorDialog(this, getString(R.string.prompt), message, getString(R.string.btn_confirm), null).show();
    }

    @Override
    protected void onPause() {
        // Disables the transition animation when this activity is paused.
        overridePendingTransition(0, 0);
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
            // Each resume calls the page's viewResume function, so the page can refresh after a
            // native screen closes.
            mAgentWeb.getJsAccessEntrace().quickCallJs("viewResume");
        }
        // Skips one recheck after a permission prompt; otherwise any pending permissions are
        // checked again, which shows the prompt if they are still missing.
        if (hasRefustData) {
            hasRefustData = false;
        } else {
            defaultCheckPermission();
        }

        // Does nothing when a listener is already registered or GPS is off.
        registerLocation();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // Pairs with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
        unRegisterLocation();
        super.onDestroy();
    }

    public void setMyActivityTitle(String title) {
        // Posting to the UI thread lets this be called from a JavaScript bridge thread. The
        // titleChange event lets other screens follow the title.
        new Thread(() -> runOnUiThread(() -> mTitleTv.setText(title))).start();
        EventBus.getDefault().post(new EventBusBean("titleChange", title));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rules as the title's back button and is consumed; other
        // keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mControlBackBtn) {
                onBackClick();
            } else {
                onBackBtnClick();
            }
            return true;
        }
        return false;
    }

    /**
     * JavaScript function that receives results coming through onActivityResult and the watermark
     * launcher; several branches drop results when it is empty.
     */
    protected String mCallbackMethod = "";

    /**
     * One-shot flag: the next base64 photo result also carries decoded QR text, and the flag is
     * then reset.
     */
    protected boolean mReturnQRCode = false;

    public void setCallbackMethod(String methodName) {
        mCallbackMethod = methodName;
    }

    public void setmReturnQRCode(boolean returnQRCode) {
        mReturnQRCode = returnQRCode;
    }


    /**
     * "5" means a watermark shot is waiting for a location result; "4" makes the take-photo
     * launcher decode a QR code. An empty value means neither.
     */
    protected String takePhotoType = "";

    public void takePhotoWithWatermark(String js,String projectName){
        // Flow: flag the shot, set the project name, then ask for a location. onReceiveLocation
        // fills the overlay and adds the layout listener, after layout goRecordedActivity draws
        // the overlay and opens the camera, and the photo is uploaded through uploadImage.
        if(doCheckPermission(PermissionUtil.getInstance().getChatPermission())){
            setCallbackMethod(js);
            setIdentification("");
            // Marks this capture so onReceiveLocation knows the next location update belongs to
            // a watermark shot.
            takePhotoType = "5";
            // The Thread object is only used as a Runnable, so run() executes on the UI thread and
            // no new thread is started.
            runOnUiThread(new Thread() {
                @Override
                public void run() {
                    super.run();
                    tvProjectName.setText(projectName);
                    if (locationService != null) {
                        locationService.start();
                    } else {
                        // No location service is registered while GPS is off: the shot goes on
                        // with an empty location line, as for a null fix.
                        onReceiveLocation(null);
                    }
                }
            });
        }
    }
    private ViewTreeObserver.OnGlobalLayoutListener waterGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself after the first layout pass, so each shot opens the
            // camera once.
            goRecordedActivity();
            mLlWater.getViewTreeObserver().removeOnGlobalLayoutListener(waterGlobalListener);
        }
    };
    private void goRecordedActivity(){
        // The overlay is written to a fixed file, which each shot overwrites, before the camera
        // opens with the watermark flag.
        String shooting = Constants.FilePath.HZY_PATH + "/shooting.jpg";
        Utils.textToPicture(shooting, mLlWater);
        Intent intent = new Intent(aty, RecordedActivity.class);
        intent.putExtra(RecordedActivity.EXTRA_KEY_WATERMARK, true);
        intent.putExtra("take_flag", "take_photo");
        intent.putExtra("camera_type", "back");
        mTakeAndUploadImageLauncher.launch(intent);
    }

    /**
     * Set before loading a page so that doUpdateVisitedHistory makes it the first history entry.
     */
    protected boolean needClearHistory = false;

    /**
     * Parsed from the "h5_params" extra; it stays null when the extra is missing or is not valid
     * JSON. themeConfig reads its "theme" key.
     */
    protected JSONObject pageParams = null;

    private void initParams() {
        String deliver_msg = getIntent().getStringExtra("h5_params");

        if(TextUtils.isEmpty(deliver_msg)){
            return;
        }

        try {
            // Invalid JSON is logged and otherwise ignored, so the page opens with default
            // settings.
            pageParams = JSONObject.parseObject(deliver_msg);
        } catch (JSONException e) {
            LUtils.e("H5页面参解析错误！！", e);
        }
    }

    private void themeConfig(){

        // Full screen takes priority; the white theme applies only when "theme" equals "white",
        // ignoring case.
        if(isFullScreen){
            //隐藏状态栏
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }else if(pageParams != null){
            if (pageParams.containsKey("theme")

                    && pageParams.getString("theme").equalsIgnoreCase("white")) {
                configWhiteTheme();
            }
        }
    }
    private void configWhiteTheme(){
        // The two function buttons are tinted with this white color, while the back arrow and
        // title use the text color.
        int color = ContextCompat.getColor(ctx, R.color.white);
        configStatusBar(R.color.white, true);
        if (mTitleRl != null) {
            mTitleRl.setBackgroundResource(R.color.white);
        }
        mBackBtn.setImageResource(R.drawable.ic_arrow_left);
        mBackBtn.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.text_color)));
        mTitleTv.setBackgroundResource(R.color.white);
        mTitleTv.setTextColor(ContextCompat.getColor(ctx, R.color.text_color));
        mFunctionBtn.setImageTintList(ColorStateList.valueOf(color));
        mFunction2Btn.setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * The light-status-bar flag that gives dark icons exists from API 23, hence the version check.
     */
    private void configStatusBar(int colorRes, boolean darkFont) {
        ImmersionBar.with(this).statusBarColor(colorRes).fitsSystemWindows(true).init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (darkFont) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view bound above, including the watermark views and the
        // error layout.
        return R.layout.h5_acticity_common;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because the theme and web setup below read ctx.
        ctx = this;

        // A non-null state means the activity is being recreated, and the app restarts from
        // WelcomeActivity in a cleared task. The rest of onCreate still runs for this instance.
        if (savedInstanceState != null) {
            Intent mendIntent = new Intent(this, WelcomeActivity.class);
            mendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mendIntent);
        }
        // Params are parsed before themeConfig because the theme comes from pageParams.
        initParams();
        themeConfig();
        AndroidBug5497Workaround.assistActivity(this);
        createAgentWeb(getWebUrl());
        createJsAndroidChannel();

        // registerForActivityResult has to be called before the activity is started, so the
        // launchers are registered here.
        initLauncher();
        EventBus.getDefault().register(this);
    }

    /**
     * H5主动调用Android页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void h5MessageEvent(EventBusBean data) {
        // Another screen can call into this page: the event's name is the function and its code is
        // the argument.
        if ("call_android_transmit_info_to_previous_view".equals(data.getId())){
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs(data.getName(), data.getCode());
            }
        }
    }



    /**
     * 新的Activity API
     */
    private void initLauncher(){
        // The result code is not checked; any reply with data calls the page and replaces the
        // cached result JSON.
        mChooseImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (intent != null) {
                String callback = intent.getStringExtra("callback");
                String attachmentCount = intent.getStringExtra("attachmentCount");
                mAgentWeb.getJsAccessEntrace().quickCallJs(callback,attachmentCount);
                mBackToH5ResultBeanJson = intent.getStringExtra("BackToH5ResultBean");
            }
        });
        //带水印
        mTakeAndUploadImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (intent != null) {
                String path = intent.getStringExtra("photo_path");
                // With type "4", a decoded code that is null or blank counts as a failure: the
                // page gets success 0 and a reason, and nothing is uploaded. Otherwise the photo
                // is uploaded together with the code.
                if ("4".equals(takePhotoType)){
                    String code = QRCodeDecoder.syncDecodeQRCode(path);
                    if (code != null && !"".equals(code.trim())) {
                        //识别成功
                        uploadImage("", mCallbackMethod, code, true ,path);
                    } else {
                        //识别失败
                        BackToH5ResultBean backToH5ResultBean = new BackToH5ResultBean();
                        backToH5ResultBean.setIdentification(mIdentification);
                        backToH5ResultBean.setReason("二维码识别失败，请重试");
                        backToH5ResultBean.setSuccess(0);
                        mAgentWeb.getJsAccessEntrace().quickCallJs(mCallbackMethod,JUtils.toJson(backToH5ResultBean));
                    }
                }else{
                    // Other types upload the captured photo as a single image without QR data.
                    uploadImage("", mCallbackMethod, "", true ,path);
                }
            }
        });
        mChooseDeptLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (intent != null) {
                String callback = intent.getStringExtra("callback");
                String selectedDept = intent.getStringExtra("selectedDept");
                mAgentWeb.getJsAccessEntrace().quickCallJs(callback,selectedDept);
            }
        });
        mChooseUserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (intent != null) {
                String callback = intent.getStringExtra("callback");
                String selectedUser = intent.getStringExtra("selectedUser");
                mAgentWeb.getJsAccessEntrace().quickCallJs(callback,selectedUser);
            }
        });
        simpleQRCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (intent != null) {
                String code = intent.getStringExtra("code");
                String callback = intent.getStringExtra("callback");
                BackToH5ResultBean backToH5ResultBean = new BackToH5ResultBean();
                // A null code reports success 0; any non-null code, even an empty one, reports
                // success 1.
                if (null != code) {
                    backToH5ResultBean.setSuccess(1);
                    backToH5ResultBean.setQrCodeResult(code);
                } else {
                    backToH5ResultBean.setSuccess(0);
                }
                mAgentWeb.getJsAccessEntrace().quickCallJs(callback, JSON.toJSONString(backToH5ResultBean));
            }
        });
    }

    /**
     * Set by cleanH5ResultBeanJson. It is sent to ChooseImageActivity, and uploadImage reports it
     * when nothing is cached.
     */
    private String mAttachmentList = "";

    /**
     * 从相册选择图片
     *
     * @param js 回调方法
     */
    public void callAndroidSelImage(String js,int maxCount,boolean faultTolerant,boolean isQrCode,int compressionLevel) {
        if (checkPermissions()) {
            // The flag and callback are set before the picker opens so the result handler finds
            // them.
            setmReturnQRCode(isQrCode);
            setCallbackMethod(js);
            Utils.choosePhotoWithCamera(aty, faultTolerant, maxCount, compressionLevel);
        }
    }

    /**
     * 打开自定义相机拍照
     *
     * @param js 回调方法
     * @param cameraType 摄像头类型
     * @param isQrCode 是否识别二维码
     */
    public void callAndroidTakeImage(String js,String cameraType,boolean isQrCode) {
        // Opens the custom camera without a watermark. Its reply comes back under
        // REQUEST_CODE_TAKE_IMAGE_RETURN_BASE64 in onActivityResult, where the camera's
        // REQUEST_CODE_TAKE result code is expected.
        if (doCheckPermission(PermissionUtil.getInstance().getCameraPermission())) {
            setmReturnQRCode(isQrCode);
            setCallbackMethod(js);
            Bundle bundle = new Bundle();
            bundle.putBoolean(RecordedActivity.EXTRA_KEY_WATERMARK,false);
            bundle.putString("take_flag","take_photo");
            bundle.putString("camera_type",cameraType);
            readyGoForResult(RecordedActivity.class,Constants.ResultCode.REQUEST_CODE_TAKE_IMAGE_RETURN_BASE64,bundle);
        }
    }

    /**
     * 文档预览、下载
     *
     * @param bean 文件内容
     */
    public void h5ClickDownloadFile(AttachmentBean bean) {
        // Without storage permission the prompt is shown and nothing is downloaded; the page has
        // to ask again.
        if (!doCheckPermission(PermissionUtil.getInstance().getSdcardPermission())) {
            return;
        }
        // The URL and name are stored in fields shared with the download callbacks. A newer
        // download replaces them, and callbacks whose URL no longer matches are ignored.
        mFileDownloadUrl = OfficeFileUtils.toUtf8String(bean.getFilePath());
        mFileName = bean.getOriginalName();
        FileDownloadManager.getInstance().ossFileDownload(ctx, mFileDownloadUrl, new OSSHelper.OSSDownloadListener() {
            @Override
            public void onStart(Disposable disposable) {
                showDownloadDialog(disposable);
            }

            @Override
            public void onComplete() {
                hideDownloadDialog();
            }

            @Override
            public void onProgress(long currentByteCount, long totalByteCount) {
                // Progress is only printed; the dialog shows no percentage.
                System.out.println("下载进度：" + currentByteCount +"/"+ totalByteCount);
            }

            @Override
            public void onSuccess(String url, String filePath) {
                if(url.equals(mFileDownloadUrl)){
                    // Moves the finished file into the public Downloads subfolder under its
                    // original name; the toast wording depends on whether the URL looks like a
                    // video or an image.
                    boolean copySuccess = copyFile(filePath,mFileName);
                    if(copySuccess){
                        String tipStr = Utils.checkIsVideo(url) || Utils.checkIsImage(url) ? "已保存到相册！" : "文件下载成功！";
                        TUtils.showShort(tipStr);
                    }else{
                        TUtils.showShort("文件下载失败！");
                    }

                }
            }

            @Override
            public void onFailure(String url, String filePath, Throwable exception) {
                if (url.equals(mFileDownloadUrl)) {
                    if(exception instanceof FileNotFoundException){
                        // Missing-file errors show the exception's message when there is one.
                        TUtils.showShort(exception.getMessage() != null ? exception.getMessage() : "文件下载失败" );
                    }else{
                        TUtils.showShort("文件下载失败！");
                    }
                }
            }
        });
    }

    protected String mFileName;

    protected String mFileDownloadUrl;


    protected String getCopyFilePath(String path) {
        // Slashes become dashes so the whole path becomes a single file name in the per-user
        // folder; for example "a/b/c.pdf" becomes DOWN_PATH/<userId>/a-b-c.pdf. The folder is
        // created when needed.
        String nPath = path.replace("/","-");
        String localFile = Constants.FilePath.DOWN_PATH + "/" + OauthHelper.getInstance().getUserId();
        File dir = new File(localFile);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return localFile + File.separator + nPath;
    }

    protected boolean copyFile(String filePath,String fileName) {
        File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "liaojianbao");
        String savePath = saveDir.getAbsolutePath() + File.separator + fileName;
        // When fileName has no dot, the source file's extension is appended, so "report" with
        // source ".../x.pdf" becomes "report.pdf". In that case filePath must contain a dot.
        File file = new File(savePath + (fileName.contains(".") ? "" : filePath.substring(filePath.lastIndexOf("."))));
        // Rejects names that resolve outside the save folder, such as "../x.pdf", before anything
        // is created.
        if (!isInsideDir(saveDir, file)) {
            return false;
        }
        File parentFile = file.getParentFile();
        parentFile.mkdirs();
        if (!file.exists()) {
            try {
                // A creation failure is rethrown unchecked and is not turned into a false result.
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            FileInputStream in = new FileInputStream(filePath);
            FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1 KB chunks until read returns -1.
            while ((byteCount = in.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                out.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
            }
            in.close();
            out.flush();
            out.close();

            // The downloaded source is deleted after a successful copy, and the media scan makes
            // the new file visible to gallery and file apps.
            File deleteFile = new File(filePath);
            if(deleteFile.exists()) {
                deleteFile.delete();
            }
            MediaScannerConnection.scanFile(aty, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any failure during the copy returns false, which the callers report as a failed
        // download.
        return false;

    }

    static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links. The trailing separator keeps a
            // sibling such as "/d/saveX/a" from passing as inside "/d/save". An IOException counts
            // as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Context getContext() {
        // Returns the context set in onCreate, which is null before it runs.
        return ctx;
    }

    @Override
    public AppCompatActivity getActivity() {
        return aty;
    }

    /**
     * Empty here, so onTaskComplete and onTaskFail show no loading UI.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    protected SweetAlertDialog mDownloadDialog;

    /**
     * 展示下载文件对话框
     */
    @Override
    public void showDownloadDialog(Disposable disposable) {
        // Any earlier dialog is closed first. Dismissing this one disposes the download, so
        // closing it, including through onBackClick, stops the transfer.
        hideDownloadDialog();
        mDownloadDialog = DialogUtils.progressDialog(this, "文件下载中，请稍候...");
        mDownloadDialog.setOnDismissListener(dialog -> {
            if (disposable != null) {
                disposable.dispose();
            }
        });
        mDownloadDialog.show();
    }

    /**
     * 隐藏下载文件对话框
     */
    @Override
    public void hideDownloadDialog() {
        // Does nothing when no dialog has been shown yet.
        if (null == mDownloadDialog) {
            return;
        }
        mDownloadDialog.dismiss();
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    @Override
    public void onPre(DownloadTask task) {

    }

    /**
     * 任务下载完成
     *
     * @param task DownloadTask
     */
    @Override
    public void onTaskComplete(DownloadTask task) {
        // Handles the task-based download path; the task key is compared with the current URL so
        // results for older downloads are ignored.
        if (null == task || !task.getKey().equals(mFileDownloadUrl)) {
            return;
        }
        hideLoading();
        // Uses the same copy into public Downloads as the OSS path.
        boolean copySuccess = copyFile(task.getFilePath(), mFileName);
        if (copySuccess) {
            TUtils.showShort("文件已保存到：我的->我的文档");
        } else {
            TUtils.showShort("文件下载失败！");
        }
    }

    /**
     * 下载失败
     *
     * @param task 下载任务
     * @param e    异常信息
     */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Only failures of the current download are reported.
        if (null == task || !task.getKey().equals(mFileDownloadUrl)) {
            return;
        }
        hideLoading();
        TUtils.showShort("文件下载失败！");
    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onWait(DownloadTask task) {

    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    /**
     * Shown and hidden by showUpLoadLoading and hideUploadLoading for image-and-video uploads.
     */
    protected SweetAlertDialog mUploadDialog;

    public void hideUploadLoading() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }
    /**
     * Progress dialog for uploadImage, which shows and dismisses it directly.
     */
    private SweetAlertDialog uploadDialog;
    public void showUpLoadLoading() {
        // Each call creates a new dialog and stores it in the field, replacing the previous one.
        mUploadDialog = DialogUtils.progressDialog(this, "文件上传中，请稍候...");
        mUploadDialog.show();
    }

    @Override
    public void onTaskRunning(DownloadTask task) {

    }

    /**
     * Empty; upload errors are handled in the per-call upload listeners instead.
     */
    @Override
    public void onError(Throwable e) {

    }

    /**
     * Back handling used when mControlBackBtn is false; empty here, so back does nothing unless a
     * subclass overrides it.
     */
    @Override
    protected void onBackBtnClick() {

    }

    @Override
    protected void functionClick() {

    }

    @Override
    protected void function2Click() {

    }

    /**
     * Left empty; view setup happens in onCreate through createAgentWeb and themeConfig.
     */
    @Override
    protected void initView() {

    }
}
