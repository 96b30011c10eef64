/*
 * A custom capture button: a tap reports onClick, holding past the system long-press timeout
 * starts recording, and releasing or reaching maxTime ends it. onTouchEvent schedules longPress,
 * startRecord starts the 100 ms tick loop, and finishRecord stops the loop and decides between a
 * too-short and a finished recording. recording and recordMs are shared by the touch handling, the
 * tick and onDraw, which draws the progress arc. No touch is handled until a listener is set.
 */
package com.hzy.modulebase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拍摄按钮：点击拍照，长按录像（外圈显示进度），松开或到最长时间结束录像；时间单位为秒
 */
public class CircleButtonView extends View {

    /**
     * The tick interval; recordMs grows by this amount on every tick.
     */
    private static final int REFRESH_MS = 100;

    public interface CircleButtonListener {
        void onClick();

        void onLongClick();

        void onRefresh(int ms);

        void onNoMinRecord(int ms);

        void onRecordFinishedListener();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircleButtonListener listener;
    private boolean canTakePhoto = true;
    private boolean canTakeVideo = true;
    /**
     * Times are in seconds and are compared with milliseconds after multiplying by 1000.
     */
    private int minTime = 1;
    private int maxTime = 16;
    private boolean recording;
    private int recordMs;

    private final Runnable longPress = this::startRecord;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            recordMs += REFRESH_MS;
            listener.onRefresh(recordMs);
            invalidate();
            // Example: maxTime 16 stops at 16000 ms, after 160 ticks, and the button finishes the
            // recording itself.
            if (recordMs >= maxTime * 1000) {
                finishRecord();
            } else {
                postDelayed(this, REFRESH_MS);
            }
        }
    };

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnlyTakePhoto() {
        canTakePhoto = true;
        canTakeVideo = false;
    }

    public void setOnlyTakeVideo() {
        canTakePhoto = false;
        canTakeVideo = true;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setOnClickListener(CircleButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canTakeVideo) {
                    // Photo-only mode never schedules the long press, so holding the button just
                    // acts as a tap on release.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing before the timeout cancels the pending long press, so the touch
                // becomes a tap.
                removeCallbacks(longPress);
                if (recording) {
                    finishRecord();
                } else if (canTakePhoto && event.getAction() == MotionEvent.ACTION_UP) {
                    // A cancel without recording reports nothing; only a real lift takes a photo.
                    listener.onClick();
                }
                return true;
            default:
                // Consuming moves keeps the gesture coming to this view until it ends.
                return true;
        }
    }

    private void startRecord() {
        recording = true;
        recordMs = 0;
        listener.onLongClick();
        postDelayed(tick, REFRESH_MS);
    }

    /**
     * 不足最短时间回调 onNoMinRecord，否则回调 onRecordFinishedListener
     */
    private void finishRecord() {
        removeCallbacks(tick);
        recording = false;
        // Example: with minTime 1 and a release at 600 ms, the listener gets onNoMinRecord(600).
        if (recordMs < minTime * 1000) {
            listener.onNoMinRecord(recordMs);
        } else {
            listener.onRecordFinishedListener();
        }
        // The reset makes the next onDraw show no arc.
        recordMs = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
        if (recording) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.12f);
            paint.setColor(Color.GREEN);
            float inset = radius * 0.06f;
            // The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to
            // elapsed time; recordMs 4000 with maxTime 16 gives 90 degrees.
            canvas.drawArc(new RectF(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
                            getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset),
                    -90, 360f * recordMs / (maxTime * 1000), false, paint);
        }
    }
}
