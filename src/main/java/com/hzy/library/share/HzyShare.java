/*
 * Builds an Android ACTION_SEND intent for either text or one or more content URIs, then launches
 * it through the system chooser with its component set to an activity in WX_PACKAGE_NAME. Callers
 * fill in a Builder, call build() and then doShare(). doShare validates the fields, asks
 * createShareIntent for the intent, sets the component and starts the chooser from the stored
 * Activity. Invalid settings are logged under TAG, and the share is skipped without any callback.
 */
package com.hzy.library.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class HzyShare {

    private static final String TAG = HzyShare.class.getSimpleName();

    /**
     * Activity class names for Builder.setTargetScene; doShare pairs whichever one is passed with
     * WX_PACKAGE_NAME.
     */
    public static final String QQ_SCENE_FRIEND = "com.tencent.mobileqq.activity.JumpActivity"; //QQ好友
    public static final String WX_SCENE_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI"; //微信好友
    public static final String WX_SCENE_FRIEND_CIRCLE = "com.tencent.mm.ui.tools.ShareToTimeLineUI"; //微信朋友圈

    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private static final String WX_PACKAGE_NAME = "com.tencent.mm";

    private String contentType;
    private String contentText; // 文本的内容
    private String mTargetScene;
    private Activity activity;
    private Uri[] shareFileUri;
    private int requestCode; //onActivityResult的请求码

    private HzyShare(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.mTargetScene = builder.targetScene;
        this.shareFileUri = builder.shareFileUri;
        this.contentText = builder.textContent;
        this.requestCode = builder.requestCode;
    }

    /**
     * When checkShareParam fails, this only logs. That check accepts only the types
     * createShareIntent handles, so the intent here is not null. The target scene is not validated
     * and goes straight into the ComponentName.
     */
    public void doShare() {
        // 检查参数
        if (checkShareParam()) {
            Intent shareIntent = createShareIntent();
            //设置指定的ComponentName(包名+类名)
            shareIntent.setComponent(new ComponentName(WX_PACKAGE_NAME, mTargetScene));
            activity.startActivity(Intent.createChooser(shareIntent, "HZY Share"));
        }
    }

    /**
     * Returns null for any type outside the switch; doShare depends on checkShareParam having
     * rejected those first. contentType must be non-null, because switching on a null String
     * throws.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

        switch (contentType) {
            case "text/plain":
                shareIntent.putExtra(Intent.EXTRA_TEXT, contentText);
                shareIntent.setType("text/plain");
                break;
            case "*/*":
            case "video/*":
            case "image/*":
                shareIntent.setType(contentType);
                // Lets the receiving activity read the content URIs placed in EXTRA_STREAM.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // One URI keeps ACTION_SEND with a single EXTRA_STREAM. Any other count, including
                // an empty array, switches to ACTION_SEND_MULTIPLE with a list; three URIs give a
                // three-element ArrayList.
                if (shareFileUri.length == 1) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri[0]);
                } else {
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(shareFileUri)));
                }
                break;
            default:
                shareIntent = null;
                break;
        }
        return shareIntent;
    }

    public static class Builder {

        private Activity activity;
        /**
         * With this default any file type is accepted, and a text share needs
         * setContentType("text/plain") set explicitly.
         */
        private String contentType = "*/*"; // 默认通用分享
        private String textContent; // 文本的内容
        private String targetScene;
        private Uri[] shareFileUri;
        private int requestCode = -1; //onActivityResult的请求码

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTargetScene(String targetScene) {
            this.targetScene = targetScene;
            return this;
        }

        /**
         * Varargs, so calling this with no URIs stores an empty array. That array passes the null
         * check and is sent as ACTION_SEND_MULTIPLE with an empty list.
         */
        public Builder setShareFileUri(Uri... shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public HzyShare build() {
            return new HzyShare(this);
        }
    }


    /**
     * 参数校验
     *
     * @return true 参数均正确
     */
    private boolean checkShareParam() {

        // The checks run in this order and stop at the first failure.
        if (activity == null) {
            Log.e(TAG, "activity is null.");
            return false;
        }

        if (TextUtils.isEmpty(contentType)) {
            Log.e(TAG, "Share content type is empty.");
            return false;
        }

        // Text shares need non-empty text and ignore any URIs; every other type needs a non-null
        // URI array.
        if ("text/plain".equals(contentType)) {
            if (TextUtils.isEmpty(contentText)) {
                Log.e(TAG, "Share text context is empty.");
                return false;
            }
        } else {
            if (shareFileUri == null) {
                Log.e(TAG, "Share file path is null.");
                return false;
            }
            // createShareIntent builds an intent only for the file types it lists.
            if (!"*/*".equals(contentType) && !"video/*".equals(contentType) && !"image/*".equals(contentType)) {
                Log.e(TAG, "Share content type is not supported.");
                return false;
            }
        }
        return true;
    }

}
