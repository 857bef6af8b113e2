/*
 * A horizontal LinearLayout holding one TextView built from styled attributes, which it moves
 * endlessly across itself with an ObjectAnimator on translationX or translationY. Four flags,
 * checked in a fixed order, choose the direction. The travel distances use the measured sizes of
 * the layout and the text, so onSizeChanged rebuilds the animator. The attach and detach callbacks
 * share the animator field and start and cancel it.
 */
package com.calvenor.widgets.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;

public class AndTextViewLayout extends LinearLayout {

    private TextView textView;
    //文字内容
    private String text;
    private int durationMillis;
    private int textColor;
    private int backgroundColor;
    private ObjectAnimator scrollAnimator;

    //文字大小
    private int textSize;


    //从右到左
    private boolean scrollRightToLeft;
    //从左到右
    private boolean scrollLeftToRight;
    //从上到下
    private boolean scrollTopToBottom;
    //从下到上
    private boolean scrollBottomToTop;

    public AndTextViewLayout(Context context) {
        this(context, null);
    }

    public AndTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The def_and_text_layout style supplies values the layout leaves out. The switch cases
        // are positions within R.styleable.AndTextViewLayout.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AndTextViewLayout, defStyleAttr, R.style.def_and_text_layout);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 7:
                    text = a.getString(attr);
                    break;
                case 6:
                    textColor = a.getColor(attr, 0);
                    break;
                case 8:
                    // The size is read as a plain integer and applied later in sp units.
                    textSize = a.getInteger(attr, 0);
                    break;
                case 5:
                    backgroundColor = a.getColor(attr, 0);
                    break;
                case 1:
                    // The attribute counts seconds; for example, 5 becomes 5000 ms for
                    // setDuration.
                    durationMillis = a.getInteger(attr, 0) * 1000;
                    break;
                case 4:
                    scrollTopToBottom = a.getBoolean(attr, false);
                    break;
                case 0:
                    scrollBottomToTop = a.getBoolean(attr, false);
                    break;
                case 2:
                    scrollRightToLeft = a.getBoolean(attr, false);
                    break;
                case 3:
                    scrollLeftToRight = a.getBoolean(attr, true);
                    break;
            }
        }
        a.recycle();
        initTextView();
    }

    private void initTextView() {
        textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setBackgroundColor(backgroundColor);

        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        addView(textView);
    }

    public void startScroll(){
        // The old animator is cancelled first, so two animators never drive the same translation
        // after a resize.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        ObjectAnimator animator = createAnimator();
        scrollAnimator = animator;
        // With no direction flag set there is no animator. scrollAnimator is left null, so
        // onAttachedToWindow does not restart an old one.
        if (animator == null) {
            return;
        }
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        // Linear timing with infinite repeats, so the text moves at constant speed and jumps back
        // to the start value each cycle.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    private ObjectAnimator createAnimator() {
        ObjectAnimator animator = null;
        // The first flag set in this order wins: left-to-right, right-to-left, top-to-bottom,
        // bottom-to-top.
        if (scrollLeftToRight) {
            // Example: a layout 300 wide and text 120 wide give translationX from -300 to 420, so
            // the text starts fully left of the view and ends fully past its right edge.
            animator = ObjectAnimator.ofFloat(textView,
                    "translationX",
                    -getWidth(), getWidth() + textView.getWidth());
        } else if (scrollRightToLeft) {
            animator = ObjectAnimator.ofFloat(textView,
                    "translationX",
                    getWidth() + textView.getWidth(), -getWidth());
        } else if (scrollTopToBottom) {
            animator = ObjectAnimator.ofFloat(textView,
                    "translationY",
                    -getHeight(), getHeight() + textView.getHeight());
        } else if (scrollBottomToTop) {
            animator = ObjectAnimator.ofFloat(textView,
                    "translationY",
                    getHeight() + textView.getHeight(), -getHeight());
        }
        return animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are known only after layout, so the animator is rebuilt here with the new
        // distances.
        startScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator that onDetachedFromWindow cancelled, once the view is back in a
        // window.
        if (scrollAnimator != null) {
            scrollAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
