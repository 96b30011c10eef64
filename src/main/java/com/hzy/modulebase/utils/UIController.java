/*
 * An AgentWeb UI controller that passes camera permission denials back to the hosting page through
 * a callback.
 */
package com.hzy.modulebase.utils;

import android.Manifest;
import android.app.Activity;

import com.just.agentweb.AbsAgentWebUIController;

import java.util.Arrays;

/**
 * 网页界面控制：网页所需的相机权限被拒绝时交给页面重新申请
 */
public class UIController extends AbsAgentWebUIController {

    public interface CheckCameraPermissionInterface {
        void checkCameraPermission();
    }

    private final Activity activity;
    private final CheckCameraPermissionInterface permissionInterface;

    public UIController(Activity activity, CheckCameraPermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    /**
     * Only denials that include CAMERA trigger the callback, and none while the activity is
     * finishing, so no new request starts on a closing page.
     */
    public void onPermissionsDeny(String[] permissions, String permissionType, String action) {
        if (!activity.isFinishing() && Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
            permissionInterface.checkCameraPermission();
        }
    }
}
