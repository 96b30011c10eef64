/*
 * Exposes Android features to the page in an AgentWeb WebView, where each @JavascriptInterface
 * method can be called from JavaScript. Results go back to the page in one of three ways:
 * quickCallJs into a named JS function, an activity result set before finish, or an EventBus post.
 * Most calls cast the host activity to BaseH5Activity and hand the work to it. Calls that open a
 * screen first hide the soft keyboard and post the work 200 ms later. The host activity, the class
 * used for nested H5 screens and the AgentWeb instance are set once by the three-argument
 * constructor and shared by every call.
 */
package com.hzy.facerecognition.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hzy.facerecognition.activity.add_area.GPSActivity;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.record.RecordedActivity;
import com.hzy.facerecognition.activity.webivew.H5FullScreenActivity;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.common.utils.FileUntil;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.bean.chooseimage.AttachmentBean;
import com.hzy.modulebase.bean.homepage.AuditPermissionBean;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.Base64Util;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.InputMethodUtil;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.Utils;
import com.just.agentweb.AgentWeb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * js回调接口类
 **/
public abstract class BaseJsCallAndroidMethod {
    /**
     * Every quickCallJs reply goes through this instance's JS entrance back to the page.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Most methods cast this to BaseH5Activity, so with a host of another type those calls throw
     * ClassCastException.
     */
    protected Activity mActivity;
    /**
     * Activity class opened for nested H5 pages, except that a simple name of MainActivity opens
     * H5SimpleActivity instead.
     */
    protected Class mClazz;
    protected AuditPermissionBean mTempAuditPermissionBean;
    /**
     * Holds the last raw attachment JSON from callAndroidInitAttachmentList, stored without
     * parsing.
     */
    protected String mAttachmentList;

    /**
     * All three values are read on every bridge call, so all three must be non-null before the
     * page calls in.
     */
    protected BaseJsCallAndroidMethod(Activity activity, Class<?> clazz, AgentWeb agentWeb) {
        this.mActivity = activity;
        this.mClazz = clazz;
        this.mAgentWeb = agentWeb;
    }
    /**
     * Leaves every field null, so the bridge methods that use mActivity, mClazz or mAgentWeb fail
     * until these are assigned.
     */
    public BaseJsCallAndroidMethod(){}

    private ActivityResultLauncher<Intent> addressSelectLauncher;

    /**
     * js调用安卓打开js传入的H5页面
     * @param path_url                 H5路径
     * @param hasHeader                有标题头
     */
    @JavascriptInterface
    public void callAndroidNavigationTo(String path_url, boolean hasHeader) {

        // Hides the keyboard now and posts the launch 200 ms later on a Handler bound to the
        // calling thread's looper.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {

            // Example: with mClazz MainActivity the page opens in H5SimpleActivity; with mClazz
            // H5SimpleActivity, a new instance of that same class is pushed.
            Intent intent = new Intent(mActivity, "MainActivity".equals(mClazz.getSimpleName()) ? H5SimpleActivity.class : mClazz);
            intent.putExtra("h5_url", path_url);
            intent.putExtra("h5_has_nav", hasHeader);
            // The NAVIGATION request code lets the result set by callAndroidCloseBackNative or
            // callAndroidCloseBackWeb in the child reach this host.
            mActivity.startActivityForResult(intent, Constants.RequestCode.NAVIGATION);
        }, 200);
    }

    /**
     * js调用安卓打开js传入的H5页面
     *
     * @param paramsJson 包含H5路径(path)、是否有标题头(hasNav)和H5参数(params)的JSON
     */

    @JavascriptInterface
    public void callAndroidNavigationTo(String paramsJson) {

        // Parsing happens before the delay, so malformed JSON throws in the bridge call itself; a
        // missing path, hasNav or params key gives a null extra.
        JSONObject jsonObject = JSONObject.parseObject(paramsJson);
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {

            Intent intent = new Intent(mActivity, "MainActivity".equals(mClazz.getSimpleName()) ? H5SimpleActivity.class : mClazz);
            intent.putExtra("h5_url", jsonObject.getString("path"));//h5链接
            intent.putExtra("h5_has_nav", jsonObject.getBoolean("hasNav"));//是否有标题头
            // params is passed as a raw string for the child page to read.
            intent.putExtra("h5_params", jsonObject.getString("params"));//参数

            mActivity.startActivityForResult(intent, Constants.RequestCode.NAVIGATION);

        }, 200);
    }


    /**
     * js调用安卓设置页面标题
     *
     * @param title H5页面title
     */
    @JavascriptInterface
    public void callAndroidNavigationTitle(String title) {

        ((BaseH5Activity) mActivity).setMyActivityTitle(title);
    }

    /**
     * js调用安卓获取用户信息
     */
    @JavascriptInterface
    public void callAndroidGetUserInfo() {
        // Serializes the stored OAuth info and pushes it into the page's getUserInfo function; the
        // JS caller gets no return value.
        OauthInfoBean oauthInfoBean = OauthHelper.getInstance().loadOauthInfo();
        mAgentWeb.getJsAccessEntrace().quickCallJs("getUserInfo", JSON.toJSONString(oauthInfoBean));
    }
    /**
     * js调用安卓获取用户信息（回调getSCUserInfo）
     */
    @JavascriptInterface
    public void callAndroidGetSharedCloudUserInfo() {
        // Sends the same payload as callAndroidGetUserInfo but to getSCUserInfo, and sends nothing
        // when the serialized text is empty.
        String jsonSCUserInfo = JSON.toJSONString(OauthHelper.getInstance().loadOauthInfo());
        if (TextUtils.isEmpty(jsonSCUserInfo))return;
        mAgentWeb.getJsAccessEntrace().quickCallJs("getSCUserInfo", jsonSCUserInfo);
    }


    /**
     * js调用安卓获取AuthHTTPHeader 和 TenantIdHTTPHeader
     *
     * @param isRefresh 是否需要刷新
     */
    @JavascriptInterface
    public void callAndroidGetHTTPHeader(boolean isRefresh) {
        // When a refresh is asked for and the refresh throws, the exception is only printed,
        // getHTTPHeader is never called and the page gets no reply.
        if (isRefresh) {//判断是否需要刷新token
            try {
                HZYBaseRequest.refreshToken();
                mAgentWeb.getJsAccessEntrace().quickCallJs("getHTTPHeader", JSON.toJSONString(getHttpHeader()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Without a refresh, the headers are built from whatever token is stored now.
            mAgentWeb.getJsAccessEntrace().quickCallJs("getHTTPHeader", JSON.toJSONString(getHttpHeader())); //call the method with value
        }


    }

    /**
     * 获取网络拦截头(安卓端)
     */
    private Map<String, String> getHttpHeader() {
        // Builds the headers a page needs to call the backend itself, from the stored account
        // token and tenant id.
        OauthHelper oauthHelper = OauthHelper.getInstance();
        String accountToken = oauthHelper.getAccountToken();
        String authorization = "bearer " + accountToken;
        String tenantId = oauthHelper.getTenantId();
        // Authorization is always Basic plus the Base64 of a fixed client string, the same for
        // every user; the user's token goes in blade-auth.
        String basicAuth = "Basic " + Base64Util.encode("CLIENT_ID:CLIENT_SECRET".getBytes(StandardCharsets.UTF_8));
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", basicAuth);
        // The bearer prefix is added before the check, so blade-auth always carries it, even when
        // the stored token is empty.
        header.put("blade-auth", authorization == null || TextUtils.isEmpty(authorization) ?"": authorization);
        // A null or empty tenant id is sent as an empty string, so the key is always present.
        header.put("Tenant-Id", tenantId == null || TextUtils.isEmpty(tenantId) ?"": tenantId);
        header.put("Accept-Charset", "utf-8");
        header.put("blade-requested-with", "BladeHttpRequest");
        return header;
    }

    /**
     * js调用安卓初始化附件列表
     *
     * @param attachmentList 后台获取的attachment的JSON字符串
     */
    @JavascriptInterface
    public void callAndroidInitAttachmentList(String attachmentList) {
        // Kept on this object before being handed to the host, so both hold the same JSON.
        this.mAttachmentList = attachmentList;
        ((BaseH5Activity) mActivity).cleanH5ResultBeanJson(attachmentList);

    }

    /**
     * js调用安卓启动拍照/选择相册上传图片
     */
    @JavascriptInterface
    public void callAndroidChooseImage(String notify, String paramName, String accept, String selShortName) {
        // The host method takes its arguments in a different order: accept, paramName, notify,
        // selShortName.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {
            ((BaseH5Activity) mActivity).callAndroidChooseImage(accept, paramName, notify, selShortName);
        }, 200);
    }

    /**
     * 单选图片
     */
    @JavascriptInterface
    public void callAndroidSelImage(String selShortName) {
        // Picks one image with no video and no QR decoding, under
        // REQUEST_CODE_PICK_IMAGE_RETURN_BASE64.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {
            ((BaseH5Activity) mActivity).callAndroidSelImage(selShortName, 1, false, false, Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_RETURN_BASE64);
        }, 200);
    }


    /**
     * 选择和相机上传，按类型(第二个参数)分别处理
     */
    @JavascriptInterface
    public void callAndroidChooseTaiShanImage(String notify, String selShortName, String accept, String paramName) {
        // selShortName picks the mode: 3 or 6 choose from the album, 5 takes a watermarked photo,
        // and 1, 2 or 4 open RecordedActivity; any other value does nothing.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {
            //照片选择
            if ("3".equals(selShortName) || "6".equals(selShortName)) {
                ((BaseH5Activity) mActivity).chooseAndUploadImage(notify, paramName, accept, selShortName);
            }
            //带水印的拍照
            else if ("5".equals(selShortName)) {
                ((BaseH5Activity) mActivity).takePhotoWithWatermark(notify, paramName);
            }
            //自定义拍照方案
            else if ("1".equals(selShortName) || "2".equals(selShortName) || "4".equals(selShortName)) {
                Intent intent = new Intent(mActivity, RecordedActivity.class);
                // The corner mark is turned off in the custom camera, so 5 is the only watermarked
                // path.
                intent.putExtra(RecordedActivity.EXTRA_KEY_WATERMARK, false);//是否显示角标
                intent.putExtra("take_flag", "take_photo");//拍照

                // Example: selShortName 2 sets camera_type front, while 1 or 4 set back.
                if ("2".equals(selShortName)) {//前置拍照
                    intent.putExtra("camera_type", "front");
                } else if ("1".equals(selShortName) || "4".equals(selShortName)) {//后置拍照
                    intent.putExtra("camera_type", "back");
                }
                ((BaseH5Activity) mActivity).takeAndUploadImageLauncher(intent, notify, selShortName, paramName);
            }
        }, 200);
    }


    /**
     * js调用安卓从相册单选图片，并识别二维码
     */
    @JavascriptInterface
    public void callAndroidSelImageAndQRCode(String selShortName) {
        // Same single pick as callAndroidSelImage, but the fourth flag is true so the host also
        // decodes a QR code from the picked image.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {
            ((BaseH5Activity) mActivity).callAndroidSelImage(selShortName, 1, false, true, Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_RETURN_BASE64);
        }, 200);
    }

    /**
     * js调用安卓启动从相册选择多张图片或视频
     */
    @JavascriptInterface
    public void callAndroidSelImageAndVideo(String selShortName, int maxImageSelectable) {
        // A limit of zero or less returns at once, without hiding the keyboard or opening the
        // picker.
        if (maxImageSelectable <= 0)
            return;
        InputMethodUtil.hide(mActivity);
        // Allows video (third flag true), with up to maxImageSelectable items, under
        // REQUEST_CODE_PICK_IMAGE_AND_VIDEO.
        new Handler().postDelayed(() -> {
            ((BaseH5Activity) mActivity).callAndroidSelImage(selShortName, maxImageSelectable, true, false, Constants.ResultCode.REQUEST_CODE_PICK_IMAGE_AND_VIDEO);
        }, 200);
    }

    /**
     * js调用安卓启动拍照上传
     */
    @JavascriptInterface
    public void callAndroidTakeImage(String photoFlag, String cameraType) {
        // Plain capture: the QR flag is false and the camera type from JS is passed through as
        // given.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {
            ((BaseH5Activity) mActivity).callAndroidTakeImage(photoFlag, cameraType, false);
        }, 200);
    }

    /**
     * js调用安卓启动摄像头扫描二维码
     */
    @JavascriptInterface
    public void callAndroidTakeImageAndQRCode(String photoFlag) {
        // QR scanning always uses the back camera, whatever the page asks for.
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {
            ((BaseH5Activity) mActivity).callAndroidTakeImage(photoFlag, "back", true);
        }, 200);
    }

    /**
     * js调用安卓上传图片
     */
    @JavascriptInterface
    public void callAndroidUploadImage(String photoList, String callbackMethod) {
        ((BaseH5Activity) mActivity).uploadImage(photoList, callbackMethod);
    }


    /**
     * js(原生方法)调用安卓关闭回退接口
     */
    @JavascriptInterface
    public void callAndroidCloseBackNative(String data) {
        // The result is set before finish, so the opener receives NativeParams in its activity
        // result.
        Intent intent = new Intent();
        intent.putExtra("NativeParams", data);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * js(Web方法)接口调用安卓关闭回退接口
     */
    @JavascriptInterface
    public void callAndroidCloseBackWeb(String callback, String data) {
        // Carries the JS callback name along with the data, so the opener gets both keys in the
        // result Intent.
        Intent intent = new Intent();
        intent.putExtra("callback", callback);
        intent.putExtra("NativeParams", data);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * js调用安卓发送消息
     */
    @JavascriptInterface
    public void callAndroidTransmitInfoToPreviousView(String key, String jsonBack) {

        // 传递信息
        EventBus.getDefault().post(new EventBusBean("call_android_transmit_info_to_previous_view", key, jsonBack));
    }

    /**
     * js调用安卓附件点击事件
     */
    //从js获取文件数组列表，位置及标记(打开或下载)
    @JavascriptInterface
    public void callAndroidOperateAttachment(String attachmentList, int position, boolean isOpenFilePosition) {

        // A null list does nothing; position must be a valid index of the parsed list, or get
        // throws IndexOutOfBoundsException.
        if (attachmentList != null) {
            //取出列表
            List<AttachmentBean> imageBeans = JSONObject.parseArray(attachmentList, AttachmentBean.class);
            AttachmentBean clickBean = imageBeans.get(position);
            if (isOpenFilePosition) {//打开附件，包括图片文件
                // Collects every attachment's path, images or not, in list order and passes them
                // with position to FileUntil.IntentFile.
                List<String> imagePath = new ArrayList<>();
                for (AttachmentBean attachmentBean : imageBeans) {
                    imagePath.add(attachmentBean.getFilePath());
                }
                FileUntil.IntentFile(clickBean.getFilePath(), clickBean.getOriginalName(), mActivity, position, imagePath);
            } else {//下载，包括图片附件下载
                ((BaseH5Activity) mActivity).h5ClickDownloadFile(clickBean);
            }
        }
    }

    /**
     * 获取所有图片文件的路径列表
     */
    private List<String> getPhotoPathList(List<AttachmentBean> attachments) {
        // Keeps the list order and drops paths that Utils.checkIsPic rejects; an empty input gives
        // an empty list.
        List<String> filePathList = new ArrayList<>();
        for (AttachmentBean attachmentBean : attachments) {
            String filePath = attachmentBean.getFilePath();
            //只添加图片后缀的路径
            if (Utils.checkIsPic(filePath)) {
                filePathList.add(filePath);
            }
        }
        return filePathList;
    }

    /**
     * js调用安卓打开原生页面（目前仅支持扫描二维码）
     */
    @JavascriptInterface
    public void callAndroidNavigationToInstance(String windowsName, String params, String callback) {
        JUtils.parseMap(params);

        // Only QRCodeScan is handled, and the callback name goes to the scanner; any other window
        // name does nothing.
        if ("QRCodeScan".equals(windowsName)) {
            //扫描二维码
            InputMethodUtil.hide(mActivity);
            ((BaseH5Activity) mActivity).goScanQRCode(callback);
        }
    }

    /**
     * js调用安卓接口 横竖屏切换
     */
    @JavascriptInterface
    public void callAndroidHorizontalScreen(String path_url, String params) {

        // Works as a toggle: a full-screen host closes itself and goes back to the page that
        // opened it, while any other host opens the URL in H5FullScreenActivity.
        if (mActivity instanceof H5FullScreenActivity) {
            mActivity.finish();

        } else {

            Intent intent = new Intent(mActivity, H5FullScreenActivity.class);
            intent.putExtra("h5_url", path_url);
            intent.putExtra("h5_params", params);
            // Started without a request code, so no activity result comes back from the
            // full-screen page.
            mActivity.startActivity(intent);
        }
    }
    /**
     * js调用安卓接口
     */
    @JavascriptInterface
    public void callAndroidHorizontalScreen(String path_url) {
        // The one-argument JS form forwards an empty params string.
        callAndroidHorizontalScreen(path_url, "");
    }


    /**
     * js调用安卓接口 拨打电话
     */
    @JavascriptInterface
    public void callAndroidCallNumber(String phone) {
        // A null or empty number returns before Utils.call.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Utils.call(mActivity, phone);
    }

    /**
     * js调用安卓接口 打印log
     */
    @JavascriptInterface
    public void callAndroidPrintLog(String msg) {
        // Writes the page's message to the native log through LUtils.i.
        LUtils.i(msg);
    }


    /**
     * js调用安卓接口 拷贝、移动文件
     * 此方法无论成功或失败都会返回结果字符串
     *
     * @param fun      函数名
     * @param srcFile  源文件路径
     * @param destFile 目的文件路径
     * @param isOnlyMv true为移动文件，false为拷贝文件
     *                 两个路径都须在下载文件的保存目录（Download/liaojianbao）内，否则返回false
     */
    @JavascriptInterface
    public void callAndroidRemoveOrCopyFile(String fun, String srcFile, String destFile, boolean isOnlyMv) {
        //移动或拷贝，返回结果都是true或false
        boolean result;
        // Both paths must lie inside Download/liaojianbao in public external storage, as checked
        // by BaseH5Activity.isInsideDir.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "liaojianbao");
        // A null path, or either path outside that folder, gives false without touching any file.
        if (srcFile == null || destFile == null || !BaseH5Activity.isInsideDir(dir, new File(srcFile)) || !BaseH5Activity.isInsideDir(dir, new File(destFile))) {
            result = false;
        } else if (isOnlyMv) {
            // Example: isOnlyMv true moves the file and false copies it; either way fun receives
            // the string true or false.
            result = FileUtils.moveFile(srcFile, destFile);
        } else {
            result = FileUtils.copyFile(srcFile, destFile);
        }
        //调用JS方法并传值
        mAgentWeb.getJsAccessEntrace().quickCallJs(fun, String.valueOf(result));
    }

    /**
     * 退出登录的会话管理
     */
    @JavascriptInterface
    public void callAndroidLogout() {

        // Any exception is only printed; if logout throws, LoginActivity is never opened and the
        // user stays on the current page.
        try {
            final OauthHelper oauthHelper = OauthHelper.getInstance();
            oauthHelper.logout();
            ((BaseH5Activity) mActivity).readyGo(LoginActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用安卓接口 H5页面加载完毕调用
     */
    @JavascriptInterface
    public void callAndroidH5PageReady(String pageName) {
        InputMethodUtil.hide(mActivity);
        new Handler().postDelayed(() -> {

            // Only BaseH5Activity and GPSActivity hosts are told the page is ready; with any other
            // host the posted task does nothing.
            if (mActivity instanceof BaseH5Activity) {
                ((BaseH5Activity) mActivity).onH5PageReady(pageName);

            } else if (mActivity instanceof GPSActivity) {
                ((GPSActivity) mActivity).onH5PageReady(pageName);
            }

        }, 200);
    }
}
