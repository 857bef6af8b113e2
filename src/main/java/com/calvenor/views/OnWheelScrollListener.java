/*
 * Callbacks a wheel fires when scrolling starts and finishes.
 */
package com.calvenor.views;

/**
 * Wheel 滚动开始/结束回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
