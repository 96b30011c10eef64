/*
 * Declares the loading and error callbacks that an H5 screen's view must provide.
 */
package com.hzy.facerecognition.mvp.base;

public interface BaseH5Contract {

    interface View {

        void showLoading();

        void hideLoading();

        void onError(Throwable e);
    }
}
