/*
 * Draws a mask that fills the view with a background color except for a circular hole, which grows
 * from the center, plus a tip text above the circle and an optional ring that shows countdown
 * progress. A single-thread scheduler ticks every 20 ms and, while animating is set, widens
 * clipRadius until it reaches radius, requesting a redraw on each tick. onMeasure fills in center,
 * radius, ringBounds and the gradient shader, which every draw step reads. Visibility switches the
 * growth on and off, and detaching or reattaching the view stops or recreates the scheduler.
 */
package com.ai.face.base.view;

import util.DisplayUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ai.face.lib.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FaceCoverView extends View {

    public final String tag = "FaceVerifyView";

    /* ----------------------------------------------------------------------------------------*/
    /**
     * 剪切动画定时器
     */
    public ScheduledExecutorService scheduler;
    /**
     * 是否执行动画
     */
    public boolean animating = false;
    /**
     * 剪切半径
     */
    public float clipRadius = 0;
    /* ----------------------------------------------------------------------------------------*/
    /**
     * 圆环背景画笔
     */
    public Paint backgroundPaint;
    /**
     * 视图宽
     */
    public int viewWidth = 400;
    /**
     * 视图高
     */
    public int viewHeight = 400;
    /**
     * 圆圈半径
     */
    public int radius;
    /**
     * 圆圈边距
     */
    public int circleMargin = 5;
    /**
     * 圆弧坐标
     */
    public RectF ringBounds;
    /**
     * 倒计时起始角度, 默认12点钟位置开始
     */
    public int startAngle = 270;
    /**
     * 倒计时扫描角度, 默认360°
     */
    public int sweepAngle = 360;
    /**
     * 当前倒计时角度, 默认0
     */
    public float currentAngle = 0f;
    /**
     * 倒计时画笔
     */
    public Paint progressPaint;
    /**
     * 中心坐标
     */
    public Point center;
    /**
     * 画笔宽度参数
     */
    public float strokeWidth;
    /**
     * 渐变色数组, 用于设置color
     */
    public int colors[] = {
            0xFFFFFFFF, 0xFF13534C, 0xFFF44336, 0xFFFFEB3B, 0xFF2196F3, 0xFF009688};
    /**
     * 渐变色shader
     */
    public SweepGradient progressShader;
    /**
     * 提示文本
     */
    public String tipText;
    /**
     * 提示文本画笔
     */
    public Paint textPaint;
    /**
     * 提示文本大小
     */
    public int tipTextSize;
    /**
     * 提示文本颜色
     */
    public int tipTextColor;
    /**
     * 背景色
     */
    public int backgroundColor;
    /**
     * 渐变起始颜色
     */
    public int progressStartColor;
    /**
     * 渐变结束颜色
     */
    public int progressEndColor;
    /**
     * 是否显示进度
     */
    public boolean showProgress;

    /**
     * 约束构造函数
     *
     * @param context 参数
     */
    public FaceCoverView(Context context) {
        // Passes no attribute set to the three-argument constructor, which does all of the setup.
        this(context, null);
    }

    /**
     * 视图初始化
     * 属性设置
     *
     * @param context 参数
     */
    public final void initView(Context context) {

        // Keeps the screen awake for as long as this view is shown.
        setKeepScreenOn(true);
        /*init paint for progress*/
        this.strokeWidth = DisplayUtils.dpToPx(context, 3.0F);
        // The text paint reads tipTextColor and tipTextSize, so initView must run after the
        // constructor has read the styled attributes.
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(9);
        textPaint.setColor(tipTextColor);
        textPaint.setTextSize(tipTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // The background ring uses a fixed resource color; the backgroundColor attribute only
        // colors the mask.
        backgroundPaint.setColor(getResources().getColor(R.color.half_grey));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The timer starts before the first measure, while radius is still 0; the radius != 0
        // check in the tick stops the animation from ending at that point.
        this.startAnimation();
    }

    /**
     * 绘制文本
     *
     * @param canvas 参数
     */
    public final void drawTipText(Canvas canvas) {
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        // Only the rect's centerX is used, which is (circleMargin + viewWidth - circleMargin) / 2,
        // so with a width of 400 the text is centered at x = 200.
        int leftX = circleMargin;
        int rightX = viewWidth - leftX;
        int bottomY = center.y - radius;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        //文本显示区域
        Rect rect = new Rect(leftX, (int) (bottomY - fontHeight), rightX, bottomY);
        // The baseline sits half a font height above the top of the circle, so with center.y =
        // 300, radius = 190 and fontHeight = 60 it falls at y = 80.
        float baseline = center.y - radius - fontHeight / 2;
        canvas.drawText(tipText, rect.centerX(), baseline, textPaint);
    }

    /*
     * 是否启动开始动画
     */
    public final void startAnimation() {

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The tick runs on the scheduler's thread, so it requests a redraw with postInvalidate
        // instead of invalidate.
        scheduler.scheduleWithFixedDelay(() -> {
            if (animating) {
                clipRadius += 13;
                // With radius = 190 and steps of 13, the 15th tick reaches 195, which is clamped
                // to 190 and ends the animation, so the hole opens in about 300 ms after the 100
                // ms start delay.
                if (clipRadius > radius && radius != 0) {//完全剪开
                    clipRadius = radius;
                    animating = false;
                }
            }
            // The redraw happens on every tick, even when nothing is animating, so changes to the
            // text and the progress also appear.
            postInvalidate();
        }, 100, 20, TimeUnit.MILLISECONDS);
    }

    /**
     * 绘制倒计时
     *
     * @param canvas 画布
     */
    public final void drawProgress(Canvas canvas) {
        // Rotating by startAngle 270 moves the arc's zero angle from 3 o'clock to 12 o'clock;
        // drawCover's save and restore undo this rotation.
        canvas.rotate(startAngle, center.x, center.y);
        canvas.drawArc(ringBounds, 0, sweepAngle, false, backgroundPaint);
        progressPaint.setShader(progressShader);
        // The progress arc is drawn over the full background ring, from zero up to currentAngle.
        canvas.drawArc(ringBounds, 0, currentAngle, false, progressPaint);
    }

    /**
     * 获取绘制范围
     *
     * @return 范围
     */
    public int getMargin() {

        // Integer division, so a margin of 5 gives 2.
        return circleMargin / 2;
    }

    /**
     * 绘制遮罩
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCover(canvas);
    }

    /**
     * 设置画布大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY specs change the size; any other mode keeps the previous size, which starts
        // at 400 by 400.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            viewWidth = width;
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            viewHeight = height;
        }
        setMeasuredDimension(viewWidth, viewHeight);
        //初始化数据
        this.center.x = viewWidth / 2;
        this.center.y = viewHeight / 2;
        //圆圈半径
        this.radius = Math.min(center.x, center.y) - circleMargin;
        //设置弧线坐标
        this.ringBounds.left = center.x - radius - strokeWidth / 2;
        this.ringBounds.top = center.y - radius - strokeWidth / 2;
        this.ringBounds.right = center.x + radius + strokeWidth / 2;
        this.ringBounds.bottom = center.y + radius + strokeWidth / 2;
        //设置渐变色
        progressShader = new SweepGradient(center.x, center.y, progressStartColor, progressEndColor);
    }

    /**
     * 当视图显示或隐藏时
     * 可见时启动剪切动画
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing the view restarts the hole's growth, and hiding it freezes clipRadius at its
        // current value.
        this.animating = visibility == View.VISIBLE;
    }

    /**
     * The timer stops with the window and starts again when the view is attached once more.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scheduler exists from construction onward; shutdownNow on detach is what makes this
        // check true.
        if (scheduler.isShutdown()) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scheduler.shutdownNow();
    }

    // 设置提示文字
    public void setTipText(String text) {
        this.tipText = text;
        this.postInvalidate();
    }

    /**
     * 按比例设置倒计时进度
     */
    public void startCountDown(float percentage) {
        // The percentage is a fraction of a full turn, so 0.5 gives 180 degrees; values past
        // sweepAngle are clamped only when progress is shown.
        this.currentAngle = percentage * 360.0F;
        if (showProgress) {
            Log.e("Time count", "currentAngle: " + currentAngle);
            currentAngle = currentAngle >= sweepAngle ? sweepAngle : currentAngle;
            postInvalidate();
        }
    }

    /*
        构造函数
        初始化属性配置
     */
    public FaceCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These objects are created once here, and onMeasure only changes their fields.
        this.center = new Point();
        this.ringBounds = new RectF();

        //解析属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FaceView);
        //圆圈边距
        this.circleMargin = ta.getDimensionPixelSize(R.styleable.FaceView_circle_margin, 10);
        //文本颜色
        this.tipTextColor = ta.getColor(R.styleable.FaceView_tip_text_color, 0xFF000000);
        //文本字体大小
        this.tipTextSize = ta.getDimensionPixelSize(R.styleable.FaceView_tip_text_size, DisplayUtils.spToPx(context, 22F));
        //文本
        this.tipText = ta.getString(R.styleable.FaceView_tip_text);

        //各类型颜色
        this.backgroundColor = ta.getColor(R.styleable.FaceView_background_color, getResources().getColor(R.color.white));
        // Both ends of the gradient default to the same grey, so the progress arc stays a single
        // color unless one of them is set.
        this.progressStartColor = ta.getColor(R.styleable.FaceView_progress_start_color, getResources().getColor(R.color.half_grey));
        this.progressEndColor = ta.getColor(R.styleable.FaceView_progress_end_color, getResources().getColor(R.color.half_grey));

        //是否显示进度
        this.showProgress = ta.getBoolean(R.styleable.FaceView_show_progress, true);

        // The array is recycled only after every attribute has been read.
        ta.recycle();

        // initView runs last, because its paints need the colors and sizes read above.
        initView(context);
    }

    // 剪切区域, 用来显示画面
    public final void clipOutCircle(Canvas canvas) {
        //sdk清理Path的画布进行剪切动画
        Path path = new Path();
        // DIFFERENCE removes the circle from the clip, so at clipRadius 0 the whole view is
        // covered.
        path.addCircle(center.x, center.y, clipRadius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        // Only the clipped area is filled, which leaves the hole transparent so that whatever lies
        // behind the view shows through.
        canvas.drawColor(backgroundColor);
    }

    public final void drawCover(Canvas canvas) {
        // Saving and restoring around the clip and rotation makes each frame start from an
        // unclipped, unrotated canvas.
        canvas.save();
        clipOutCircle(canvas);
        // The text lies above the circle, outside the hole, so the clip leaves it visible.
        drawTipText(canvas);
        if (showProgress)
            drawProgress(canvas);
        canvas.restore();
    }
}
