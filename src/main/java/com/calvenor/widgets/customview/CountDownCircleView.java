/*
 * A round countdown button: a filled circle with skipText centred in it, and an arc that grows
 * clockwise from the top over three seconds. A ValueAnimator built once in init drives sweepAngle
 * and redraws on each frame. It starts on attach and is cancelled on detach, or on a release when
 * a skip listener is set. onSizeChanged derives the circle, arc bounds and text position from the
 * smaller side, and onDraw paints the circle, then the arc, then the text.
 */
package com.calvenor.widgets.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calvenor.R;

public class CountDownCircleView extends View {

    private Paint fillPaint;  // 填充画笔
    private Paint arcPaint;   // 弧形画笔
    private Paint textPaint;  // 文字画笔
    private int strokeWidth; // 画笔宽度
    private int diameter;  // view直径
    private int radius; // view半径
    private Point center; // 圆心位置
    private RectF arcRect; // 弧形边界位置大小
    private Point textPosition; // 文字位置
    private String skipText; // 跳过文字

    // attrs
    private int fillColor;
    private int strokeColor;
    private int textColor;
    private int textSize;
    /**
     * Degrees of arc to draw, from 0 to 360; only the animator's update listener sets it.
     */
    private float sweepAngle; // 扫过的角度
    private ValueAnimator animator;

    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint = createPaint(fillColor, 0, Paint.Style.FILL, 0);
        // The arc is stroked with strokeWidth, so readAttributes has to run before init, as the
        // constructor does.
        arcPaint = createPaint(strokeColor, 0, Paint.Style.STROKE, strokeWidth);
        textPaint = createPaint(textColor, textSize, Paint.Style.FILL, 0);
        center = new Point();
        skipText = "跳过";
        // Runs from 0 to 1 over 3 s, linearly, once, sweeping the arc from 0 to 360 degrees.
        animator = createAnimator(0,1);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The def_countdown_circle_view style supplies values the layout leaves out. The switch
        // cases are positions within R.styleable.CountDownCircleView.
        TypedArray typedArray =context.getTheme().obtainStyledAttributes(attrs,R.styleable.CountDownCircleView,defStyleAttr,R.style.def_countdown_circle_view);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    fillColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 1:
                    strokeColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 2:
                    strokeWidth = typedArray.getDimensionPixelOffset(attr, 0);
                    break;
                case 3:
                    textColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 4:
                    textSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        diameter = Math.min(w,h);
        radius = diameter /2;
        center.set(w/2,h/2);
        // The arc bounds sit inside a square of side diameter, inset by strokeWidth on each side.
        // Example: diameter 165 and stroke 6 give the rect 6,6 to 159,159.
        arcRect = new RectF(strokeWidth,strokeWidth,diameter-strokeWidth,diameter-strokeWidth);
        textPosition = measureTextPosition(skipText);
    }


    private Point measureTextPosition(String text) {
        Point point = new Point();
        int width = (int) textPaint.measureText(text);
        // x is half the diameter minus half the text width, and y is a baseline half the text
        // height below the middle. Example: diameter 165, text 60 wide and height 40 give (52,
        // 102).
        point.set(diameter/2 - width/2,diameter /2 + measureTextHeight(textSize)/2);
        return point;
    }

    public int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent-to-descent height, rounded up and less 4 pixels. It is measured on a fresh Paint
        // with only the text size set.
        return (int) Math.ceil(fm.descent - fm.ascent)-4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // Wrap_content or unspecified sides become an exact 60 dp.
        if (widthSize == MeasureSpec.AT_MOST || widthSize == MeasureSpec.UNSPECIFIED) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        if (heightSize == MeasureSpec.AT_MOST || heightSize == MeasureSpec.UNSPECIFIED) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        if (width - height < 0) {
            width = widthMeasureSpec;
        } else {
            width = heightMeasureSpec;
        }
        super.onMeasure(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawArc(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        canvas.drawText(skipText,textPosition.x,textPosition.y,textPaint);
    }

    private void drawArc(Canvas canvas) {
        // -90 starts the arc at twelve o'clock, and positive sweeps run clockwise, so a sweep of
        // 90 ends at three o'clock.
        canvas.drawArc(arcRect, -90, sweepAngle,false,arcPaint);
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(center.x,center.y,radius,fillPaint);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start begins the same three-second animator from zero, so every attach restarts the
        // countdown.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    // 创建 画笔
    private Paint createPaint(int color, int textSize, Paint.Style style,int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setStyle(style);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    private ValueAnimator createAnimator(float startValue,float endValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: 1.5 s into the 3 s run, the linear interpolator gives 0.5, so
                // sweepAngle is 180.
                sweepAngle = 360 * (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Without a listener a release does nothing and the countdown continues. With one,
                // the listener runs first, and then the sweep is cancelled, leaving the arc where
                // it stopped.
                if (skipListener != null) {
                    skipListener.onSkipClick();
                    animator.cancel();
                }
                break;
        }
        // Returning true for every action keeps the gesture on this view, so ACTION_UP arrives
        // here.
        return true;
    }

    public interface OnSkipListener {
        void onSkipClick();
    }

    private OnSkipListener skipListener;

    public void setOnSkipListener(OnSkipListener listener) {
        skipListener = listener;
    }
}
