package com.hzy.facerecognition.common.utils;

import android.app.Activity;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.main.VersionCheckListener;
import com.hzy.facerecognition.common.bean.VersionBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers the server's newer version and downloads its APK into Constants.FilePath.HZY_PATH; the
 * listener gets downloadCompleted(path) on the main thread.
 */
public class VersionUpUtils {
    private static final VersionUpUtils INSTANCE = new VersionUpUtils();

    public static VersionUpUtils getInstance() {
        return INSTANCE;
    }

    public void needUpdateVersion(Activity activity, VersionBean bean, VersionCheckListener listener) {
        if (Integer.parseInt(bean.getVersion()) <= Utils.getLocalVersionCode(activity)) {
            return;
        }
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(activity.getString(R.string.prompt_new_version))
                .setMessage(bean.getUpload_description());
        if (!bean.isForced_flag()) {
            builder.addAction(activity.getString(R.string.dialog_cancel), (dialog, index) -> dialog.dismiss());
        }
        builder.addAction(activity.getString(R.string.btn_update), (dialog, index) -> {
            dialog.dismiss();
            TUtils.showShort(activity.getString(R.string.prompt_downloading));
            download(activity, bean, listener);
        });
        QMUIDialog dialog = builder.create();
        dialog.setCancelable(!bean.isForced_flag());
        dialog.show();
    }

    private void download(Activity activity, VersionBean bean, VersionCheckListener listener) {
        File apk = new File(Constants.FilePath.HZY_PATH, "app_" + bean.getVersion() + ".apk");
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(bean.getDownload_url()).build()).execute();
                 InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                activity.runOnUiThread(() -> listener.downloadCompleted(apk.getPath()));
            } catch (Exception e) {
                apk.delete();
                activity.runOnUiThread(() -> TUtils.showShort(activity.getString(R.string.prompt_download_failed)));
            }
        }).start();
    }
}
