/*
 * Clips an image view's drawing to a rounded rectangle. The corner radius is fixed in dp at
 * construction: 4 here, or another value chosen by subclasses through the protected constructor.
 * The clip path is rebuilt on each size change and applied around the base onDraw.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（评价图片列表），圆角半径 4dp
 */
public class RoundImageView extends ImageView {

	private final Path clipPath = new Path();
	private final float radius;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 4);
	}

	protected RoundImageView(Context context, AttributeSet attrs, int defStyle, int radiusDp) {
		super(context, attrs, defStyle);
		radius = radiusDp * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		// The path spans the whole view, so corners are cut from the view bounds, not from the
		// padded area.
		clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring keeps the clip from affecting later drawing on the same canvas.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
