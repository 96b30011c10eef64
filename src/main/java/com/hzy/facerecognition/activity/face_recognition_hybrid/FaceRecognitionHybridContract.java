/*
 * Declares the two sides of hybrid comparison: the presenter takes a camera frame, and the view
 * gets success with an image path, or failure.
 */
package com.hzy.facerecognition.activity.face_recognition_hybrid;

import androidx.camera.core.ImageProxy;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface FaceRecognitionHybridContract {

    interface View extends BaseMvpView {
        void compareSucceed(String fileLocal);

        void compareFailed();
    }

    interface Presenter {

        void faceComparing(ImageProxy imageProxy);
    }
}
