/*
 * Lets an image button be dragged around inside its parent and then slide to the nearer left or
 * right edge. Taps that never move past the system touch slop still go to the normal click
 * handling. onTouchEvent records the down point and switches to drag mode once the finger moves
 * farther than the slop on either axis. It then feeds each move delta to moveBy and calls
 * stickToSide on up or cancel. The raw-coordinate fields carry state between the events of one
 * gesture.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指（限制在父布局内），松手后靠到较近的左边或右边；没有拖动时按普通点击处理。
 */
public class DragFloatActionButton extends ImageButton {

	/**
	 * Screen position of the previous event; each move adds only the movement since then.
	 */
	private float lastRawX;
	private float lastRawY;
	/**
	 * Position at ACTION_DOWN; the slop test measures from here, so slow drifting still adds up to
	 * a drag.
	 */
	private float downRawX;
	private float downRawY;
	private boolean dragging;
	private final int touchSlop;

	public DragFloatActionButton(Context context) {
		this(context, null);
	}

	public DragFloatActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragging = false;
				downRawX = lastRawX = rawX;
				downRawY = lastRawY = rawY;
				if (getParent() != null) {
					// Keeps scrolling parents from taking over the gesture once the finger moves.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop)) {
					dragging = true;
					// Clears the pressed highlight so a drag doesn't look like a press.
					setPressed(false);
				}
				if (dragging) {
					moveBy(rawX - lastRawX, rawY - lastRawY);
					lastRawX = rawX;
					lastRawY = rawY;
					// Returning without calling super keeps a drag from being treated as a click.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					setPressed(false);
					stickToSide();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	private void moveBy(float dx, float dy) {
		View parent = (View) getParent();
		float x = getX() + dx;
		float y = getY() + dy;
		if (parent != null) {
			// Clamps to 0..(parent width - button width); e.g. a 1080px parent and a 150px button
			// give x in 0..930.
			x = Math.max(0, Math.min(parent.getWidth() - getWidth(), x));
			y = Math.max(0, Math.min(parent.getHeight() - getHeight(), y));
		}
		setX(x);
		setY(y);
	}

	private void stickToSide() {
		if (!(getParent() instanceof ViewGroup)) {
			return;
		}
		int parentWidth = ((ViewGroup) getParent()).getWidth();
		// Compares the button's center with the parent's center. With a 1080px parent and a 150px
		// button at x=400, the center 475 < 540, so it slides to 0; at x=500 the center 575 sends
		// it to 930.
		float targetX = (getX() + getWidth() / 2f < parentWidth / 2f) ? 0 : parentWidth - getWidth();
		animate().x(targetX).setDuration(200).start();
	}
}
