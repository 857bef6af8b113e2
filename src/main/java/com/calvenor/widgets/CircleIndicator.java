/*
 * Draws one dot per page of the bound ViewPager, as a centred row, with the selected page's dot in
 * a different paint. setViewPager moves the page listener and data-set observer from the old pager
 * and adapter to the new ones; from then on both callbacks update count or selected. updateCount
 * also requests a layout, since the width depends on the count.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页的圆点高亮；页数随适配器的数据变化更新。
 */
public class CircleIndicator extends View {

	private ViewPager viewPager;
	/**
	 * Kept separately so that unregistering reaches the adapter that was registered, even if the
	 * pager's adapter has changed since.
	 */
	private PagerAdapter observedAdapter;
	private int count;
	private int selected;
	/**
	 * Dot radius of 3 dp and gap of 6 dp, set once from the density.
	 */
	private final float radius;
	private final float spacing;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateCount();
		}
	};

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selected = position;
			invalidate();
		}
	};

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 6 * density;
		normalPaint.setColor(0x80FFFFFF);
		selectedPaint.setColor(0xFFFFFFFF);
	}

	/**
	 * Binds to pager, whose adapter must be set before.
	 */
	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
			observedAdapter = null;
		}
		viewPager = pager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(pageChangeListener);
			// The adapter is read only here, so one set on the pager later is not observed.
			observedAdapter = viewPager.getAdapter();
			if (observedAdapter != null) {
				observedAdapter.registerDataSetObserver(dataSetObserver);
			}
		}
		updateCount();
	}

	private void updateCount() {
		// No pager or no adapter gives 0 dots and an empty draw.
		count = (viewPager == null || viewPager.getAdapter() == null) ? 0 : viewPager.getAdapter().getCount();
		// Re-read from the pager, since data changes can move its current page.
		selected = (viewPager == null) ? 0 : viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 3 dots at density 2 have radius 6 and gap 12, so 3 * 12 + 2 * 12 = 60 px wide
		// plus padding, and 12 px tall.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		float total = count * 2 * radius + (count - 1) * spacing;
		// Starts at the centre of the first dot, with the row centred in the actual width.
		float x = (getWidth() - total) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x, y, radius, i == selected ? selectedPaint : normalPaint);
			x += 2 * radius + spacing;
		}
	}
}
