/*
 * A ViewPager that advances one page per interval, wrapping from the last page to the first, and
 * pauses while a finger is down. start posts the single AutoScrollTask after the interval, and
 * each run moves one page and reposts itself. Playback continues until stop, or a touch-down,
 * removes the pending callback. The view and the task share the autoPlay and running flags:
 * autoPlay records that playback is wanted, and running decides whether a tick does anything.
 */
package com.calvenor.widgets.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class BannerView extends ViewPager {
    private AutoScrollTask autoScrollTask; // 自动滚动的Task
    private long intervalMillis; // 轮播间隔
    private boolean autoPlay = false; // 是否自动轮播
    private boolean autoLoop = true; // 是否无限轮播
    private boolean running; // 是否正在轮播
    private boolean touchReset = true; // 触摸时是否重置定时
    private float downX; // touch点
    private float downY; // touch点

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTask();
    }

    /**
     * 初始化定时任务
     */
    private void initTask() {
        autoScrollTask = new AutoScrollTask(this);
    }

    /**
     * 开始轮播
     *
     * @param intervalMillis : 轮播间隔
     */
    public BannerView start(long intervalMillis) {
        // Removing the pending callback first keeps a second start from queueing the same task
        // twice, which would double the scroll rate.
        if (running) {
            stop();  // 如果正在轮播，先暂停
        }
        this.autoPlay = true;
        this.intervalMillis = intervalMillis;
        this.running = true;
        postDelayed(autoScrollTask, intervalMillis);
        return this;
    }

    /**
     * 暂停
     */
    public void stop() {
        autoPlay = false;
        running = false;
        removeCallbacks(autoScrollTask);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch pauses only when playback is on; running is cleared but autoPlay is
                // kept, so the release case below can restart with the same interval.
                if (autoPlay) {
                    running = false;
                    removeCallbacks(autoScrollTask);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // stop() clears autoPlay, so lifting a finger restarts playback only while it is
                // still wanted.
                if (autoPlay) {
                    start(intervalMillis);
                }
                break;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                touchReset = true;
                break;
            case MotionEvent.ACTION_MOVE:
                Math.abs(x - downX);
                Math.abs(y - downY);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 轮播定时任务Task
     */
    private static class AutoScrollTask implements Runnable {
        /**
         * The task holds the view weakly, so a callback still queued does not keep the view alive;
         * run then does nothing.
         */
        final private WeakReference<BannerView> viewRef;

        AutoScrollTask(BannerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            BannerView view = viewRef.get();
            if (view != null && view.getAdapter() != null && view.running) {
                // Example: with 4 pages and current item 3, the next index is 4, which is not
                // below the count, so the pager goes back to item 0.
                int nextPotion = view.getCurrentItem() + 1;
                if (view.getAdapter().getCount() <= nextPotion) {
                    view.setCurrentItem(0);
                } else {
                    view.setCurrentItem(nextPotion);
                }
                // The run reposts itself, which keeps the loop going; if any check above fails,
                // the chain ends until start is called again.
                view.postDelayed(view.autoScrollTask, view.intervalMillis);
            }
        }
    }
}
