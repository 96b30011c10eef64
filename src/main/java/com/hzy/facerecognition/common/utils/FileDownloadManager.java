package com.hzy.facerecognition.common.utils;

import android.content.Context;
import android.net.Uri;

import com.hzy.module_network.oss.OSSHelper;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.utils.FileUtils;

/**
 * Downloads a server file under its own (decoded) name, into Constants.FilePath.DOWN_PATH or a given folder,
 * through OSSHelper.
 */
public class FileDownloadManager {
    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    public void ossFileDownload(Context ctx, String url, OSSHelper.BaseOSSDownloadListener listener) {
        ossFileDownload(ctx, url, Constants.FilePath.DOWN_PATH, listener);
    }

    public void ossFileDownload(Context ctx, String url, String dir, OSSHelper.BaseOSSDownloadListener listener) {
        FileUtils.createOrExistsDir(dir);
        OSSHelper.getInstance().ossFileDownload(ctx, url, dir + "/" + Uri.decode(FileUtils.getFileName(url)), listener);
    }
}
