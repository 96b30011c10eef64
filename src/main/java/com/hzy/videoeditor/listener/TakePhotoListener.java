/*
 * Camera2View calls this on the main thread with the path it wrote.
 */
package com.hzy.videoeditor.listener;

/**
 * Told when Camera2View has written a photo.
 */
public interface TakePhotoListener {

    void onTakePhotoFinish(String path);
}
