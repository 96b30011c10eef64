package com.hzy.facerecognition.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen pages don't resize for the soft keyboard: this keeps the content's height at the
 * visible part of the window.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child == null) return;
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int height = r.bottom - r.top;
            if (height > 0 && child.getLayoutParams().height != height) {
                child.getLayoutParams().height = height;
                child.requestLayout();
            }
        });
    }
}
