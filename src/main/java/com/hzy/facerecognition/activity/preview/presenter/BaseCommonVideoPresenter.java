/*
 * Presenter bound to a BaseCommonVideoContract.View through BaseMvpPresenter; it adds no methods
 * of its own and only creates a model for its own use.
 */
package com.hzy.facerecognition.activity.preview.presenter;

import com.hzy.facerecognition.activity.preview.contract.BaseCommonVideoContract;
import com.hzy.facerecognition.activity.preview.model.BaseCommonVideoModel;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;

/**
 * 播放视频的presenter
 * @ClassName:BaseCommonVideoPresenter
 *
 */
public class BaseCommonVideoPresenter extends BaseMvpPresenter<BaseCommonVideoContract.View>
        implements BaseCommonVideoContract.Presenter {

    /**
     * Each presenter instance gets its own model.
     */
    private final BaseCommonVideoContract.Model mModel = new BaseCommonVideoModel();

}
