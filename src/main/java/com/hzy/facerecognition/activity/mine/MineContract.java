/*
 * Empty MVP contract for the 我的 screen: view, presenter and model roles.
 */
package com.hzy.facerecognition.activity.mine;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface MineContract {
    interface View extends BaseMvpView {

    }

    interface Presenter {

    }

    interface Model {

    }
}
