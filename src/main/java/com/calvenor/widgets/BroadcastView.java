/*
 * A plain LinearLayout for a notice bar. Its nested MyTextSwitcher builds single-line text views
 * through its own factory and, while scrolling is on, reposts a task every INTERVAL_MILLIS on the
 * view's message queue, which sets the current text again so it animates in anew.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 广播条（首页公告），内含上下滚动的 MyTextSwitcher。
 */
public class BroadcastView extends LinearLayout {

	public BroadcastView(Context context) {
		super(context);
	}

	public BroadcastView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 上下滚动的文字切换器：setScroll(true) 后每 3 秒重新滚入当前这一条，setScroll(false) 停止。
	 */
	public static class MyTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

		/**
		 * Three seconds between switches.
		 */
		private static final long INTERVAL_MILLIS = 3000;

		/**
		 * Read by the task on each run; setScroll keeps it in step with the posted callbacks.
		 */
		private boolean scrolling = false;

		private final Runnable scrollTask = new Runnable() {
			@Override
			public void run() {
				// A run that is still queued stops the chain when the flag is off.
				if (scrolling) {
					// No caller sets more than one text, so the current one scrolls in again
					// rather than the second view's blank or stale text.
					setText(((TextView) getCurrentView()).getText());
					// The task reposts itself, so one setScroll(true) keeps the chain going.
					postDelayed(this, INTERVAL_MILLIS);
				}
			}
		};

		public MyTextSwitcher(Context context) {
			this(context, null);
		}

		public MyTextSwitcher(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The factory must be set before any setText, since the switcher builds its two child
			// views from makeView.
			setFactory(this);
			// Each switch fades the old text out and the new one in.
			setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		}

		@Override
		public View makeView() {
			TextView textView = new TextView(getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			textView.setTextColor(0xFF333333);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			return textView;
		}

		public void setScroll(boolean scroll) {
			// Removing first keeps at most one pending run, however often this is called.
			removeCallbacks(scrollTask);
			scrolling = scroll;
			if (scroll) {
				postDelayed(scrollTask, INTERVAL_MILLIS);
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Drops the pending run on detach; the flag stays set, so only another setScroll(true)
			// restarts the chain.
			removeCallbacks(scrollTask);
		}
	}
}
