/*
 * Groups the MVP roles for a file-information screen whose view receives a FileDetailBean through
 * onSuccess; Model and Presenter are empty.
 */
package com.hzy.facerecognition.activity.preview.contract;

import com.hzy.facerecognition.common.bean.FileDetailBean;
import com.hzy.modulebase.mvp.BaseMvpView;

/**
 * 文件信息
 */
public interface FileDetailContract {
    interface View extends BaseMvpView{
        void onSuccess(FileDetailBean fileDetailBean);
    }

    interface Model{
    }

    interface Presenter{
    }
}
