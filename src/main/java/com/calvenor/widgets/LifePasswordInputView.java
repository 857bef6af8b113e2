/*
 * Turns an EditText into a six-cell numeric PIN field. The constructor limits input to six digits
 * and hides the cursor, the text and the long-press menu. That leaves onDraw as the only visible
 * output: a bordered box split into six cells, with a dot for each entered digit.
 * onSelectionChanged pins the caret to the end, so digits are only added or removed at the end.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框：画 6 个格子，已输入的位显示圆点，文字本身不显示。
 */
public class LifePasswordInputView extends EditText {

	private static final int PASSWORD_LENGTH = 6;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * 5dp in pixels, e.g. 15px at density 3.
	 */
	private final float dotRadius;

	public LifePasswordInputView(Context context) {
		this(context, null);
	}

	public LifePasswordInputView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public LifePasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		dotRadius = 5 * density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(0xFFCCCCCC);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(0xFF333333);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The text can never exceed six characters, so each dot has a cell.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		setCursorVisible(false);
		setLongClickable(false);
		// Transparent text keeps the digits themselves off screen; only the dots show how many
		// there are.
		setTextColor(Color.TRANSPARENT);
		setBackgroundColor(Color.WHITE);
		setMinHeight((int) (48 * density));
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// The caret always stays after the last digit.
		if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
			setSelection(getText().length());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insets by half the stroke so the border lies fully inside the view instead of being cut
		// at the edges.
		float half = borderPaint.getStrokeWidth() / 2f;
		// E.g. a width of 603 with a 3px stroke gives half = 1.5 and cells (603 - 3) / 6 = 100px
		// wide.
		float cellWidth = (getWidth() - 2 * half) / PASSWORD_LENGTH;
		float top = half;
		float bottom = getHeight() - half;
		rect.set(half, top, getWidth() - half, bottom);
		canvas.drawRect(rect, borderPaint);
		// Five inner lines make six cells; the outer rectangle draws both ends.
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			float x = half + cellWidth * i;
			canvas.drawLine(x, top, x, bottom, borderPaint);
		}
		int length = (getText() == null) ? 0 : getText().length();
		float cy = getHeight() / 2f;
		for (int i = 0; i < length && i < PASSWORD_LENGTH; i++) {
			// Center of cell i; with half 1.5 and 100px cells, the first dot sits at x = 51.5.
			canvas.drawCircle(half + cellWidth * i + cellWidth / 2f, cy, dotRadius, dotPaint);
		}
	}
}
