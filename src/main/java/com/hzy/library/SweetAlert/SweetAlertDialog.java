/*
 * Alert dialog whose type, fixed at construction, decides whether the progress spinner and the
 * input field appear. The setters store their values and also apply them once onCreate has found
 * the views, so a dialog can be configured before or after show. Button clicks go to the matching
 * listener, or close the dialog when none is set.
 */
package com.hzy.library.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.facerecognition.R;

/**
 * 提示对话框：标题、内容、输入框、加载圈与取消/确定按钮，按类型显示
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 2;
    public static final int PROGRESS_TYPE = 3;
    public static final int EDIT_TYPE = 4;

    /**
     * One of the *_TYPE constants; only PROGRESS_TYPE and EDIT_TYPE change the layout, and other
     * values show neither spinner nor input.
     */
    private final int alertType;
    private CharSequence titleText;
    private CharSequence contentText;
    private String cancelText;
    private String confirmText;
    private boolean showCancel;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    private TextView titleTextView;
    private TextView contentTextView;
    private EditText inputEdit;
    private Button cancelButton;
    private Button confirmButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // Touches outside do not close it; back still cancels unless the caller changes that.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be removed before setContentView, which fixes the window decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        // These views exist only after the first show calls onCreate; the setters check for null
        // until then.
        titleTextView = findViewById(R.id.title_text);
        contentTextView = findViewById(R.id.content_text);
        inputEdit = findViewById(R.id.input_edit);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        findViewById(R.id.progress).setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        inputEdit.setVisibility(alertType == EDIT_TYPE ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Replays values set before show; a cancel text never set is null and keeps the cancel
        // button hidden.
        setTitleText(titleText);
        setContentText(contentText);
        setCancelText(cancelText);
        setConfirmText(confirmText);
    }

    public SweetAlertDialog setTitleText(CharSequence text) {
        titleText = text;
        if (titleTextView != null) {
            titleTextView.setText(text);
            // Null or empty text hides the title view rather than leaving a blank line.
            titleTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * 标题为 HTML（如带颜色的 font 标签）
     */
    public SweetAlertDialog setTitleTextSpanned(String html) {
        return setTitleText(Html.fromHtml(html));
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        contentText = text;
        if (contentTextView != null) {
            contentTextView.setText(text);
            contentTextView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        // Only null hides the button; an empty string shows an empty one.
        showCancel = text != null;
        if (cancelButton != null) {
            cancelButton.setText(text);
            cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null) {
            confirmButton.setText(text);
            // A progress dialog never shows confirm, whatever text is given.
            confirmButton.setVisibility(text == null || alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public EditText getInputEdit() {
        // Null until the dialog has been shown, since onCreate finds it.
        return inputEdit;
    }

    /**
     * 未设置监听的按钮点击后关闭对话框
     */
    @Override
    public void onClick(View v) {
        // Any view other than the cancel button counts as confirm.
        OnSweetClickListener listener = v == cancelButton ? cancelClickListener : confirmClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
