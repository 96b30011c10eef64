/*
 * Lazily created singleton that groups Android runtime permissions by feature and maps permission
 * names to Chinese labels. It also shows dialogs asking the user to grant permissions.
 * showPermissionTip explains a request before it is made and calls
 * ActivityCompat.requestPermissions when the user confirms. showPermission handles permissions
 * that are still missing, splitting them into those the system dialog can ask again and those that
 * need the app settings page. Both take a type string: when cancel is chosen and after the
 * optional listener runs, "back" finishes the activity and "exit" exits the app.
 */
package com.hzy.facerecognition.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulepush.util.PushUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtil {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PermissionUtil instance;
    /**
     * Labels used by getPermissionName; a permission with no entry here, such as
     * READ_EXTERNAL_STORAGE or the READ_MEDIA ones, adds no label to dialog text.
     */
    private final Map<String, String> permValue;

    private PermissionUtil() {
        permValue = new HashMap<>();
        permValue.put(Manifest.permission.CAMERA, "相机");
        // ACCESS_BACKGROUND_LOCATION is only mapped on API levels above P.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            permValue.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, "位置");
        }
        permValue.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        permValue.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        permValue.put(Manifest.permission.READ_PHONE_STATE, "设备信息");
        permValue.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permValue.put(Manifest.permission.RECORD_AUDIO, "麦克风");
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, under the
     * class lock, keeps two threads from each building one.
     */
    public static PermissionUtil getInstance() {
        if (null == instance) {
            synchronized (PermissionUtil.class) {
                if (null == instance) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @return 后台定位权限
     */
    public String[] getLocationPermissionBackground() {
        // Background location is only included above P; older levels get coarse and fine location
        // only.
        return Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P ?
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION} :
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /**
     * @return 定位权限
     */
    public String[] getLocationPermission() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /**
     * @return 相机权限
     */
    public String[] getOnlyCameraPermission() {
        return new String[]{Manifest.permission.CAMERA};
    }


    public String[] getCameraPermission() {
        // When PushUtil.isHmsUi() is true or the API level is below TIRAMISU, only the legacy
        // storage permissions are added; otherwise READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are
        // added too. The camera, storage and chat getters below all use this same test.
        if (PushUtil.isHmsUi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            //13以上的权限变更
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        }

    }

    /**
     * Same sets as getCameraPermission with RECORD_AUDIO added.
     */
    public String[] getCameraAudioPermission() {
        if (PushUtil.isHmsUi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            //13以上的权限变更
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        }

    }

    /**
     * @return sd卡权限
     */
    public String[] getSdcardPermission() {
        if (PushUtil.isHmsUi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            //13以上的权限变更
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        }
    }

    /**
     * The storage set from getSdcardPermission plus READ_PHONE_STATE.
     */
    public String[] getSdcardPhonePermission() {
        if (PushUtil.isHmsUi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else {
            //13以上的权限变更
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_PHONE_STATE
            };
        }
    }

    /**
     * Combines location, storage, camera and microphone under the same version test as the other
     * getters.
     */
    public String[] getChatPermission() {
        if (PushUtil.isHmsUi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            //13以上的存储权限变更
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        }
    }

    /**
     * 显示权限申请提示弹窗
     */
    public void showPermissionTip(Activity activity, String type, String... pers) {
        // The overloads pass a null listener and request code 0 down to the full method.
        showPermissionTip(activity, type, null, pers);
    }

    public void showPermissionTip(Activity activity, String type, View.OnClickListener l, String... pers) {
        showPermissionTip(activity, type, l, 0, pers);
    }

    /**
     * type "normal" labels the cancel button with btn_cancel and any other value with btn_exit;
     * requestCode is handed to requestPermissions so the activity's result callback can tell this
     * request apart.
     */
    public void showPermissionTip(Activity activity, String type, View.OnClickListener l, int requestCode, String... pers) {
        String typeStr;
        if ("normal".equals(type)) {
            typeStr = activity.getString(R.string.btn_cancel);
        } else {
            typeStr = activity.getString(R.string.btn_exit);
        }
        String tip = "";
        List<String> permission = Arrays.asList(pers);
        // The purpose clause is taken from the first match in this order: camera plus audio,
        // audio, camera, location, storage; with none of these the message has no purpose clause.
        if (permission.contains(Manifest.permission.RECORD_AUDIO) && permission.contains(Manifest.permission.CAMERA))
            tip = "用于拍摄照片或录制视频，";
        else if (permission.contains(Manifest.permission.RECORD_AUDIO))
            tip = "用于录制视频，";
        else if (permission.contains(Manifest.permission.CAMERA))
            tip = "用于拍摄照片，";
        else if (permission.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.contains(Manifest.permission.ACCESS_FINE_LOCATION))
            tip = "用于获取定位，";
        else if (permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
            tip = "用于读写文件，";

        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("此功能需要开启[" + getPermissionName(Arrays.asList(pers)) + "]权限，" + tip + "是否立即申请？")
                .addAction(typeStr, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // The listener is called with a null View, so it must not use its
                        // argument.
                        if (l != null) {
                            l.onClick(null);
                        }

                        if ("back".equals(type)) {
                            activity.finish();
                        } else if ("exit".equals(type)) {
                            MyApplication.getIns().exitApp();
                        }
                    }
                })
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    // Requests only if some of pers is still missing, so confirming when all are
                    // granted just closes the dialog.
                    if (!EasyPermissions.hasPermissions(activity, pers)) {
                        ActivityCompat.requestPermissions(activity, pers, requestCode);
                    }
                })
                .show();
    }

    /**
     * 显示权限被拒绝的提示弹窗
     */
    public boolean showPermission(Activity activity, List<String> requestPers, String type) {
        // Delegates with no cancel listener.
        return showPermission(activity, requestPers, type, null);
    }

    /**
     * 显示权限被拒绝的提示弹窗
     *
     * @param activity
     * @param requestPers
     * @param type        back 取消后关闭界面，exit 取消后退出程序，其它取消时无额外操作
     * @param l
     * @return 是否显示了弹窗
     */
    public boolean showPermission(Activity activity, List<String> requestPers, String type, View.OnClickListener l) {
        // A null or empty list shows nothing and returns false.
        if (null == requestPers || requestPers.size() == 0) {
            return false;
        }

        String typeStr;
        if ("normal".equals(type)) {
            typeStr = activity.getString(R.string.btn_cancel);
        } else {
            typeStr = activity.getString(R.string.btn_exit);
        }

        List<String> haveShowTip = new ArrayList<>();
        List<String> neverShow = new ArrayList<>();
        // For each missing permission, shouldShowRequestPermissionRationale being true means the
        // system dialog can still be shown. A false result covers both never-asked and permanently
        // denied permissions, so both go to neverShow.
        for (String per : requestPers) {
            if (!EasyPermissions.hasPermissions(activity, per)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                    haveShowTip.add(per);
                } else {
                    neverShow.add(per);
                }
            }
        }

        // Any entry in neverShow takes priority. The settings dialog then names both groups,
        // because haveShowTip is appended, and the method returns before the second dialog.
        if (neverShow.size() > 0) {
            neverShow.addAll(haveShowTip);
            SweetAlertDialog sad = DialogUtils.errorDialog(
                    activity,
                    "",
                    activity.getString(R.string.dialog_ok),
                    typeStr,
                    dialog -> {
                        dialog.dismiss();
                        // Opens this package's app details page in system settings, where the user
                        // can turn on the permissions that the system dialog can no longer ask
                        // for.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    },
                    dialog -> {
                        dialog.dismiss();
                        if (l != null) {
                            l.onClick(null);
                        }

                        if ("back".equals(type)) {
                            activity.finish();
                        } else if ("exit".equals(type)) {
                            MyApplication.getIns().exitApp();
                        }

                    });
            // After show, the dialog is made non-cancelable both by back press and by outside
            // touch, so only its two buttons close it.
            sad.show();
            sad.setCancelable(false);
            sad.setCanceledOnTouchOutside(false);
            // The red font tag wraps the joined labels, e.g. neverShow [CAMERA,
            // ACCESS_FINE_LOCATION] gives "相机，位置".
            sad.setTitleTextSpanned("此功能需要的[<font color=\"#FF0000\">"
                    + getPermissionName(neverShow) + "</font>]权限已被拒绝，为了您能正常使用，请开启相关权限！");
            return true;
        }

        if (haveShowTip.size() > 0) {
            SweetAlertDialog sad = DialogUtils.errorDialog(
                    activity,
                    "",
                    activity.getString(R.string.dialog_ok),
                    typeStr,
                    dialog -> {
                        dialog.dismiss();
                        // toArray fills the array sized to the list; this request always uses
                        // request code 0.
                        String[] permission = new String[haveShowTip.size()];
                        permission = haveShowTip.toArray(permission);
                        if (!EasyPermissions.hasPermissions(activity, permission)) {
                            ActivityCompat.requestPermissions(activity, permission, 0);
                        }
                    },
                    dialog -> {
                        dialog.dismiss();
                        if (l != null) {
                            l.onClick(null);
                        }

                        if ("back".equals(type)) {
                            activity.finish();
                        } else if ("exit".equals(type)) {
                            MyApplication.getIns().exitApp();
                        }
                    });
            sad.show();
            sad.setCancelable(false);
            sad.setCanceledOnTouchOutside(false);
            // Names only the permissions that can still be asked again through the system dialog.
            sad.setTitleTextSpanned("为了您能正常使用 请开启[<font color=\"#FF0000\">" + getPermissionName(haveShowTip) + "</font>]权限");
            return true;
        }

        // Reached when every listed permission is already granted.
        return false;
    }

    /**
     * 通过英文取中文
     */
    public String getPermissionName(List<String> requestPers) {
        // The three location permissions share the label "位置", so hasLocation lets only the first
        // one in the list add it, e.g. [COARSE, FINE, CAMERA] gives "位置，相机".
        StringBuilder text = new StringBuilder();
        boolean hasLocation = false;
        for (String per : requestPers) {
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(per)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(per)
                    || Manifest.permission.ACCESS_FINE_LOCATION.equals(per)) {
                if (hasLocation) {
                    continue;
                } else {
                    hasLocation = true;
                }
            }
            // Unmapped permissions are skipped; a list with no mapped entries yields an empty
            // string.
            if (permValue.containsKey(per)) {
                if (TextUtils.isEmpty(text)) {
                    text.append(permValue.get(per));
                } else {
                    text.append("，").append(permValue.get(per));
                }
            }
        }
        return text.toString();
    }

    /**
     * 保持屏幕长亮
     *
     * @param activity
     * @param value
     */
    public void keepScreenLongLight(Activity activity, boolean value) {
        // FLAG_KEEP_SCREEN_ON holds the display on only while this window is visible, and stays
        // set until cleared by a call with false.
        Window window = activity.getWindow();
        if (value) {
            //添加Flag把界面点亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            //清除Flag取消屏幕点亮
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

}
