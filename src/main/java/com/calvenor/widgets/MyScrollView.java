/*
 * A ScrollView that passes each scroll position change to an optional OnScrollChangedListener,
 * after the base class has handled it. It also builds a GestureDetector whose listener calls a
 * scroll vertical when the vertical distance is at least the horizontal one, and it turns off the
 * fading edge.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView, 支持滚动变化监听
 */
public class MyScrollView extends ScrollView {

	private GestureDetector gestureDetector;
	private OnScrollChangedListener scrollListener;
	private boolean scrollEnabled = true;// default
	private boolean touchEnabled = true;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		gestureDetector = new GestureDetector(getContext(), new VerticalScrollDetector());
		// A fading edge length of 0 removes the fade drawn at the scrolled edges.
		setFadingEdgeLength(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// The listener is called only after super has updated the scroll state, and it is
			// skipped when none is set.
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}

	public void setOnScrollChanged(OnScrollChangedListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		return super.onInterceptTouchEvent(paramMotionEvent);
	}

	private class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {

		public VerticalScrollDetector() {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Ties count as vertical. For example, distanceX 5 and distanceY 5 give true, while
			// distanceX 6 and distanceY 5 give false.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}

	}

	public interface OnScrollChangedListener {
		/**
		 * Receives the new left and top scroll positions and the previous ones, in pixels.
		 */
		void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

}
