/*
 * Implements the two network steps of phone verification for ForgetPasswordActivity.
 * requestVerificationCode posts the number to the SMS send endpoint and passes the returned id
 * back to the view as the sid. checkVerificationCode later posts the phone, that sid and the typed
 * code to a validation endpoint. Each call shows a loading dialog first and hides it in every
 * callback, but only the first call stops early when the view is detached.
 */
package com.hzy.facerecognition.activity.forget_password;

import com.hzy.facerecognition.common.utils.SM2Util;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.bean.other.SidBean;
import com.hzy.modulebase.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordPresenter extends BaseMvpPresenter<ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {

    @Override
    public void requestVerificationCode(String phone) {
        // The loading dialog opened here is dismissed in each callback branch below.
        mView.showLoading("请求中");

        Map<String, Object> queryParamsMap = new HashMap<>();
        // The phone is passed through SM2Util.encrypt for this request only, and tenantId is a
        // fixed value.
        queryParamsMap.put("phone", SM2Util.encrypt(phone));
        queryParamsMap.put("tenantId", "000000");
        HZYBaseRequest.getInstance().post(mView).query("/api/blade-auth/oauth/sms/send-validate",
                queryParamsMap, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mView.hideLoading();
                        // A parse failure or a missing data object is reported as a generic
                        // failure instead of escaping the callback.
                        try {
                            if (responseBean.isSuccess()) {
                                SidBean sidBean = JUtils.parseObject(responseBean.getDataJson(), SidBean.class);
                                mView.requestVerificationCodeSucceed(sidBean.getId());

                            } else {
                                mView.requestFailure(responseBean.getMsg());
                            }

                        } catch (Exception e) {
                            mView.requestFailure("请求异常");
                        }
                    }

                    @Override
                    public boolean onError(Throwable t, int responseBodyCode) {
                        if (!isViewAttached()) {
                            return false;
                        }
                        mView.hideLoading();
                        // Transport errors go to the base view's onFailure, not to requestFailure,
                        // so no dialog from this screen is shown.
                        mView.onFailure("请求异常");
                        return false;
                    }
                });
    }

    @Override
    public void checkVerificationCode(String phone, String sid, String code) {
        mView.showLoading("请求中");

        // The three query fields send the sid under "id" and the code under "value". The phone is
        // sent as typed here, without the encryption used when requesting the code.
        Map<String, Object> queryParamsMap = new HashMap<>(3);
        queryParamsMap.put("phone", phone);
        queryParamsMap.put("id", sid);
        queryParamsMap.put("value", code);
        HZYBaseRequest.getInstance().post(mView).query("/api/blade-resource/sms/endpoint/validate-message-notDelCode",
                queryParamsMap, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        mView.hideLoading();
                        // Only the response's success flag is examined, so any failed validation
                        // shows the same "enter the correct code" message.
                        if (responseBean.isSuccess()) {
                            mView.checkVerificationCodeSucceed();

                        } else {
                            mView.checkVerificationCodeFailure("请输入正确的验证码");
                        }
                    }

                    @Override
                    public boolean onError(Throwable t, int responseBodyCode) {
                        mView.hideLoading();
                        mView.checkVerificationCodeFailure("请求异常");
                        return false;
                    }
                });
    }
}
