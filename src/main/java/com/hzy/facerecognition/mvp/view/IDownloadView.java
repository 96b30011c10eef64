/*
 * Callbacks a download flow drives: show with the running Disposable, hide when done, or report a
 * failure message.
 */
package com.hzy.facerecognition.mvp.view;

import io.reactivex.disposables.Disposable;

/**
 * A view that shows a file download in progress; dismissing it disposes the download.
 */
public interface IDownloadView {
    void showDownloadDialog(Disposable disposable);

    void hideDownloadDialog();

    void onFailure(String message);
}
