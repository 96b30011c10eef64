/*
 * Presenter bound to a BaseH5Contract.View, with no behaviour beyond attachView.
 */
package com.hzy.facerecognition.mvp.base;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;

public class BaseH5Presenter extends BaseMvpPresenter<BaseH5Contract.View> {
}
