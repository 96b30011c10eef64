/*
 * Shows a full-screen splash and then opens the main screen if the user is logged in, or the login
 * screen if not. On first boot, the service and privacy dialog must be accepted before push setup
 * and navigation run. Cancelling that dialog exits the app. On later boots, push is set up at once
 * and a short countdown triggers navigation. The timer, the jump click, the dialog, permission
 * callbacks and onResume all converge on toNextActivity, so whichever fires first does the
 * navigation.
 */
package com.hzy.facerecognition.activity.welcome;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.facerecognition.widget.ServiceAndPrivacyDialog;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.SPUtils;
import com.hzy.modulepush.hmspush.HmsUtil;
import com.hzy.modulepush.util.PushUtil;
import com.igexin.sdk.PushManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 简述:欢迎页面，用于展示启动APP时欢迎图片
 */
public class WelcomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Guards toNextActivity so navigation happens at most once, even though the timer, the jump
     * click, the dialog, permission grant and onResume can all trigger it.
     */
    private boolean hasGo;
    /**
     * The countdown lasts 600 ms with a tick every 200 ms; onTick is empty, so only the finish
     * matters.
     */
    private static final long TOTAL_TIME = 600;
    private static final long ONCE_TIME = 200;
    /**
     * Starts true so that the onResume right after onCreate only clears the flag instead of
     * navigating. onPermissionsDenied sets it from PermissionUtil.showPermission, and a true
     * result makes the next onResume skip navigation once.
     */
    private boolean hasRefuseData = true;

    /**
     * Only started for returning users; first-boot users navigate from the dialog instead.
     */
    private CountDownTimer timer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            toNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Reset on every creation so that a recreated activity can navigate again.
        hasGo = false;
        // The "firstboot" flag reads true when the key is absent, so a fresh install shows the
        // dialog. For first-boot users, push is initialised from the dialog's accept handler
        // rather than here.
        showPrivacyDialog();
        if (!SPUtils.getInstance().getBoolean("firstboot", true)) {
            initPush();
        }
    }

    public void onClickJump(View view) {
        toNextActivity();
    }

    private void showPrivacyDialog() {
        if (SPUtils.getInstance().getBoolean("firstboot", true)) {
            // On accept, the flags are written before firstBootInitialize and initPush run. That
            // way a later onResume no longer returns early and the dialog is not shown on the next
            // launch.
            new ServiceAndPrivacyDialog(this).setOnClickButtonListener(new ServiceAndPrivacyDialog.OnClickButtonListener() {
                @Override
                public void onClickSure() {
                    SPUtils.getInstance().put("zhj_temp_del_hms_token", true);
                    SPUtils.getInstance().put("firstboot", false); //第一次启动
                    MyApplication.getIns().firstBootInitialize();
                    initPush();
                    toNextActivity();
                }

                @Override
                public void onClickCancel() {
                    MyApplication.getIns().exitApp();
                }
            });
        } else {
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling toNextActivity after the activity is destroyed.
        // The timer is then nulled so the check cannot cancel it twice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Synchronized together with the hasGo check so that concurrent triggers cannot start two
     * activities. When a launch intent exists, it is reused and only its component is changed, so
     * its action and extras carry over to the target. finish removes the splash from the back
     * stack.
     */
    private synchronized void toNextActivity() {
        if (!hasGo) {
            hasGo = true;
            Intent intent = getIntent();
            if (null == intent) {
                if (OauthHelper.getInstance().hasLogin()) {
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                }
            } else {
                if (OauthHelper.getInstance().hasLogin()) {
                    intent.setComponent(new ComponentName(this, MainActivity.class));
                } else {
                    intent.setComponent(new ComponentName(this, LoginActivity.class));
                }
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions parses the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        toNextActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        hasRefuseData = PermissionUtil.getInstance().showPermission(this, perms, "exit");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, the first onResume after onCreate only clears the flag. A resume after
        // returning from the background navigates, unless the privacy dialog has still not been
        // accepted.
        if (hasRefuseData) {
            hasRefuseData = false;
        } else {
            if (SPUtils.getInstance().getBoolean("firstboot", true)) {
                return; //第一次启动
            }
            toNextActivity();
        }
    }

    /**
     * On HMS devices, the token is fetched on a new background thread. On "other" devices, the
     * push SDK is initialised with the application context. Either way, the notification channel
     * is created.
     */
    private void initPush() {
        if (PushUtil.isHmsUi()) {
            new Thread() {
                @Override
                public void run() {
                    HmsUtil.getInstance().getHmsToken(WelcomeActivity.this);
                }
            }.start();
        } else if (PushUtil.isOtherUi()) {
            PushManager.getInstance().initialize(this.getApplicationContext()); //初始化推送SDK
        }
        PushUtil.createNotifyChannel(this);
    }

}
