/*
 * Pairs the view callbacks for the phone-verification screen with the presenter's two actions:
 * requesting an SMS code, then checking it against the returned sid.
 */
package com.hzy.facerecognition.activity.forget_password;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface ForgetPasswordContract {

    interface View extends BaseMvpView {

        void showLoading(String msg);

        void requestVerificationCodeSucceed(String sid);

        void requestFailure(String msg);

        void checkVerificationCodeSucceed();

        void checkVerificationCodeFailure(String msg);

    }

    interface Presenter {

        void requestVerificationCode(String phone);

        void checkVerificationCode(String phone, String sid, String code);
    }
}
