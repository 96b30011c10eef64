/*
 * Presenter bound to a FileDetailContract.View through BaseMvpPresenter; it declares no methods of
 * its own.
 */
package com.hzy.facerecognition.activity.preview.presenter;

import com.hzy.facerecognition.activity.preview.contract.FileDetailContract;
import com.hzy.facerecognition.activity.preview.model.FileDetailModel;
import com.hzy.facerecognition.mvp.BaseMvpPresenter;

/**
 * 文件详情的presenter
 * @ClassName:FileDetailPresenter
 *
 */
public class FileDetailPresenter extends BaseMvpPresenter<FileDetailContract.View>
        implements FileDetailContract.Presenter {

    /**
     * A fresh FileDetailModel is created for each presenter instance.
     */
    private final FileDetailContract.Model mModel = new FileDetailModel();

}
