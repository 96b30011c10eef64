/*
 * Groups the MVP roles for a screen whose view receives a BaseCommonVideoBean through onSuccess;
 * Model and Presenter declare nothing.
 */
package com.hzy.facerecognition.activity.preview.contract;

import com.hzy.facerecognition.common.bean.BaseCommonVideoBean;
import com.hzy.modulebase.mvp.BaseMvpView;

public interface BaseCommonVideoContract {
    interface View extends BaseMvpView{
        void onSuccess(BaseCommonVideoBean baseCommonVideoBean);
    }

    interface Model{
    }

    interface Presenter{
    }
}
