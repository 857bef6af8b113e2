/* Stand-in for the outside dk frame library (not available): DKGridView, a full-height (non-scrolling) GridView. */
package com.dk.frame.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DKGridView extends GridView {
    public DKGridView(Context context) {
        super(context);
    }

    public DKGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DKGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
