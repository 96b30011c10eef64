/*
 * Links the screen's success and failure callbacks with two presenter entry points: one for a live
 * camera frame, one for a reference path plus Base64 image.
 */
package com.hzy.facerecognition.activity.face_recognition_online;

import androidx.camera.core.ImageProxy;

import com.hzy.modulebase.mvp.BaseMvpView;

public interface FaceRecognitionOnlineContract {

    interface View extends BaseMvpView {

        void compareSucceed(String fileLocal);

        void compareFailed();
    }

    interface Presenter {

        void faceComparing(ImageProxy image);

        void compare(String path, String imageBase64);
    }
}
