package com.hzy.facerecognition.activity.login;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface LoginContract {
    interface View extends BaseMvpView {
        void onLoginSuccess();

        void onLoginError(String msg);

        void requestVerificationCodeSucceed(String sid);
    }

    interface Model {
    }

    interface Presenter {
        void requestOauthToken(int loginType, String username, String password, String code, String sid, String tenantId);

        void requestVerificationCode(String phone);

        void reqAttendanceInfo();
    }
}
