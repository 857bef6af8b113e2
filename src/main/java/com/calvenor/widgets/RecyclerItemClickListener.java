/*
 * Detects taps and long presses on RecyclerView items and reports the item view and its adapter
 * position. A GestureDetector sees every event passed to onInterceptTouchEvent, which reports a
 * single tap there. Long presses go through the detector's callback, which looks up the item under
 * the press itself. The RecyclerView is saved on each intercept call because that callback
 * receives no view.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的项点击/长按监听（手势识别）
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private final OnItemClickListener listener;
	private final GestureDetector gestureDetector;
	/**
	 * Set on each intercepted event; while it is null, long presses are ignored.
	 */
	private RecyclerView recyclerView;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// True marks a completed tap, which onInterceptTouchEvent then reports as a click.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (recyclerView == null || RecyclerItemClickListener.this.listener == null) {
					return;
				}
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					int position = recyclerView.getChildAdapterPosition(child);
					// NO_POSITION skips items that have no adapter position, such as ones being
					// removed.
					if (position != RecyclerView.NO_POSITION) {
						RecyclerItemClickListener.this.listener.onItemLongClick(child, position);
					}
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		recyclerView = view;
		View child = view.findChildViewUnder(e.getX(), e.getY());
		if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
			int position = view.getChildAdapterPosition(child);
			if (position != RecyclerView.NO_POSITION) {
				listener.onItemClick(child, position);
			}
		}
		// Never intercepts, so the list still scrolls and its children still get their touches.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}
}
