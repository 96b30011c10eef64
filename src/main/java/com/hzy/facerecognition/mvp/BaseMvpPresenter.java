/*
 * Keeps the attached view; isViewAttached reports whether attachView was given a non-null one.
 */
package com.hzy.facerecognition.mvp;

/**
 * Base of the screens' presenters: holds the view they report to.
 */
public class BaseMvpPresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
