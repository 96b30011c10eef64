/*
 * MVP contract for the recording screen; only View adds a method, onSuccess, which
 * RecordedActivity leaves empty.
 */
package com.hzy.facerecognition.activity.record;

import com.hzy.modulebase.bean.chooseimage.RecordedBean;
import com.hzy.modulebase.mvp.BaseMvpView;

public interface RecordedContract {

    interface Presenter {

    }

    interface Model {

    }

    interface View extends BaseMvpView {

        void onSuccess(RecordedBean data);
    }

}
