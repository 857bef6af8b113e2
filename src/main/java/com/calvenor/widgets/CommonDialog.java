/*
 * Builds a confirm dialog entirely in code. Builder collects the title, message and up to two
 * buttons, and create() stacks them in a vertical card with a rounded white background. The title
 * and message rows are added only when non-empty, and each button only when its text is non-null.
 * The left button reports BUTTON_NEGATIVE and the right one BUTTON_POSITIVE.
 */
package com.calvenor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用确认框：标题、内容，左右两个按钮；点按钮先关闭对话框再回调。
 */
public class CommonDialog extends Dialog {

	/**
	 * Only Builder creates instances. The no-title feature is requested here, before create() sets
	 * the content view, as the window requires.
	 */
	private CommonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String rightText;
		/**
		 * This resolves to the OnClickListener of DialogInterface, inherited through Dialog, which
		 * is why it receives the dialog and the button code.
		 */
		private OnClickListener rightListener;
		private String leftText;
		private int leftColor = 0xFF666666;
		private OnClickListener leftListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setRightButton(String text, OnClickListener listener) {
			this.rightText = text;
			this.rightListener = listener;
			return this;
		}

		public Builder setLeftButton(String text, int color, OnClickListener listener) {
			this.leftText = text;
			this.leftColor = color;
			this.leftListener = listener;
			return this;
		}

		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context);
			float density = context.getResources().getDisplayMetrics().density;
			// 16 dp, used for the title's sides and top and for the message's padding on all
			// sides.
			int pad = (int) (16 * density);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * density);
			root.setBackground(bg);
			// The card is at least 280 dp wide.
			root.setMinimumWidth((int) (280 * density));

			// TextUtils.isEmpty treats null and "" alike, so both leave the row out.
			if (!TextUtils.isEmpty(title)) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				titleView.setTextColor(0xFF333333);
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(pad, pad, pad, 0);
				root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			if (!TextUtils.isEmpty(message)) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				messageView.setTextColor(0xFF666666);
				messageView.setGravity(Gravity.CENTER);
				messageView.setPadding(pad, pad, pad, pad);
				root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			View line = new View(context);
			line.setBackgroundColor(0xFFE5E5E5);
			// A 1 px rule between the text and the buttons, added even when no button follows.
			root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Only null is checked, so an empty string still adds a blank button.
			if (leftText != null) {
				// Zero width with weight 1 splits the row evenly between the buttons; each is 48
				// dp tall.
				buttons.addView(makeButton(dialog, leftText, leftColor, leftListener, DialogInterface.BUTTON_NEGATIVE, density),
						new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
			}
			// The 1 px divider appears only between two buttons.
			if (leftText != null && rightText != null) {
				View divider = new View(context);
				divider.setBackgroundColor(0xFFE5E5E5);
				buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			if (rightText != null) {
				// The right button's colour is fixed; only the left one takes a colour from the
				// caller.
				buttons.addView(makeButton(dialog, rightText, 0xFFFF9900, rightListener, DialogInterface.BUTTON_POSITIVE, density),
						new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
			}
			root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(root);
			// A transparent window background leaves only the rounded card visible.
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		private TextView makeButton(final CommonDialog dialog, String text, int color, final OnClickListener listener,
									final int which, float density) {
			TextView button = new TextView(context);
			button.setText(text);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setTextColor(color);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener may be null; the click then only dismisses.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			return button;
		}
	}
}
