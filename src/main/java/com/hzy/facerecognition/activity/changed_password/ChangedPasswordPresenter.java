/*
 * Hashes the old, new and repeated passwords with Md5Utils.getMD5 and posts them as form fields to
 * the update-password endpoint. The loading dialog is shown before the request and hidden on every
 * outcome. A response with isSuccess calls changedSucceed, any other response passes the server's
 * msg to changedFailure, and a request error passes a fixed retry message instead.
 */
package com.hzy.facerecognition.activity.changed_password;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;
import com.hzy.module_network.retrofit2.HZYBaseRequest;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.modulebase.utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangedPasswordPresenter extends BaseMvpPresenter<ChangedPasswordContract.View> implements ChangedPasswordContract.Presenter {

    @Override
    public void changedPassword(String oldPassword, String newPassword, String reEnterPassword) {
        mView.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", Md5Utils.getMD5(oldPassword));
        map.put("newPassword", Md5Utils.getMD5(newPassword));
        // The repeated password travels as "newPassword1", so the server receives both hashes even
        // though the activity already checked that they match.
        map.put("newPassword1", Md5Utils.getMD5(reEnterPassword));
        HZYBaseRequest.getInstance().post(mView, true)
                .form("api/blade-system/user/update-password", map, new BaseResultListener() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        mView.hideLoading();
                        if (bean.isSuccess()) {
                            mView.changedSucceed();
                        } else {
                            mView.changedFailure(bean.getMsg());
                        }
                    }

                    @Override
                    public boolean onError(Throwable e, int code) {
                        mView.hideLoading();
                        // The error's details are not shown; the user always sees the same fixed
                        // text for a failed request.
                        mView.changedFailure("密码修改失败，请稍后重试！");
                        return false;
                    }
                });
    }
}
