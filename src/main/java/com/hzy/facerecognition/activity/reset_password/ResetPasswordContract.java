/*
 * Pairs the reset screen's two outcome callbacks, success or a failure message, with the
 * presenter's single reset request.
 */
package com.hzy.facerecognition.activity.reset_password;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface ResetPasswordContract {

    interface View extends BaseMvpView {
        void resetPasswordSucceed();
        void requestFailure(String message);
    }

    interface Presenter {
        void resetPassword(String id, String phone, String code, String firstPassword, String secondPassword);
    }

}
