/*
 * Shows a frame at a focus point and hides it one second later. Each new startFocus call moves the
 * frame and restarts that second. The same Runnable is both scheduled and cancelled, so only one
 * hide is ever pending.
 */
package com.hzy.videoeditor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The focus frame shown for a moment where the camera focuses.
 */
public class FocusImageView extends AppCompatImageView {

    private static final long SHOW_MILLIS = 1000;
    /**
     * Keeping one Runnable instance is what lets removeCallbacks find and cancel the pending hide.
     */
    private final Runnable mHide = () -> setVisibility(View.GONE);

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drawable set from the layout's src is kept. The green outline is drawn only when there
        // is none.
        if (getDrawable() == null) {
            GradientDrawable frame = new GradientDrawable();
            // A 4 px green stroke with no fill, so the preview stays visible inside the frame.
            frame.setStroke(4, Color.GREEN);
            setImageDrawable(frame);
        }
        setVisibility(View.GONE);
    }

    /** Shows the frame centred on the point, in the parent's coordinates. */
    public void startFocus(Point point) {
        // Uses the current size, so before the first layout (width and height 0) the frame's
        // corner, not its centre, lands on the point.
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        setVisibility(View.VISIBLE);
        // Cancels the earlier hide, so repeated taps keep the frame shown for a full second after
        // the last one.
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_MILLIS);
    }
}
