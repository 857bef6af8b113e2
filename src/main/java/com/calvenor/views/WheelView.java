/*
 * Shows every item the adapter builds in one vertical LinearLayout and slides that layout with a Y
 * translation so that currentItem sits in the middle, shifted further by scrollingOffset. Drags
 * feed doScroll, which moves the offset and swaps currentItem each time another row crosses the
 * middle, telling the changing listeners. On release, scrollTo runs a ValueAnimator that hands
 * doScroll the remaining distance in steps, and finishScrolling then zeroes the offset and tells
 * the scrolling listeners. Row height comes from the first measured item, and while it is 0 the
 * positioning, drawing and touch code do nothing.
 */
package com.calvenor.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvenor.views.wheel.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列适配器给出的各项，当前项居中；拖动或快速滑动后停在最近的一项上。
 */
public class WheelView extends FrameLayout {

    /** Fling distance in px per px/s of velocity. */
    private static final float FLING_FACTOR = 0.15f;

    /**
     * Number of rows whose total height the view asks for in onMeasure.
     */
    private int visibleItems = 5;
    /**
     * Index of the centred item; setViewAdapter, setCurrentItem and doScroll keep it inside the
     * adapter's range.
     */
    private int currentItem = 0;
    private AbstractWheelTextAdapter viewAdapter;
    private final LinearLayout itemsLayout;
    /**
     * Height of the first item after measuring; all position maths treats every row as this tall.
     */
    private int itemHeight = 0;
    /** Offset of the items in px from the position where currentItem is centred. */
    private int scrollingOffset = 0;
    /**
     * Set between startScrolling and finishScrolling, so each kind of scroll event fires once per
     * scroll.
     */
    private boolean isScrollingPerformed = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Y of the last handled move, so each move scrolls only by the change since then.
     */
    private float lastTouchY;
    private float downY;
    /**
     * True once the drag has gone past touchSlop; on release it chooses fling settling over tap
     * handling.
     */
    private boolean moved;
    private VelocityTracker velocityTracker;
    private ValueAnimator scrollAnimator;
    /**
     * Animated value already passed to doScroll, so each update passes only the new part.
     */
    private int animatedOffset;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // This layout is never scrolled; updateItemsPosition moves it by translation.
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFDDDDDD);
        // The stroke is one density unit wide, but never under 1 px; for example, 3 px at density
        // 3.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only the requested height changes, on the next measure pass.
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Stopping the animation and zeroing the offset first keeps a running animator from moving
        // the new rows.
        stopScrolling();
        scrollingOffset = 0;
        // A current index past the new end drops to the last item, or to 0 for an empty adapter,
        // without notifying the changing listeners; a null adapter leaves it as it was.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Centres item index (limited to the adapter's range); the changing listeners hear of it when
     * it differs from the current one.
     */
    public void setCurrentItem(int index) {
        stopScrolling();
        scrollingOffset = 0;
        int count = itemsCount();
        // With no items, nothing changes but the offset, which has already been zeroed.
        if (count == 0) {
            return;
        }
        // Example: with 10 items, 12 becomes 9 and -2 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        // This runs even when the index is unchanged, so a leftover drag offset is undone on
        // screen.
        updateItemsPosition();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        // A null adapter counts as empty, which the touch and scroll code rely on.
        return (viewAdapter == null) ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        int count = itemsCount();
        for (int i = 0; i < count; i++) {
            // Each row is inflated fresh, since no cached view is passed; rows the adapter returns
            // null for are left out.
            View item = viewAdapter.getItemView(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
        // This still uses the old itemHeight; onLayout repositions again once the new rows are
        // measured.
        updateItemsPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the rows take any height, to learn the content width and the first
        // row's height.
        itemsLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = (itemsLayout.getChildCount() > 0) ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Example: 40 px rows with 5 visible give 200 px plus vertical padding, unless the
        // parent's spec limits it.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The second pass fixes the rows to the final inner width so full-width rows fill the
        // view.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The rows layout keeps its full measured height, which may be taller than the view; only
        // the translation places it vertically.
        itemsLayout.layout(getPaddingLeft(), 0, getPaddingLeft() + itemsLayout.getMeasuredWidth(),
                itemsLayout.getMeasuredHeight());
        updateItemsPosition();
    }

    private void updateItemsPosition() {
        if (itemHeight == 0) {
            return;
        }
        // Example: view 200 px and rows 40 px put the centre band's top at 80; currentItem 3 with
        // offset 10 gives 80 - 120 + 10 = -30, so row 3's top sits 10 px below the band's top.
        float center = (getHeight() - itemHeight) / 2f;
        itemsLayout.setTranslationY(center - currentItem * itemHeight + scrollingOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they lie over the rows, marking the top and
        // bottom of the centre band.
        super.dispatchDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        float top = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event while enabled and not empty keeps child rows from handling touches;
        // taps are read in onTouchEvent instead.
        return isEnabled() && itemsCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0 || itemHeight == 0) {
            // Returning false on the down event means the rest of the gesture is not sent to this
            // view.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, the down included, is fed in, so the release velocity covers the whole
        // drag.
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A running settle animation stops where it is and its offset stays, so the new
                // drag continues from there.
                stopScrolling();
                lastTouchY = event.getY();
                downY = lastTouchY;
                moved = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Since lastTouchY still equals downY at this point, the first scroll step covers
                // the whole distance from the down point, slop included.
                if (!moved && Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                    startScrolling();
                }
                if (moved) {
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    // Velocity in px per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float fling = velocityTracker.getYVelocity() * FLING_FACTOR;
                    // Example: rows 40 px, offset -15 and velocity -1000 px/s give a fling of
                    // -150; (-15 - 150) / 40 = -4.125 rounds to -4, so the target is four items
                    // after the current one.
                    int items = Math.round((scrollingOffset + fling) / itemHeight);
                    scrollTo(currentItem - items);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the centre moves that row to the centre.
                    int items = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Example: view 200 px, rows 40 px, tap at y 150; (150 - 100) / 40 = 1.25
                    // rounds to 1, the next item. Calling startScrolling first pairs the finish
                    // event from scrollTo with a start.
                    if (items != 0) {
                        startScrolling();
                        scrollTo(currentItem + items);
                    } else {
                        // A tap on the centre row settles any offset left by a stopped animation
                        // back to zero.
                        scrollTo(currentItem);
                    }
                }
                // The tracker is recycled at the end of every gesture and obtained again on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the items by dy px, switching the current item each time another item passes the
     * centre. The items cannot be moved more than a third of an item beyond the first or last.
     */
    private void doScroll(int dy) {
        int count = itemsCount();
        scrollingOffset += dy;
        // Example: rows 40 px, 5 items, currentItem 0: the max offset is 0 + 13 = 13 and the min
        // is -160 - 13 = -173, so the first row can go at most 13 px below the centre.
        int maxOffset = currentItem * itemHeight + itemHeight / 3;
        int minOffset = -(count - 1 - currentItem) * itemHeight - itemHeight / 3;
        scrollingOffset = Math.max(minOffset, Math.min(maxOffset, scrollingOffset));
        int items = Math.round((float) scrollingOffset / itemHeight);
        int pos = Math.max(0, Math.min(count - 1, currentItem - items));
        // Example: currentItem 3 with offset 25 rounds to one item, so pos is 2 and the offset
        // becomes 25 - 40 = -15; the translation is -95 both before and after, so the rows do not
        // jump. A large step can pass several items but still makes one call with both ends.
        if (pos != currentItem) {
            int old = currentItem;
            scrollingOffset -= (old - pos) * itemHeight;
            currentItem = pos;
            notifyChangingListeners(old, pos);
        }
        updateItemsPosition();
    }

    /**
     * Animates until item index (limited to the range) is centred, then reports the end of the
     * scrolling.
     */
    private void scrollTo(int index) {
        int count = itemsCount();
        index = Math.max(0, Math.min(count - 1, index));
        // Distance still to move, in px. Example: currentItem 5, offset -15, target 6, rows 40 px:
        // (5 - 6) * 40 + 15 = -25.
        int distance = (currentItem - index) * itemHeight - scrollingOffset;
        if (distance == 0) {
            // There is nothing to animate, but the offset is still zeroed and the end of scrolling
            // still reported.
            finishScrolling();
            return;
        }
        animatedOffset = 0;
        scrollAnimator = ValueAnimator.ofInt(0, distance);
        // 100 ms plus 1 ms per px, at most 400 ms; 25 px takes 125 ms.
        scrollAnimator.setDuration(Math.min(400, 100 + Math.abs(distance)));
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Passing deltas lets doScroll clamp the motion and switch currentItem as rows
                // cross the centre, the same as during a drag.
                doScroll(value - animatedOffset);
                animatedOffset = value;
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            // Belongs to one animator; a cancelled run skips finishScrolling even though its end
            // callback still runs.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollAnimator = null;
                if (!cancelled) {
                    finishScrolling();
                }
            }
        });
        scrollAnimator.start();
    }

    private void stopScrolling() {
        if (scrollAnimator != null) {
            // The field is cleared before cancelling, and the cancel flag keeps the end callback
            // from calling finishScrolling, so resetting the offset is left to the caller.
            ValueAnimator animator = scrollAnimator;
            scrollAnimator = null;
            animator.cancel();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            // A copy is iterated so a listener may add listeners during the callback.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Any remaining offset is dropped and the rows snap to the centred position.
        scrollingOffset = 0;
        updateItemsPosition();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates a copy, as the scroll notifications do.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
