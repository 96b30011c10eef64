/*
 * Each method builds a SweetAlertDialog of one type (progress, warning, error, normal choice or
 * edit) and chains its title, content, button text and listener setters. Only chooseDialog changes
 * dismissal behavior. Where a method has fewer parameters, it fills the missing values with null
 * or fixed text.
 */
package com.hzy.modulebase.utils;

import android.app.Activity;
import android.content.Context;

import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.library.SweetAlert.SweetAlertDialog.OnSweetClickListener;

/**
 * 常用对话框（返回未显示的对话框，由调用方 show()）；按钮监听为 null 时点击即关闭
 */
public class DialogUtils {

    /**
     * Uses PROGRESS_TYPE with msg as the title; no buttons are configured.
     */
    public static SweetAlertDialog progressDialog(Context context, String msg) {
        return new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(msg);
    }

    /**
     * msg is a CharSequence, so styled text can be passed; the title is always the literal "提示".
     */
    public static SweetAlertDialog warningDialog(Context context, CharSequence msg, String cancel, String confirm, OnSweetClickListener listener) {
        return new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示").setContentText(msg)
                .setCancelText(cancel).setConfirmText(confirm).setConfirmClickListener(listener);
    }

    public static SweetAlertDialog warningDialogNoCancel(Context context, String msg, String btn, OnSweetClickListener listener) {
        // Delegates with a null cancel text; msg is passed on as a CharSequence.
        return warningDialog(context, msg, null, btn, listener);
    }

    public static SweetAlertDialog errorDialog(Context context, String msg, String btn) {
        // Passes an empty title and a null confirm listener.
        return errorDialog(context, "", msg, btn, null);
    }

    public static SweetAlertDialog errorDialog(Context context, String title, String msg, String btn, OnSweetClickListener listener) {
        return new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title).setContentText(msg)
                .setConfirmText(btn).setConfirmClickListener(listener);
    }

    /**
     * This overload has no content text and two buttons, each with its own listener; both texts
     * and both listeners are given in confirm-then-cancel order, unlike titleAndMsgDialog.
     */
    public static SweetAlertDialog errorDialog(Context context, String title, String confirm, String cancel,
                                               OnSweetClickListener confirmListener, OnSweetClickListener cancelListener) {
        return new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setConfirmText(confirm).setConfirmClickListener(confirmListener)
                .setCancelText(cancel).setCancelClickListener(cancelListener);
    }

    /**
     * 选择图片来源：确定为拍摄，取消为相册
     */
    public static SweetAlertDialog chooseDialog(Context context, String title, OnSweetClickListener shoot, OnSweetClickListener album) {
        // The confirm button is shoot and the cancel button is album, so each listener is wired to
        // the matching button.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setConfirmText("拍摄").setConfirmClickListener(shoot)
                .setCancelText("相册").setCancelClickListener(album);
        // Touching outside cancels the dialog without calling either button listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The parameter order is cancel text, cancel listener, then confirm listener; the confirm text
     * is fixed as "确定".
     */
    public static SweetAlertDialog titleAndMsgDialog(Context context, String title, String msg, String cancel,
                                                     OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
        return new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title).setContentText(msg)
                .setCancelText(cancel).setCancelClickListener(cancelListener)
                .setConfirmText("确定").setConfirmClickListener(confirmListener);
    }

    /**
     * Requires an Activity rather than a Context; the cancel button gets no listener, so it only
     * closes the dialog.
     */
    public static SweetAlertDialog editDialog(Activity activity, String title, OnSweetClickListener listener) {
        return new SweetAlertDialog(activity, SweetAlertDialog.EDIT_TYPE)
                .setTitleText(title)
                .setCancelText("取消")
                .setConfirmText("确定").setConfirmClickListener(listener);
    }
}
