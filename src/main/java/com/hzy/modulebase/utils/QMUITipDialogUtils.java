/*
 * Shows a QMUI info tip dialog with the given text, then dismisses it on a timer.
 */
package com.hzy.modulebase.utils;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class QMUITipDialogUtils {

    /**
     * 显示提示 1.5 秒后自动关闭
     */
    public static void showTipDialog(Activity activity, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        dialog.show();
        // Posting on the activity's decor view runs the dismiss on the main thread 1500 ms later.
        activity.getWindow().getDecorView().postDelayed(dialog::dismiss, 1500);
    }
}
