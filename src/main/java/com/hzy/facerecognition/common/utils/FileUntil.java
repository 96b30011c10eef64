package com.hzy.facerecognition.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.hzy.facerecognition.activity.preview.BaseCommonVideoActivity;
import com.hzy.facerecognition.activity.preview.FilePreviewActivity;
import com.hzy.facerecognition.activity.preview.PDFPreviewActivity;
import com.hzy.facerecognition.activity.preview.TochPhotoActivity;
import com.hzy.modulebase.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens an attachment in the app's preview for its kind: photos in the gallery (with all the
 * paths and this one's position), videos in the player, pdf/txt in the PDF preview, the rest in
 * the office preview.
 */
public class FileUntil {

    public static void IntentFile(String path, String name, Activity activity, int position, List<String> paths) {
        Intent intent;
        if (Utils.checkIsImage(path)) {
            intent = new Intent(activity, TochPhotoActivity.class);
            intent.putExtra("photoPathList", new ArrayList<>(paths));
            intent.putExtra("photoListPosition", position);
        } else if (Utils.checkIsVideo(path)) {
            intent = new Intent(activity, BaseCommonVideoActivity.class);
            intent.putExtra("fileUrl", path);
        } else if (path.toLowerCase().endsWith(".pdf") || path.toLowerCase().endsWith(".txt")) {
            intent = new Intent(activity, PDFPreviewActivity.class);
            intent.putExtra("fileUrl", path);
            intent.putExtra("fileName", name);
        } else {
            intent = new Intent(activity, FilePreviewActivity.class);
            intent.putExtra("h5_url", path);
            intent.putExtra("h5_name", name);
            intent.putExtra("h5_has_nav", true);
        }
        activity.startActivity(intent);
    }
}
