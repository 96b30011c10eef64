/*
 * Subclass of JzvdStd that adds only the code and XML constructors, so layouts can name this
 * class.
 */
package com.hzy.facerecognition.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The media preview's player view (JiaoZi's standard player).
 */
public class CustomJzvdStd extends JzvdStd {

    public CustomJzvdStd(Context context) {
        super(context);
    }

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
