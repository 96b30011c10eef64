/*
 * VideoView subclass with only the XML constructor, so it is inflated from layouts rather than
 * built in code.
 */
package com.hzy.facerecognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video preview's player view (a plain VideoView).
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
