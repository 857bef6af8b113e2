/*
 * Keeps at most one loading dialog in a static field. show first dismisses any dialog still held
 * and returns early for a null or finishing activity. It then builds a rounded translucent panel
 * with a spinner and an optional message, shows it as a non-cancelable dialog, and stores it so a
 * later dismiss or show can close it.
 */
package com.calvenor.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局加载框：show 显示（已在显示时先关闭旧的），dismiss 关闭。
 */
public class LoadingDialog {

	/**
	 * The dialog last shown, or null after dismiss.
	 */
	private static Dialog dialog;

	public static void show(Context context, String msg) {
		dismiss();
		// A null or finishing context gets no new dialog; the old one has already been dismissed
		// above.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		root.setBackground(bg);
		root.setMinimumWidth((int) (120 * density));

		ProgressBar progressBar = new ProgressBar(context);
		root.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
		// A null or empty message leaves only the spinner.
		if (!TextUtils.isEmpty(msg)) {
			TextView textView = new TextView(context);
			textView.setText(msg);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setPadding(0, (int) (10 * density), 0, 0);
			root.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		Dialog newDialog = new Dialog(context);
		newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newDialog.setContentView(root);
		// Back presses and outside taps can't close it; only dismiss or another show can.
		newDialog.setCancelable(false);
		if (newDialog.getWindow() != null) {
			// A transparent window background lets only the rounded panel show.
			newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		newDialog.show();
		dialog = newDialog;
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// The window was already removed with its activity (a request finished after the
				// screen closed).
			}
			// Cleared even when dismissing threw, so later calls don't touch that dialog again.
			dialog = null;
		}
	}
}
