/*
 * Presenter for the 我的 screen; it only creates a MineModel and adds no behaviour.
 */
package com.hzy.facerecognition.activity.mine;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;

public class MinePresenter extends BaseMvpPresenter<MineContract.View> implements MineContract.Presenter {
    private final MineContract.Model mModel;

    public MinePresenter() {
        mModel = new MineModel();
    }


}
