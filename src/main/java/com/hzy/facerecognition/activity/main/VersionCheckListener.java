/*
 * Callbacks through which version checks report their start, their result and their failure.
 */
package com.hzy.facerecognition.activity.main;

import com.hzy.facerecognition.common.bean.VersionBean;

public interface VersionCheckListener {
    void onVersionCheckStart();

    void onVersionCheckSuccess(boolean silent, VersionBean versionBean);

    void onVersionCheckFailure();

    void downloadCompleted(String localPath);
}
