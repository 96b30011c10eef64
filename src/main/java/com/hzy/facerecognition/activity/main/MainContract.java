/*
 * Defines the MVP contract: the presenter requests attendance info, and the view is told of
 * success or failure through two callbacks.
 */
package com.hzy.facerecognition.activity.main;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface MainContract {
    interface View extends BaseMvpView {
        void onAttendanceInfoSuccess();
        void onAttendanceInfoFail();
    }

    interface Model {
    }

    interface Presenter {
        void reqAttendanceInfo();
    }
}
