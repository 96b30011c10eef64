/*
 * Relays Aria download outcomes to a ChooseImageActivity: setListener stores the activity, then
 * completion calls taskComplete and failure calls taskFail, dropping the exception.
 */
package com.hzy.facerecognition.activity.choose_image;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 文件下载
 * @see com.arialyy.aria.core.Aria
 */
public final class ChooseImageActivity$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private ChooseImageActivity obj;

  @Override
  public void onTaskComplete(DownloadTask task) {
    this.obj.taskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    this.obj.taskFail(task);
  }

  @Override
  public void setListener(Object obj) {
    // Must run before either callback, since both dereference this field.
    this.obj = (ChooseImageActivity) obj;
  }
}
