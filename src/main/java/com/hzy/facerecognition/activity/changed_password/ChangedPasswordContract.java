/*
 * Declares the handshake for a password change: the presenter takes the old, new and repeated
 * passwords, and the view is told of success or of failure with a message.
 */
package com.hzy.facerecognition.activity.changed_password;

import com.hzy.modulebase.mvp.BaseMvpView;

/**
 * 修改密码
 */
public interface ChangedPasswordContract {

    interface View extends BaseMvpView {
        void changedSucceed();

        void changedFailure(String msg);
    }

    interface Presenter {
        void changedPassword(String oldPassword, String newPassword, String reEnterPassword);
    }

}
