/*
 * Declares the upload handshake between the area screen and its presenter: the presenter uploads
 * one area, and the view receives either the saved copy or a failure signal.
 */
package com.hzy.facerecognition.activity.area;

import com.hzy.modulebase.bean.acquisition.ProjectAttendMapVOListDTO;
import com.hzy.modulebase.mvp.BaseMvpView;

public interface AreaContract {

    interface View extends BaseMvpView {
        void uploadAreaSuccess(ProjectAttendMapVOListDTO bean);

        void uploadAreaFail();
    }

    interface Presenter {
        void uploadArea(ProjectAttendMapVOListDTO bean);

    }
}
