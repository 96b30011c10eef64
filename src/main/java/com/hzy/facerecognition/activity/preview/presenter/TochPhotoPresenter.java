/*
 * Presenter bound to a TochPhotoContract.View through BaseMvpPresenter; it declares no methods of
 * its own.
 */
package com.hzy.facerecognition.activity.preview.presenter;

import com.hzy.facerecognition.activity.preview.contract.TochPhotoContract;
import com.hzy.facerecognition.activity.preview.model.TochPhotoModel;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;

/**
 * preview的controller
 * @ClassName:TochPhotoPresenter
 *
 */
public class TochPhotoPresenter extends BaseMvpPresenter<TochPhotoContract.View>
        implements TochPhotoContract.Presenter {

    /**
     * A fresh TochPhotoModel is created for each presenter instance.
     */
    private final TochPhotoContract.Model mModel = new TochPhotoModel();

}
