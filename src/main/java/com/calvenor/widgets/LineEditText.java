/*
 * An EditText that draws a one-line underline along its bottom edge. The line uses focusColor
 * while the field has focus and normalColor otherwise, and its width comes from the
 * LineEditTextStyle attributes.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calvenor.R;

public class LineEditText extends EditText {

	private Paint paint;
	private int focusColor;
	private int normalColor;
	private int currentColor;
	private float lineWidth = 2;

	public LineEditText(Context context) {
		super(context);
		// This constructor reads no attributes, so both colors stay 0 (fully transparent) and the
		// width stays at 2.
		paint = new Paint();
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineEditTextStyle);

		paint = new Paint();

		int count = a.getIndexCount();
		for (int i = 0; i < count; i++) {
			int index = a.getIndex(i);
			// Raw indices 0, 1 and 2 are read as focus color, normal color and width. Only
			// attributes present in the XML are visited, so any that are absent keep their field
			// defaults.
			if (index == 0) {
				focusColor = a.getColor(index, 0xfff);
			} else if (index == 1) {
				normalColor = a.getColor(index, 0xfff);
				// The line starts in the normal color. If that attribute is missing, currentColor
				// stays 0.
				currentColor = normalColor;
			} else if (index == 2) {
				lineWidth = a.getFloat(index, 2f);
			}
		}
		a.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);

		paint.setColor(currentColor);
		// The line is drawn at y = getHeight(), the bottom edge. A stroke is centred on its path,
		// so half of its width lies below the view.
		canvas.drawLine(0, getHeight(), getWidth() - 1, getHeight(), paint);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			// Only the color is swapped; onDraw uses it on the next draw.
			currentColor = focusColor;
		} else {
			currentColor = normalColor;
		}
	}

}
