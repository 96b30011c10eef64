/*
 * A ViewPager that survives the IllegalArgumentException that multi-touch zooming can raise while
 * touches are intercepted.
 */
package com.hzy.modulebase.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片缩放时多点触控可能抛出 IllegalArgumentException，这里忽略
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event continue to the child, such as a zooming image,
            // instead of the pager taking it.
            return false;
        }
    }
}
