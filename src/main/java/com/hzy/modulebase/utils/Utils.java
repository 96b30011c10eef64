/*
 * General helpers for network state, app version, classifying paths by extension, image
 * compression and saving, and launching camera, gallery and dialer intents. All type checks share
 * extension, which drops any query string and lowercases the result before comparing it with the
 * fixed lists. Photo capture names a timestamped file in the image directory, turns it into a file
 * Uri and hands that to the camera. Choosing photos wraps a content intent for the EasyPhotos
 * screen, and results return through onActivityResult with the given request code.
 */
package com.hzy.modulebase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.hzy.modulebase.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import id.zelory.compressor.Compressor;

/**
 * 通用工具：网络、版本、文件类型、图片压缩、拍照与选图
 */
public class Utils {

    /**
     * The lists hold lowercase extensions without dots, and extension lowercases its input, so
     * matching ignores case.
     */
    private static final List<String> PICS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "amr", "aac", "m4a");
    private static final List<String> FILES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    public interface ZoomLubanInterface {
        void zoomSuccess(String path);

        void zoomFail();
    }

    /**
     * @return -1 无网络，0 WiFi，1 其他网络
     */
    public static int checkNetIsWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Every connection type other than Wi-Fi, mobile or otherwise, gives 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    public static String getLocalVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getLocalVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package; flag 0 asks for no extra data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        // Example: "x/a.JPG?t=1" is cut to "x/a.JPG" and yields "jpg". Without a dot the whole
        // lowercased path comes back and matches no list.
        String name = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean checkIsPic(String path) {
        return PICS.contains(extension(path));
    }

    public static boolean checkIsImage(String path) {
        // Runs the same check as checkIsPic.
        return checkIsPic(path);
    }

    public static boolean checkIsVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    /**
     * 图片、音频或视频
     */
    public static boolean checkIsMedia(String path) {
        // Audio has no checker of its own, so its list is tested directly here.
        return checkIsPic(path) || checkIsVideo(path) || AUDIOS.contains(extension(path));
    }

    /**
     * 可预览的文档
     */
    public static boolean checkIsFile(String path) {
        return FILES.contains(extension(path));
    }

    /**
     * 压缩图片到缓存目录，成功回调压缩后的路径
     */
    public static void zoomWithLuBan(Context context, String path, ZoomLubanInterface listener) {
        try {
            // Compression runs synchronously on the calling thread, and the absolute path of the
            // compressed output file is reported. Any exception, such as one from a missing file,
            // is logged and reported through zoomFail.
            listener.zoomSuccess(new Compressor(context).compressToFile(new File(path)).getAbsolutePath());
        } catch (Exception e) {
            LUtils.e(e);
            listener.zoomFail();
        }
    }

    public static void saveToPath(Bitmap bitmap, String path) {
        File file = new File(path);
        // Parent directories are created first. JPEG at quality 100 is written whatever the
        // extension, and write errors are only logged.
        FileUtils.createOrExistsDir(file.getParent());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LUtils.e(e);
        }
    }

    public static String getFilePathStr() {
        // Creates the directory on every call, so the returned path can be written to.
        FileUtils.createOrExistsDir(Constants.FilePath.IMAGE_PATH);
        return Constants.FilePath.IMAGE_PATH;
    }

    public static String takeVideoPath() {
        FileUtils.createOrExistsDir(Constants.FilePath.VIDEO_PATH);
        return Constants.FilePath.VIDEO_PATH;
    }

    /**
     * 新照片的保存位置
     */
    public static File getPublicFilePath() {
        // The file is named by the current time in milliseconds plus ".jpg", inside the image
        // directory.
        return new File(getFilePathStr(), System.currentTimeMillis() + ".jpg");
    }

    public static Uri takePhoto(Activity activity, int requestCode) {
        return takePhoto(activity, requestCode, getPublicFilePath().getAbsolutePath());
    }

    /**
     * 打开相机拍照并保存到 path，返回照片 Uri
     */
    public static Uri takePhoto(Activity activity, int requestCode, String path) {
        Uri uri = FileUtils.getUriForFile(new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The outcome arrives in the activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }

    public static void choosePhoto(Activity activity, int maxCount) {
        choosePhoto(activity, false, maxCount);
    }

    public static void choosePhoto(Activity activity, boolean video, int maxCount) {
        choosePhoto(activity, video, maxCount, Constants.ResultCode.REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 从相册选择图片（video 为 true 时也可选视频）；相册页回传 "keyOfEasyPhotosResult"
     */
    public static void choosePhoto(Activity activity, boolean video, int maxCount, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(video ? "*/*" : "image/*");
        if (video) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Multiple selection is allowed only when maxCount is above 1; maxCount is not passed on
        // in any other way.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        // The content intent travels inside EXTRA_INTENT to EasyPhotosActivity, which is the
        // screen started for requestCode.
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class).putExtra(Intent.EXTRA_INTENT, intent), requestCode);
    }

    public static void choosePhotoWithCamera(Activity activity, int maxCount, int requestCode) {
        choosePhoto(activity, false, maxCount, requestCode);
    }

    /**
     * H5 选图（video 为 true 时也可选视频；最后一个参数是结果请求码：33 或 34）
     */
    public static void choosePhotoWithCamera(Activity activity, boolean video, int maxCount, int requestCode) {
        choosePhoto(activity, video, maxCount, requestCode);
    }

    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources accepts a null cursor. The DATA column of the first row is taken as
        // the file path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // When no row is found, the method falls back to the Uri's own path.
        return uri.getPath();
    }

    public static void call(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 把已布局的 View 绘制成图片保存到 path
     */
    public static void textToPicture(String path, View view) {
        // createBitmap rejects zero sizes, so a view that has not been laid out still yields a 1x1
        // image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        saveToPath(bitmap, path);
    }
}
