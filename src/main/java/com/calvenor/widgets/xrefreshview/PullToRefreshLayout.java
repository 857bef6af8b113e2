/*
 * A FrameLayout that adds a text header above its first child and pulls both down when the user
 * drags past the content's top. dispatchTouchEvent drives the state. During a pull it is INIT or
 * RELEASE_TO_REFRESH, depending on whether the pull has passed the header height. Releasing past
 * that height sets REFRESHING, and refreshFinish sets DONE until the header has slid back.
 * pullDistance is the one offset shared by all steps: applyDistance moves content and header by
 * it, and animateTo animates it. The content must come from XML, since onFinishInflate captures
 * it.
 */
package com.calvenor.widgets.xrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容（XML 里的子 View）滚到顶部后继续下拉，露出顶部的提示；拉过提示高度后松手即进入刷新
 * 状态并回调 OnRefreshListener.onRefresh，刷新结束时调用 refreshFinish。
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Result codes for refreshFinish; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int STATE_INIT = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    private OnRefreshListener onRefreshListener;
    private TextView headerView;
    private View contentView;
    /**
     * 60dp in pixels: the header's height and the pull needed to trigger a refresh.
     */
    private final int headerHeight;
    private int state = STATE_INIT;
    /**
     * Current downward offset of content and header in pixels; 0 while the header is hidden.
     */
    private float pullDistance = 0;
    private float lastY;
    /**
     * True while this layout, not the content, owns the current gesture.
     */
    private boolean pulling;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured before the header is added; the header then goes in at index 0, so it is drawn
        // first, beneath the content.
        contentView = (getChildCount() > 0) ? getChildAt(0) : null;
        headerView = new TextView(getContext());
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerView.setTextColor(0xFF666666);
        headerView.setText("下拉刷新");
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        // Puts the header at -headerHeight, just above the top edge.
        applyDistance();
    }

    /**
     * Ends the refresh: shows the result for a moment, then hides the header.
     *
     * @param result SUCCEED or FAIL
     */
    public void refreshFinish(int result) {
        // Ignores calls when no refresh is running, e.g. a second refreshFinish.
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_DONE;
        headerView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        // The result text stays for 500ms before the header slides away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0);
            }
        }, 500);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // No pulling during REFRESHING or DONE; those moves go to the content.
                if (state == STATE_INIT || state == STATE_RELEASE_TO_REFRESH) {
                    // canScrollVertically(-1) false means the content can't scroll further up;
                    // with no content view the layout counts as at the top.
                    boolean atTop = contentView == null || !contentView.canScrollVertically(-1);
                    // A pull starts only on a downward move at the top. It continues in either
                    // direction while any offset remains, so dragging back up closes the header
                    // before the content scrolls.
                    if (pullDistance > 0 || (dy > 0 && atTop)) {
                        if (!pulling) {
                            pulling = true;
                            if (backAnimator != null) {
                                backAnimator.cancel();
                            }
                            // The content stops handling the gesture while the header is pulled.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            // Sent through super so the content receives the cancel without
                            // passing through the pull logic here.
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // Half the finger movement, floored at 0. E.g. at density 3 the header is
                        // 180px, so it takes 360px of finger travel to reach release-to-refresh.
                        pullDistance = Math.max(0, pullDistance + dy / 2);
                        // Recomputed on each move, so pulling back below the header height returns
                        // to INIT.
                        state = (pullDistance >= headerHeight) ? STATE_RELEASE_TO_REFRESH : STATE_INIT;
                        headerView.setText(state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                        applyDistance();
                        // Consumes the move so the content doesn't scroll while the header is
                        // pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        state = STATE_REFRESHING;
                        headerView.setText("正在刷新...");
                        // Settles at the header height so the header stays fully in view during
                        // the refresh.
                        animateTo(headerHeight);
                        if (onRefreshListener != null) {
                            // Called after the state change, so a listener that calls
                            // refreshFinish at once still finds REFRESHING.
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        animateTo(0);
                    }
                    // Consumes the up event; the content already got a cancel when the pull began.
                    return true;
                }
                break;
            default:
                break;
        }
        // Events that aren't part of a pull reach the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void animateTo(final float target) {
        // Stops an earlier animation from writing pullDistance while the new one runs.
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // Starts from the current offset, so an interrupted pull or slide continues without a
        // jump.
        backAnimator = ValueAnimator.ofFloat(pullDistance, target);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                applyDistance();
                // Only the slide back to 0 after a finished refresh resets the state and text;
                // after a short pull the state is already INIT.
                if (target == 0 && pullDistance == 0 && state == STATE_DONE) {
                    state = STATE_INIT;
                    headerView.setText("下拉刷新");
                }
            }
        });
        backAnimator.start();
    }

    private void applyDistance() {
        if (contentView != null) {
            // Content and header move together, keeping the header right above the content's top
            // edge.
            contentView.setTranslationY(pullDistance);
        }
        if (headerView != null) {
            // E.g. a 180px header pulled 120px sits at -60, so its bottom 120px are visible.
            headerView.setTranslationY(pullDistance - headerHeight);
        }
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }
}
