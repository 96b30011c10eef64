/*
 * Sends the reset request as a form post and turns the response into a call on the attached view.
 * Both password entries go through Md5Utils.getMD5 before they are placed in the map, alongside
 * the id, account and verification code.
 */
package com.hzy.facerecognition.activity.reset_password;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordPresenter extends BaseMvpPresenter<ResetPasswordContract.View>
        implements ResetPasswordContract.Presenter {

    @Override
    public void resetPassword(String id, String phone, String code, String firstPassword, String secondPassword) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("account", phone);
        params.put("verifyCode", code);
        params.put("newPassword", Md5Utils.getMD5(firstPassword));
        params.put("newPassword1", Md5Utils.getMD5(secondPassword));
        HZYBaseRequest.getInstance().post(mView).form("/api/blade-system/user/update-password-by-code", params, new BaseResultListener() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // The view may have detached while the request was pending, and returning early
                // avoids calling into a view that is no longer attached.
                if (!isViewAttached()) {
                    return;
                }
                // Any exception thrown while reading the response, or by the view callbacks, is
                // reported with a fixed connection message and does not reach the network layer.
                try {
                    if (bean.isSuccess()) { // 重置密码成功
                        mView.resetPasswordSucceed();
                    } else {
                        mView.requestFailure(bean.getMsg());
                    }
                } catch (Exception e) { // 接口返回的数据不合法
                    mView.requestFailure("无法连接服务器");
                }
            }

            @Override
            public boolean onError(final Throwable t, int code) {
                // Transport errors go to the view's onFailure with the same fixed message, not to
                // requestFailure.
                if (isViewAttached()) {
                    mView.onFailure("无法连接服务器");
                }
                return false;
            }
        });
    }

}
