/*
 * Handles an incoming push by reading the launching intent once in onCreate and then finishing.
 * When the tcType extra is true, the tcData JSON is parsed into a TcPushBean. For two message
 * types, the local session (the GreenDao instance and SPUtils) is wiped, and then a
 * non-cancellable dialog sends the user to LoginActivity; any other type just finishes. Otherwise
 * a notification payload is taken from the extras or from the intent URI and parsed into a map,
 * and its path entry opens H5SimpleActivity. MyApplication's activity list holds this screen from
 * onCreate until onDestroy.
 */
package com.hzy.facerecognition.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.bean.TcPushBean;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.AppUtils;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.GsonParse;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.SPUtils;
import com.hzy.modulepush.util.PushUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * @Description: 这是个专门处理推送的Activity
 */
public class PushActivity extends AppCompatActivity {
    public static final String KEY_ROUT_URL = "routUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getIns().addActivity(this);
        // The default is false, so an intent without tcType takes the notification path.
        boolean type = getIntent().getBooleanExtra("tcType", false);
        if (type) {//判断是透传的
            calcTcMessage();

        } else {//判断是通知栏的
            calcTzMessage();
        }

    }

    /**
     * 解析透传的消息： data{"type":"01", "content": "通知消息"}
     * 01-下线操作，02-角色修改
     */
    private void calcTcMessage() {
        String pushData = getIntent().getStringExtra("tcData");
        Context context = this;
        TcPushBean pushBean = GsonParse.parseJson(pushData, TcPushBean.class);
        // Empty or unparsable data gives no bean, and the activity closes without showing
        // anything.
        if (pushBean == null) {
            finish();
            return;
        }

        if ("01".equals(pushBean.getType())) {
            String content = pushBean.getContent();
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.txt_user_offline);
            }
            // Session data is cleared before the dialog appears, so it is already gone while the
            // dialog waits for a tap.
            GreenDaoManager.resetInstance();
            SPUtils.getInstance().clear();
            // The dialog has no cancel action and is made non-cancellable below, so its OK
            // callback is the only way out: it resets PushUtil.hasShow, opens LoginActivity with
            // type "0" and finishes.
            SweetAlertDialog dialog = DialogUtils.warningDialogNoCancel(context, content, getString(R.string.dialog_ok),
                    sweetAlertDialog -> {
                PushUtil.hasShow = false;
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("type", "0");
                        startActivity(intent);
                        sweetAlertDialog.dismiss();
                        finish();
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if ("02".equals(pushBean.getType())) {//给出提示，下线操作
            // Same teardown as the branch above, except that the OK callback passes type "2" and
            // also calls OauthHelper logout after starting the login screen.
            GreenDaoManager.resetInstance();
            SPUtils.getInstance().clear();
            SweetAlertDialog dialog = DialogUtils.warningDialogNoCancel(context,
                    getString(R.string.txt_user_info_changed), getString(R.string.dialog_ok),
                    sweetAlertDialog -> {
                PushUtil.hasShow = false;
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        OauthHelper.getInstance().logout();
                        sweetAlertDialog.dismiss();
                        finish();
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            // Unknown types close without any dialog.
            finish();
        }
    }

    /**
     * 解析通知栏的消息
     */
    private void calcTzMessage() {
        // If no branch below fills content, it stays empty and is still handed to
        // createSendIntent.
        String content = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist, the key read depends on which vendor check in PushUtil matches;
            // in every case an empty result falls back to the url key.
            if (PushUtil.isHmsUi() || PushUtil.isOtherUi()) {
                content = bundle.getString("content", "");
            } else if (PushUtil.isMiUi()) {
                content = bundle.getString("url", "");
            }
            if (TextUtils.isEmpty(content)) {
                content = bundle.getString("url", "");
            }
        } else {
            // Without extras, the payload is cut out of the intent's own URI. Example: a URI
            // holding "?url=a%2Fb#Intent;..." is cut to "?url=a%2Fb", stripped to "a%2Fb" and
            // decoded to "a/b". A URI with no "?" yields empty content.
            if (PushUtil.isVivoUi() || PushUtil.isOppoUi()) {
                String url = getIntent().toUri(Intent.URI_INTENT_SCHEME);
                url = url.indexOf("?") < 0 ? "" : url.substring(url.indexOf("?"), url.indexOf("#"));
                url = url.replace("?url=", "");
                try {
                    content = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = createSendIntent(content);
        // A null intent means the path could not be read, so the screen simply closes.
        if (intent == null) {
            finish();
            return;
        }
        startActivity(intent);
        finish();
    }

    /**
     * 创建一个带参数的发送的intent
     */
    private Intent createSendIntent(String messageContent) {
        Context context = this;
        boolean mainActivityExists = AppUtils.isExistActivity(context, MainActivity.class);
        Map<String, String> map = getContent(messageContent);
        Intent intent = null;
        try {
            // Only the path entry of the parsed map is used, and it becomes the h5_url extra. Any
            // exception while reading it is logged and leaves the intent null.
            String url = map.get("path");
                intent = new Intent(context, H5SimpleActivity.class);
                intent.putExtra("h5_url", url);

        } catch (Exception e) {
            LUtils.e("推送内容数据不正确", e);
        }
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MyApplication.getIns().removeActivity(this);
    }

    /**
     * 对推送来的消息进行格式化
     */
    private Map<String, String> getContent(String content) {
        // Turns the payload into string pairs through JUtils.parseMap; createSendIntent reads only
        // its path key.
        return JUtils.parseMap(content, String.class);

    }

}
