/*
 * Reserves a gap after every item except the last and paints it with the given colour, for
 * vertical or horizontal lists. getItemOffsets makes the space and onDraw fills it, and both skip
 * the same positions, so painted gaps match the reserved ones.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：每项之间一条指定粗细、颜色的线（最后一项之后没有）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Any value other than VERTICAL is treated as horizontal.
	 */
	private final int orientation;
	private final int dividerSize;
	private final Paint paint = new Paint();

	/**
	 * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
	 * @param dividerSize thickness in px
	 * @param color       divider colour
	 */
	public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
		this.orientation = orientation;
		this.dividerSize = dividerSize;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
		// Example: with 5 items, positions 0 to 3 get a gap. With no adapter the count is 0, so
		// every position is skipped; views without an adapter position get none either.
		if (position == RecyclerView.NO_POSITION || position >= count - 1) {
			outRect.set(0, 0, 0, 0);
		} else if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int count = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || position >= count - 1) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// The margin and translation are included so the divider follows animated items.
				int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
				// Spans the width inside the list's left and right padding.
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
			} else {
				// The horizontal case mirrors this, spanning the height inside the top and bottom
				// padding.
				int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
				c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
