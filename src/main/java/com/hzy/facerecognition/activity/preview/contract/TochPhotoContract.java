/*
 * Declares the MVP roles used by TouchMediaActivity, whose view receives a TochPhotoBean through
 * onSuccess; Model and Presenter are empty.
 */
package com.hzy.facerecognition.activity.preview.contract;

import com.hzy.facerecognition.common.bean.TochPhotoBean;
import com.hzy.modulebase.mvp.BaseMvpView;

/**
 * 通用
 */
public interface TochPhotoContract {
    interface View extends BaseMvpView{
        void onSuccess(TochPhotoBean tochPhotoBean);
    }

    interface Model{
    }

    interface Presenter{
    }
}
