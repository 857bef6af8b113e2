/* Stand-in for the outside dk frame library (not available): ProgressLayout, content / loading / error states, built in code. */
package com.dk.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Its other children (from XML, or the layout FrameDelegate wraps) are the content. Loading and error
 * states are opaque overlays laid over the content; showProgress is a see-through overlay.
 */
public class ProgressLayout extends FrameLayout {
    private static final String DEFAULT_RETRY = "重试";

    private LinearLayout loadingView;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView retryButton;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading(String msg) {
        showLoadingView(msg, true);
    }

    /** Loading over the still visible content. */
    public void showProgress(String msg) {
        showLoadingView(msg, false);
    }

    public void showContent() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public void hideLoading() {
        showContent();
    }

    public void hideProgress() {
        showContent();
    }

    public void stopLoading() {
        showContent();
    }

    public void showError(String msg) {
        showErrorView();
        errorText.setText(msg == null ? "" : msg);
        errorText.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        retryButton.setVisibility(GONE);
    }

    public void setErrorImage(int drawableRes) {
        showErrorView();
        if (drawableRes > 0) {
            errorImage.setImageResource(drawableRes);
            errorImage.setVisibility(VISIBLE);
        } else {
            errorImage.setVisibility(GONE);
        }
        retryButton.setVisibility(GONE);
    }

    public void setErrorText(String msg) {
        showErrorView();
        errorText.setText(msg == null ? "" : msg);
        errorText.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
    }

    public void setRetryButtonClickListener(String title, final View.OnClickListener listener) {
        showErrorView();
        retryButton.setText(TextUtils.isEmpty(title) ? DEFAULT_RETRY : title);
        retryButton.setOnClickListener(listener);
        retryButton.setVisibility(VISIBLE);
    }

    /** Stops the spinner and drops the listeners. */
    public void release() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
            removeView(loadingView);
            loadingView = null;
            loadingBar = null;
            loadingText = null;
        }
        if (retryButton != null) {
            retryButton.setOnClickListener(null);
        }
    }

    private void showLoadingView(String msg, boolean opaque) {
        ensureLoadingView();
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        loadingView.setBackgroundColor(opaque ? Color.WHITE : Color.TRANSPARENT);
        loadingText.setText(msg == null ? "" : msg);
        loadingText.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.bringToFront();
    }

    private void showErrorView() {
        ensureErrorView();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        errorView.setVisibility(VISIBLE);
        errorView.bringToFront();
    }

    private void ensureLoadingView() {
        if (loadingView != null) {
            return;
        }
        Context ctx = getContext();
        loadingView = overlay(ctx);
        loadingBar = new ProgressBar(ctx);
        loadingView.addView(loadingBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        loadingText = text(ctx, 14, "#666666");
        LinearLayout.LayoutParams lp = wrap();
        lp.topMargin = dp(10);
        loadingView.addView(loadingText, lp);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void ensureErrorView() {
        if (errorView != null) {
            return;
        }
        Context ctx = getContext();
        errorView = overlay(ctx);
        errorView.setBackgroundColor(Color.WHITE);
        errorImage = new ImageView(ctx);
        errorImage.setVisibility(GONE);
        errorView.addView(errorImage, wrap());
        errorText = text(ctx, 14, "#999999");
        LinearLayout.LayoutParams tp = wrap();
        tp.topMargin = dp(12);
        errorView.addView(errorText, tp);
        retryButton = text(ctx, 15, "#333333");
        retryButton.setText(DEFAULT_RETRY);
        retryButton.setPadding(dp(24), dp(8), dp(24), dp(8));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(dp(4));
        border.setStroke(Math.max(1, dp(1)), Color.parseColor("#CCCCCC"));
        border.setColor(Color.WHITE);
        retryButton.setBackgroundDrawable(border);
        retryButton.setClickable(true);
        retryButton.setVisibility(GONE);
        LinearLayout.LayoutParams bp = wrap();
        bp.topMargin = dp(16);
        errorView.addView(retryButton, bp);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private LinearLayout overlay(Context ctx) {
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.setClickable(true);
        l.setVisibility(GONE);
        return l;
    }

    private TextView text(Context ctx, int sp, String color) {
        TextView t = new TextView(ctx);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(Color.parseColor(color));
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
