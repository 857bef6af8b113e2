/*
 * A ViewPager whose swiping can be switched off: while the flag is false, both touch handling and
 * interception return false, so swipes neither change pages nor are taken from child views.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LifeStowViewPager extends ViewPager {
	/**
	 * Starts true, so paging by touch works until setSlither(false) is called.
	 */
	private boolean is_slither = true;

	public LifeStowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlither(boolean is_slither) {
		this.is_slither = is_slither;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (is_slither) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (is_slither) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

}
