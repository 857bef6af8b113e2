/*
 * Draws a two-thumb range selector over a horizontal track, with one text label per entry of the
 * list given to setData. The thumbs' pixel centres leftX and rightX and the list indices leftIndex
 * and rightIndex are shared state. onSizeChanged and setData place the thumbs from the indices.
 * onTouchEvent moves the positions during a drag and, on release, snaps them to whole steps and
 * turns them back into indices for the listener. Steps split the track into size - 1 equal integer
 * parts; the track runs from horizontalPadding + thumbRadius to viewWidth minus the same amount.
 */
package com.calvenor.widgets.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dk.frame.utils.LogUtils;
import com.calvenor.R;
import com.calvenor.function.hotel.bean.MetaDatInfo;

import java.util.List;

public class ATDragView extends View {

    // 轨道画笔
    private Paint trackPaint;
    // 左边点时画笔
    private Paint leftThumbPaint;
    // 右边点时画笔
    private Paint rightThumbPaint;
    // 阴影画笔
    private Paint thumbShadowPaint;
    // 滑动条画笔
    private Paint selectedBarPaint;
    // label画笔
    private Paint labelPaint;

    // 轨道矩形
    private RectF trackRect;
    // 选中部分的矩形
    private RectF selectedRect;

    // 左右控点对应的 index
    private int leftIndex;
    private int rightIndex;

    //选中点的半径
    private int thumbRadius;

    // 选中点中点
    private int leftX;
    /**
     * Pixel centres of the two thumbs; the selected bar is rebuilt from them after each change, so
     * it spans leftX to rightX.
     */
    private int rightX;
    // 默认的宽高
    private int defaultWidth = 125;
    /**
     * The constructor replaces these pixel values with dp-converted ones before init reads them.
     */
    private int horizontalPadding = 50;
    private int trackHeight = 5;
    // 中心点
    private int centerY;
    // 中心label Y轴位置
    private int textBaselineY;
    // view宽和高
    private int viewWidth;
    private int viewHeight;

    // 当前拖动的控点 (99 左, 98 右)
    private int touchedThumb;
    /**
     * The x of the last ACTION_DOWN. While the thumbs coincide, a move to its right picks the
     * right thumb, and any other move picks the left one.
     */
    private int touchStartX;
    private OnRangeChangeListener listener;
    private List<MetaDatInfo.PriceRanges> priceRanges;

    //颜色值和字体大小
    private int trackColor;
    private int selectedColor;
    private int leftThumbColor;
    private int shadowColor;
    private int textColor;
    private int textSize;
    private Context context;
    private TypedArray typedArray;

    public ATDragView(Context context) {
        this(context, null);
    }

    public ATDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ATDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultWidth = dpToPx(this.context, 45);
        horizontalPadding = dpToPx(this.context, 20);
        trackHeight = dpToPx(this.context, 2);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        // 默认的color
        typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ATDragView, defStyleAttr, R.style.def_dragview);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 2:
                    trackColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 3:
                    selectedColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 0:
                    leftThumbColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 1:
                    shadowColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 4:
                    textColor = typedArray.getColor(attr, Color.BLACK);
                    break;
                case 5:
                    textSize = typedArray.getDimensionPixelSize(attr, 0);
                    break;

            }
        }
        // The array is recycled once it has been read. init below builds its paints from the
        // colours and text size this loop set.
        typedArray.recycle();
        init();
    }

    public void init() {
        LogUtils.log("ATDragView", "init");
        // With no touch yet, the left thumb counts as the touched one.
        touchedThumb = 99;
        labelPaint = createPaint(textColor, textSize, Paint.Style.FILL, 0);
        trackPaint = createPaint(trackColor, 0, Paint.Style.FILL, 0);
        leftThumbPaint = createPaint(leftThumbColor, 0, Paint.Style.FILL, 0);
        selectedBarPaint = createPaint(selectedColor, 0, Paint.Style.FILL, 0);
        rightThumbPaint = createPaint(selectedColor, 0, Paint.Style.FILL, 0);
        thumbShadowPaint = createPaint(shadowColor, 0, Paint.Style.FILL, 0);
        thumbShadowPaint.setShadowLayer(5, 2, 2, shadowColor);
        thumbRadius = dpToPx(context, 11);

        /***********************
         y轴两个控件中点的位置
         trackHeight 填充矩形高
         *************************/
        centerY = (int) (0.55f * viewHeight + (trackHeight / 2.0f));
        textBaselineY = (int) (0.2857143f * viewHeight);

        /**********************
         * 分别表示 左右 控点 的 x坐标位置
         ***************************/
        leftX = horizontalPadding + thumbRadius;
        rightX = viewWidth - thumbRadius - horizontalPadding;

        /***************
         * trackRect 轨道矩形
         ****************/
        trackRect = new RectF(horizontalPadding + thumbRadius, 0.55f * viewHeight,
                viewWidth - thumbRadius - horizontalPadding, 0.55f * viewHeight + trackHeight);

        selectedRect = new RectF(leftX, 0.55f * viewHeight, rightX, 0.55f * viewHeight
                + trackHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.log("ATDragView", "onSizeChanged");
        viewHeight = h;
        viewWidth = w;
        thumbRadius = dpToPx(context, 11);
        // The track's top edge sits at 55% of the height, and the thumbs are centred on the track.
        // Example: h = 135 and trackHeight 6 give 74.25 + 3, so centerY is 77.
        centerY = (int) (0.55f * viewHeight + (trackHeight / 2.0f));
        // Label baseline from the height; for example, h = 140 gives a baseline of 40.
        textBaselineY = (int) (0.2857143f * viewHeight);

        // Thumb x is the track start plus index times the step. Example: width 1000, padding 60,
        // radius 33 and 5 ranges give a step of 203, so index 2 sits at 93 + 406 = 499.
        if (leftIndex == 0) {
            leftX = horizontalPadding + thumbRadius;
        } else {
            leftX = getSeekX(leftIndex) + horizontalPadding + thumbRadius;
        }
        // The right thumb goes to the exact track end when there is no data or it holds the last
        // index. Integer steps can fall short of the end: 4 steps of 203 reach 812 of an 814 px
        // track.
        if (priceRanges != null && rightIndex != priceRanges.size() - 1) {
            rightX = getSeekX(rightIndex) + horizontalPadding + thumbRadius;
        } else {
            rightX = viewWidth - thumbRadius - horizontalPadding;
        }
        trackRect = new RectF(horizontalPadding + thumbRadius, 0.55f * viewHeight,
                viewWidth - thumbRadius - horizontalPadding, 0.55f * viewHeight + trackHeight);
        selectedRect = new RectF(leftX, 0.55f * viewHeight, rightX, 0.55f * viewHeight + trackHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.log("ATDragView", "onMeasure");
        // heightSize holds the height mode, not a size. Wrap_content or unspecified heights become
        // an exact defaultWidth (45 dp); the width spec passes through unchanged.
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSize == MeasureSpec.AT_MOST || heightSize == MeasureSpec.UNSPECIFIED) {
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
        drawTrack(canvas);
        drawSelectedBar(canvas);
        drawLeftThumb(canvas);
        drawRightThumb(canvas);
    }

    /**
     * 画 Text
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        if (priceRanges == null)
            return;
        int size = priceRanges.size();
        int stepWidth = getStepWidth(size - 1);
        for (int i = 0; i < size; i++) {
            MetaDatInfo.PriceRanges priceRanges = this.priceRanges.get(i);
            float textW = labelPaint.measureText(priceRanges.getPriceRangeName());
            // Each label is centred on the track start plus i steps.
            canvas.drawText(priceRanges.getPriceRangeName(), horizontalPadding + thumbRadius + stepWidth * i - textW / 2, textBaselineY, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.log("ATDragView", "onTouchEvent");
        int x = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch-down jumps the nearer thumb straight to the finger, so a tap moves a thumb
                // without any drag.
                touchStartX = (int) event.getX();
                touchedThumb = getNearestThumb(touchStartX);
                if (99 == touchedThumb) {
                    leftX = touchStartX;
                } else if (98 == touchedThumb) {
                    rightX = touchStartX;
                }
                selectedRect = new RectF(leftX, 0.55f * viewHeight, rightX, 0.55f * viewHeight + trackHeight);
                break;
            case MotionEvent.ACTION_UP:
                if (99 == touchedThumb) {
                    // The index is taken before snapping; flooring by the step gives the same
                    // index the snapped position would.
                    leftIndex = getIndexForX(leftX);
                    // Example: with step 223, a track-relative x of 500 snaps to 446, before the
                    // padding and radius are added back.
                    leftX = (leftX - rightX < 0) ? snapToStep(leftX - horizontalPadding - thumbRadius) + horizontalPadding + thumbRadius : rightX;
                    // rightIndex is re-derived too, because a drag may have swapped which thumb is
                    // on the right.
                    rightIndex = getIndexForX(rightX);
                } else if (98 == touchedThumb) {
                    // A right thumb that is not to the right of the left one is put on top of it,
                    // collapsing the range to one point.
                    rightX = (rightX - leftX > 0) ? snapToStep(rightX - horizontalPadding - thumbRadius) + horizontalPadding + thumbRadius : leftX;
                    rightIndex = getIndexForX(rightX);
                    leftIndex = getIndexForX(leftX);
                }
                // The listener is told on every release, even when the indices did not change.
                if (listener != null) {
                    listener.onRangeChanged(leftIndex, rightIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                // When the thumbs coincide, the direction from the touch-down point picks the
                // thumb: right of it moves the right thumb, anything else moves the left one.
                if (leftX == rightX) {
                    if (x - touchStartX > 0) {
                        touchedThumb = 98;
                        rightX = x;
                    } else {
                        touchedThumb = 99;
                        leftX = x;
                    }
                } else {
                    if (99 == touchedThumb) {
                        // If the dragged left thumb has passed the right one, the positions are
                        // swapped and the right thumb becomes the dragged one. This event's x is
                        // not applied; the next move applies it.
                        if (leftX - rightX > 0) {
                            int t = leftX;
                            leftX = rightX;
                            rightX = t;
                            touchedThumb = 98;
                        } else {
                            leftX = x;
                        }
                    } else if (98 == touchedThumb) {
                        // Mirror of the left case: once the right thumb passes the left, the roles
                        // swap.
                        if (rightX - leftX < 0) {
                            int t = rightX;
                            rightX = leftX;
                            leftX = t;
                            touchedThumb = 99;
                        } else {
                            rightX = x;
                        }
                    }
                }
                selectedRect = new RectF(leftX, 0.55f * viewHeight, rightX, 0.55f * viewHeight + trackHeight);
                break;
        }
        // Only the thumb being dragged is clamped to the track ends. The clamp runs after down, up
        // and move alike, and the bar is then rebuilt from the clamped values.
        if (99 == touchedThumb) {
            if (leftX < horizontalPadding + thumbRadius) {
                leftX = horizontalPadding + thumbRadius;
            }
            if (leftX > viewWidth - thumbRadius - horizontalPadding) {
                leftX = viewWidth - thumbRadius - horizontalPadding;
            }
        } else if (98 == touchedThumb) {
            if (rightX < horizontalPadding + thumbRadius) {
                rightX = horizontalPadding + thumbRadius;
            }
            if (rightX > viewWidth - thumbRadius - horizontalPadding) {
                rightX = viewWidth - thumbRadius - horizontalPadding;
            }
        }
        selectedRect = new RectF(leftX, 0.55f * viewHeight, rightX, 0.55f * viewHeight + trackHeight);
        invalidate();
        // Returning true for every action keeps the rest of the gesture, including MOVE and UP,
        // coming to this view.
        return true;
    }

    /**
     * 选中x轴
     *
     * @param canvas
     */
    private void drawSelectedBar(Canvas canvas) {
        canvas.drawRect(selectedRect, selectedBarPaint);
    }

    /**
     * 画右侧圆
     *
     * @param canvas
     */
    private void drawRightThumb(Canvas canvas) {
        // Both thumbs are drawn with a software layer, under which the shadow set by
        // setShadowLayer is rendered on the circles. The call repeats on every draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbShadowPaint);
        // The coloured disc is one pixel smaller than the shadow circle, so an edge of the shadow
        // paint shows around it.
        canvas.drawCircle(rightX, centerY, thumbRadius - 1, rightThumbPaint);
    }

    /**
     * 画左侧圆
     *
     * @param canvas
     */
    private void drawLeftThumb(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbShadowPaint);
        canvas.drawCircle(leftX, centerY, thumbRadius - 1, leftThumbPaint);
    }

    /**
     * 画轨道
     *
     * @param canvas
     */
    private void drawTrack(Canvas canvas) {
        canvas.drawRect(trackRect, trackPaint);
    }

    // 创建 画笔
    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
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

    // 返回一步的宽
    private int getStepWidth(int interval) {
        // Track length divided by the number of gaps between labels, rounded down. Example: (1000
        // - 120 - 66) / 4 = 203 for width 1000, padding 60, radius 33 and 5 labels.
        return (viewWidth - horizontalPadding * 2 - 2 * thumbRadius) / interval;
    }

    // 将x对齐到整步的位置
    private int snapToStep(int x) {
        LogUtils.log("ATDragView", "getCurrentSeekX");
        if (priceRanges == null) {
            LogUtils.log("ATDragView", "getCurrentSeekX --- data \uff1a \u7a7a");
            return 0;
        }
        // Floors a track-relative x to whole steps: 500 with a step of 203 gives 406. With no data
        // it returns 0, which puts the thumb at the track start.
        int stepWidth = getStepWidth(priceRanges.size() - 1);
        return stepWidth * (x / stepWidth);
    }

    // 返回 index的x轴是多少
    private int getSeekX(int index) {
        LogUtils.log("ATDragView", "getSeekX");
        if (priceRanges == null) {
            LogUtils.log("ATDragView", "getSeekX --- data \uff1a \u7a7a");
            return 0;
        }
        // An offset from the track start, not an absolute x; callers add horizontalPadding +
        // thumbRadius.
        return getStepWidth(priceRanges.size() - 1) * index;
    }

    //判断当前x轴在哪个index上
    private int getIndexForX(int x) {
        if (priceRanges == null) {
            return 0;
        }
        // Floors x, measured from the track start, by the step width.
        return (x - horizontalPadding - thumbRadius) / getStepWidth(priceRanges.size() - 1);
    }

    //设置数据
    public void setData(List<MetaDatInfo.PriceRanges> data, MetaDatInfo.PriceRanges[] selPrices, OnRangeChangeListener listener) {
        LogUtils.log("ATDragView", "setData");
        this.listener = listener;
        this.priceRanges = data;
        // Each entry matching the first selected value becomes leftIndex, and one matching only
        // the second becomes rightIndex. An index with no match keeps its previous value.
        // selPrices needs at least two elements.
        if (selPrices != null) {
            LogUtils.log("LifeGinshopHomeActivity", "price0 : " + selPrices[0]);
            LogUtils.log("LifeGinshopHomeActivity", "price1 : " + selPrices[1]);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getPriceRangeValue().equals(selPrices[0].getPriceRangeValue())) {
                    leftIndex = i;
                } else if (data.get(i).getPriceRangeValue().equals(selPrices[1].getPriceRangeValue())) {
                    rightIndex = i;
                }
            }
        } else {
            // With no selection the whole list is selected, from index 0 to the last entry.
            leftIndex = 0;
            if (data != null && data.size() != 0)
                rightIndex = data.size() - 1;
        }
        // The listener is called immediately. Once laid out, thumb positions are recomputed from
        // these indices here; otherwise at the next onSizeChanged.
        if (viewWidth > 0) {
            onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(leftIndex, rightIndex);
        }
    }

    // 获取点击在距离哪个小球更近
    private int getNearestThumb(int x) {
        // Gives 98 (right) only when the right thumb is strictly nearer and 99 (left) otherwise,
        // so a tap exactly midway, or on coinciding thumbs, picks the left thumb.
        return (Math.abs(leftX - x) - Math.abs(rightX - x)) > 0 ? 98 : 99;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        invalidate();
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5
        // + 0.5, so 6.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The indices refer to the list passed to setData.
     */
    public interface OnRangeChangeListener {
        void onRangeChanged(int leftIndex, int rightIndex);
    }

}
