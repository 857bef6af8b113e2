package com.calvenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签条：标签依次排成一行，选中的标签滚动到中间。
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

	private final LinearLayout itemsLayout;
	private final List<View> itemViews = new ArrayList<>();

	public CenterShowHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CenterShowHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setHorizontalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inserts view as the item at position (appended when position is out of range).
	 */
	public void addItemView(View view, int position) {
		if (position < 0 || position > itemViews.size()) {
			position = itemViews.size();
		}
		itemViews.add(position, view);
		itemsLayout.addView(view, position);
	}

	public List<View> getItemViews() {
		return itemViews;
	}

	/**
	 * Scrolls so that the centre of view lines up with the centre of this strip, as far as the
	 * ends allow.
	 */
	public void scrollToCenter(final View view) {
		if (view == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				int target = view.getLeft() + view.getWidth() / 2 - getWidth() / 2;
				smoothScrollTo(Math.max(0, target), 0);
			}
		});
	}
}
