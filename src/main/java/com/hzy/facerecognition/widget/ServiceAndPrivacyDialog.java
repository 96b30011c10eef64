/*
 * A bottom dialog that asks the user to accept the service agreement and privacy policy, and shows
 * itself as soon as it is constructed. Its body joins five string resources in order. The second
 * and fourth pieces become tappable spans that each open a page in H5SimpleActivity. Each button
 * first closes the dialog and then reports the choice to an optional listener. The click handlers
 * read the listener field only when tapped, so it can be set after construction.
 */
package com.hzy.facerecognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.modulepush.util.PushUtil;

/**
 * Describe: 服务协议和隐私政策
 */
public class ServiceAndPrivacyDialog extends Dialog {

    private final Context mContext;
    /**
     * May stay null, in which case the buttons only dismiss.
     */
    private OnClickButtonListener onClickButtonListener;
    private final TextView mContent;
    private final TextView btnOk;
    private final TextView btnCancel;

    public ServiceAndPrivacyDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogTheme);
        this.mContext = context;
        View view = View.inflate(context, R.layout.mine_dialog_sercice_privacy, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // show() runs before the views are looked up, so the dialog is already on screen when the
        // constructor returns.
        show();
        mContent = view.findViewById(R.id.tv_content);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);

        initListener();
    }


    private void initListener() {
        // The five pieces are joined in order, and both span ranges are worked out from their
        // lengths. With lengths 10, 6, 1, 6 and 20, the links cover [10, 16) and [17, 23), so
        // editing any string moves the links along with its text.
        String content1 = mContext.getString(R.string.dialog_service_privacy_content1);
        String content2 = mContext.getString(R.string.dialog_service_privacy_content2);
        String content3 = mContext.getString(R.string.dialog_service_privacy_content3);
        String content4 = mContext.getString(R.string.dialog_service_privacy_content4);
        String content5 = mContext.getString(R.string.dialog_service_privacy_content5);
        // 创建 SpannableString 对象
        SpannableString s = new SpannableString(content1 + content2 + content3 + content4 + content5);

        // The first link covers exactly the text of content2.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 点击服务协议的处理逻辑
                Intent intent = new Intent(mContext, H5SimpleActivity.class);
                intent.putExtra("h5_url", "https://www.app-portal.example/cdn/privacy/notice.html");
                intent.putExtra("h5_has_nav", true);
                intent.putExtra("title", "服务协议");
                intent.putExtra("offSite", true);
                // The page opens from the dialog's context, and the dialog is not dismissed, so it
                // stays open behind the page.
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Sets the link colour and removes the underline; the second span repeats the same
                // style.
                ds.setColor(Color.parseColor("#2095F2"));
                ds.setUnderlineText(false);
            }
        }, content1.length(), content1.length() + content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link covers exactly content4 and starts after content1, content2 and
        // content3.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 点击隐私政策的处理逻辑
                Intent intent = new Intent(mContext, H5SimpleActivity.class);
                // The result of PushUtil.isMiUi() picks which of two privacy pages the URL points
                // to.
                intent.putExtra("h5_url", "https://www.app-portal.example/" + (PushUtil.isMiUi() ? "cdn/privacy/privacy_android_bj.html" : "cdn/privacy/privacy_android_sy.html"));
                intent.putExtra("h5_has_nav", true);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("offSite", true);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#2095F2"));
                ds.setUnderlineText(false);
            }
        }, content1.length() + content2.length() + content3.length(), content1.length() + content2.length() + content3.length() + content4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mContent.setText(s);
        mContent.setMovementMethod(LinkMovementMethod.getInstance()); // 启用链接点击移动方法
        mContent.setFocusable(false);  // 防止 TextView 获取焦点以避免选择文本
        mContent.setHighlightColor(Color.TRANSPARENT); // 取消点击时的高亮背景色

        // Dismisses before it notifies, so the listener runs while the dialog is already closing.
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (onClickButtonListener != null) {
                onClickButtonListener.onClickSure();
            }
        });

        // Cancel follows the same order: dismiss first, then call onClickCancel if a listener is
        // set.
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (onClickButtonListener != null) {
                onClickButtonListener.onClickCancel();
            }
        });
    }

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.onClickButtonListener = onClickButtonListener;
    }

    /**
     * Each method runs only after the dialog has been dismissed by the matching button.
     */
    public interface OnClickButtonListener {

        void onClickCancel();

        void onClickSure();
    }
}
