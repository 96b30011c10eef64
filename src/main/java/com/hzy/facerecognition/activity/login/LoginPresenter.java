/*
 * Drives the login screen: it sends the OAuth token request for either password or SMS-code login,
 * requests SMS codes, and for accounts with the "assessor" permission fetches attendance data and
 * prepares a face baseline photo before reporting success. Control runs from requestOauthToken to
 * reqAttendanceInfo, then through a Glide download into cropPhoto, and each branch ends in either
 * onLoginSuccess or onLoginError on the view. SMS login needs the sid delivered by
 * requestVerificationCode first. Tenant, token, attendance data and photo paths are stored through
 * the OauthHelper singleton, and the angle field is shared across crop retries.
 */
package com.hzy.facerecognition.activity.login;

import android.graphics.Bitmap;

import com.ai.face.base.baseImage.AddFaceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.utils.BitmapUtil;
import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.api.manage.LoginAPI;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.bean.other.SidBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.NetUtils;
import com.hzy.modulebase.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class LoginPresenter extends BaseMvpPresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Created here but never read by the shown methods, which call HZYBaseRequest directly.
     */
    private final LoginContract.Model mModel = new LoginModel();

    @Override
    public void requestOauthToken(int loginType, String username, String password, String code, String sid, String tenantId) {
        mView.showLoading();
        // The tenant is stored before the request is sent, so it stays saved even when the login
        // fails.
        OauthHelper.getInstance().saveTenantId(tenantId);
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        // loginType 0 means username and password; any other value is treated as SMS-code login,
        // where the phone number, not a password, is encrypted.
        if (loginType == 0) {
            params.put("username", username);
            params.put("password", SM2Util.encrypt(password));
            params.put("grant_type", "password");
        } else {
            params.put("phone", SM2Util.encrypt(username));
            params.put("grant_type", "sms_code");
            // A null sid is sent as an empty string rather than being left out.
            params.put("id", sid == null ? "" : sid);
            params.put("value", code);
        }
        params.put("scope", "all");
        params.put("type", "account");

        // The same params are appended as a query string and also sent as the JSON body; because
        // HashMap iteration order is not fixed, the order of the query parameters can vary, e.g.
        // "?scope=all&tenantId=...&type=account...".
        StringBuilder url = new StringBuilder(LoginAPI.OAUTH_TOKEN);
        boolean isFirstParam = true;
        for (String key : params.keySet()) {
            url.append(isFirstParam ? "?" : "&");
            isFirstParam = false;
            url.append(key + "=" + params.get(key));
        }
        HZYBaseRequest.getInstance().post(mView, false).json(url.toString(), params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.isSuccess()) {
                    OauthInfoBean oauthInfo = JUtils.parseObject(bean.getDataJson(), OauthInfoBean.class);
                    if (oauthInfo != null) {
                        // The GreenDao instance is reset before the new token is saved.
                        GreenDaoManager.resetInstance();
                        OauthHelper.getInstance().saveOauthInfo(oauthInfo);
                        // Only assessors go through the attendance-photo flow; all other users
                        // finish login as soon as the token is stored.
                        if (OauthHelper.getInstance().hasPermission("assessor")) {
                            reqAttendanceInfo();
                        } else {
                            mView.onLoginSuccess();
                        }
                    } else {
                        mView.onLoginError(bean.getMsg());
                    }
                } else {
                    mView.onLoginError(bean.getMsg());
                }
            }

            @Override
            public boolean onError(Throwable e, int code) {
                // A network or transport failure shows the generic login error string rather than
                // a server message.
                mView.onLoginError(mView.getContext().getString(R.string.login_error));
                return false;
            }
        });
    }

    @Override
    public void requestVerificationCode(String phone) {
        mView.showLoading();
        Map<String, Object> params = new HashMap<>();
        // The SMS request always uses tenant "000000", whatever tenant is later passed to
        // requestOauthToken.
        params.put("tenantId", "000000");
        params.put("phone", SM2Util.encrypt(phone));
        HZYBaseRequest.getInstance().post(mView).query("/api/blade-auth/oauth/sms/send-validate", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // The view may be detached while the request is in flight, so the callback does
                // nothing in that case.
                if (!isViewAttached()) return;
                // A parse failure, such as a null SidBean, is caught here and shown as a login
                // error with the exception message.
                try {
                    if (bean.isSuccess()) {
                        mView.hideLoading();
                        SidBean sidBean = JUtils.parseObject(bean.getDataJson(), SidBean.class);
                        mView.requestVerificationCodeSucceed(sidBean.getId());
                    } else {
                        mView.onLoginError(bean.getMsg());
                    }
                } catch (Exception e) {
                    mView.onLoginError(e.getMessage());
                }
            }


            @Override
            public boolean onError(Throwable e, int code) {
                if (isViewAttached()) {
                    mView.onFailure("无法连接服务器");
                }
                return false;
            }
        });
    }

    private String mFileDownloadUrl;
    private String deleteFilePath;


    @Override
    public void reqAttendanceInfo() {
        HZYBaseRequest.getInstance().get(mView, false).nudeQuery("api/blade-projectlot/projectLot/projectLotByPhoneAndDeptId", new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (!isViewAttached()) return;
                AttendanceBean attendanceInfo = JUtils.parseObject(bean.getDataJson(), AttendanceBean.class);
                if (attendanceInfo != null) {
                    // The stored URL is read before saveAttendanceInfo runs, so it reflects the
                    // value held from an earlier login.
                    String lastAttendancePhotoUrl = OauthHelper.getInstance().getAttendancePhotoUrl();
                    OauthHelper.getInstance().saveAttendanceInfo(attendanceInfo);
                    // Only code 200 triggers the photo checks; any other code completes login
                    // without a photo.
                    if (200 == attendanceInfo.getCode()) {
                        String link = null;
                        try {
                            // Takes the first unit, then its first assessor, then that assessor's
                            // first file; an empty list at any level leaves link null.
                            link = attendanceInfo.getPartConstUnitVOList().get(0).getPartConstUnitAssessorVOList().get(0).getFileList().get(0).getLink();
                        } catch (IndexOutOfBoundsException e) {
                            // 没有参建单位、考核人员或照片：走下面无考勤照片的分支
                        }
                        // link is assigned inside the try block, so this final copy is what the
                        // anonymous Glide callbacks capture.
                        String fileLink = link;
                        // 已经有照片并且是同一张直接登录
                        if (lastAttendancePhotoUrl.equals(fileLink)) {
                            mView.onLoginSuccess();
                        } else if (NetUtils.hasNetwork(mView.getContext())) {
                            if (!StrUtils.isEmpty(fileLink)) {
                                Glide.with(mView.getContext()).asBitmap().load(fileLink).addListener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // A failed download clears the stored photo URL but still
                                        // completes login. Returning false lets Glide pass the
                                        // failure on to the target as usual.
                                        OauthHelper.getInstance().clearAttendancePhotoUrl();
                                        mView.onLoginSuccess();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide deliver the bitmap to the
                                        // SimpleTarget below.
                                        return false;
                                    }
                                }).override(720, 1280).sizeMultiplier(0.9f).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        // The face cache is emptied and angle is reset to 0 before
                                        // the first crop attempt, since angle carries over between
                                        // attempts.
                                        FileUtils.deleteAllInDir(FaceAIConfig.CACHE_BASE_FACE_DIR);
                                        angle = 0;
                                        cropPhoto(bitmap, fileLink);
                                    }
                                });
                            } else {
                                // A 200 response with no photo link logs the user out, because
                                // assessors cannot continue without a baseline photo.
                                OauthHelper.getInstance().logout();
                                mView.onLoginError("登录失败，无考勤照片");
                            }
                        } else {
                            OauthHelper.getInstance().logout();
                            mView.onLoginError(mView.getContext().getString(R.string.network_unavailable));
                        }
                    } else {
                        mView.onLoginSuccess();
                    }
                } else {
                    OauthHelper.getInstance().logout();
                    mView.onLoginError(mView.getContext().getString(R.string.login_error));
                }
            }


            @Override
            public boolean onError(Throwable e, int code) {
                // Logout happens even when the view is gone, so no half-finished session is left
                // behind.
                OauthHelper.getInstance().logout();
                if (isViewAttached()) {
                    mView.onFailure("无法连接服务器");
                    mView.onLoginError(mView.getContext().getString(R.string.login_error));
                }

                return false;
            }
        });
    }


    /**
     * Shared by all the recursive cropPhoto calls for one download; it grows by 90 after each
     * failed attempt.
     */
    private int angle = 0;

    /**
     * 剪裁考勤照片，失败时每次旋转90度重试
     */
    private void cropPhoto(Bitmap bitmap, String fileLink) {
        // On a retry, the bitmap passed in is rotated by the current angle before cropping.
        if (angle > 0) {
            bitmap = BitmapUtil.getRotateBitmap(bitmap, angle);
        }
        // bitmap may have been reassigned above, so this final reference holds the rotated image
        // for the callback and for the next retry.
        Bitmap scaleResource = bitmap;
        // The cropped face is written under the cache directory as "Crop_" plus the file name from
        // the URL.
        AddFaceUtils.Companion.getInstance(MyApplication.getIns()).disposeBaseFaceImage(bitmap, FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(fileLink), new AddFaceUtils.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The full image is saved at quality 60 and the crop at quality 100; both paths
                // are stored so that later logins can reuse them.
                OauthHelper.getInstance().saveAttendancePhotoLocalPath(BitmapUtil.saveBitmapImage(scaleResource, FaceAIConfig.CACHE_BASE_FACE_DIR, FileUtils.getFileName(fileLink), 60));
                OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(BitmapUtil.saveBitmapImage(bitmap, FaceAIConfig.CACHE_BASE_FACE_DIR, "Crop_" + FileUtils.getFileName(fileLink), 100));
                Timber.i("保存裁剪图片: %s", FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(fileLink));
                mView.onLoginSuccess();
            }

            @Override
            public void onFailed(String msg, int code) {
                angle = angle + 90;
                // Traced from 0: each failure raises angle to 90, then 180, then 270, then 360,
                // which stops, so there are at most four attempts.
                if (angle <= 270) {
                    cropPhoto(scaleResource, fileLink);
                } else {
                    OauthHelper.getInstance().saveAttendancePhotoLocalPath(BitmapUtil.saveBitmapImage(scaleResource, FaceAIConfig.CACHE_BASE_FACE_DIR, FileUtils.getFileName(fileLink), 60));
                    // After the last failure the full photo is still saved, but the crop path is
                    // set to an empty string and login is reported as an error.
                    OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath("");
                    Timber.i("保存裁剪图片失败: %s", msg);
                    mView.onLoginError(msg);
                }
            }
        });
    }
}
