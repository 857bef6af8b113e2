/* Stand-in for the outside dk frame library (not available): GeneralToolBar, a title bar built in code. */
package com.dk.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A 48dp bar: a left icon button, a centred title and a right text/icon button. getTooBar() is the
 * bar itself (its background is the bar's colour).
 */
public class GeneralToolBar extends RelativeLayout {
    private final ImageView leftBtn;
    private final TextView titleView;
    private final TextView rightBtn;

    public GeneralToolBar(Context context) {
        super(context);
        int barHeight = dp(48);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(barHeight);

        leftBtn = new ImageView(context);
        leftBtn.setScaleType(ImageView.ScaleType.CENTER);
        leftBtn.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(barHeight, barHeight);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftBtn, lp);

        rightBtn = new TextView(context);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightBtn.setTextColor(Color.parseColor("#333333"));
        rightBtn.setPadding(dp(12), 0, dp(12), 0);
        rightBtn.setMinWidth(barHeight);
        rightBtn.setVisibility(GONE);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rp.addRule(ALIGN_PARENT_RIGHT);
        rp.addRule(CENTER_VERTICAL);
        addView(rightBtn, rp);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(barHeight + dp(8), 0, barHeight + dp(8), 0);
        LayoutParams tp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        tp.addRule(CENTER_IN_PARENT);
        addView(titleView, 0, tp);
    }

    public View getTooBar() {
        return this;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /** Shows the left button with the given icon (a chevron when iconResId <= 0). */
    public void setLeftBtn(int iconResId, View.OnClickListener listener) {
        if (iconResId > 0) {
            leftBtn.setImageResource(iconResId);
        } else {
            leftBtn.setImageDrawable(new BackArrow(titleView.getCurrentTextColor(), dp(2), dp(10)));
        }
        leftBtn.setOnClickListener(listener);
        leftBtn.setVisibility(VISIBLE);
    }

    /** Shows the right button: an icon (iconResId > 0; -1 = text only) and/or a text. */
    public void setRightBtn(int iconResId, String text, View.OnClickListener listener) {
        rightBtn.setText(text == null ? "" : text);
        if (iconResId > 0) {
            Drawable icon = getResources().getDrawable(iconResId);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            rightBtn.setCompoundDrawables(icon, null, null, null);
            rightBtn.setCompoundDrawablePadding(TextUtils.isEmpty(text) ? 0 : dp(4));
        } else {
            rightBtn.setCompoundDrawables(null, null, null, null);
        }
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(VISIBLE);
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void apply() {
        refresh();
    }

    public void build() {
        refresh();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** The default back icon: a "<" chevron drawn in the title colour. */
    private static final class BackArrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrow(int color, int stroke, int size) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float h = size / 2f;
            Path path = new Path();
            path.moveTo(cx + h / 2, cy - h);
            path.lineTo(cx - h / 2, cy);
            path.lineTo(cx + h / 2, cy + h);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size * 2;
        }

        @Override
        public int getIntrinsicHeight() {
            return size * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
