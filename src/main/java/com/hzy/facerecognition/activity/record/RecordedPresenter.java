/*
 * Presenter that RecordedActivity creates and attaches in initView; it only holds a RecordedModel.
 */
package com.hzy.facerecognition.activity.record;

import com.hzy.facerecognition.mvp.BaseMvpPresenter;

public class RecordedPresenter extends BaseMvpPresenter<RecordedContract.View>
        implements RecordedContract.Presenter {

    private final RecordedContract.Model mModel = new RecordedModel();

}
