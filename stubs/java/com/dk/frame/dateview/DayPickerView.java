/* Stand-in for the outside dk frame library (not available): DayPickerView, a vertical list of months to pick a day range from. */
package com.dk.frame.dateview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Calendar;

public class DayPickerView extends RecyclerView {
    private OnSelectDataListener onSelectDataListener;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setVerticalScrollBarEnabled(false);
    }

    /** Shows the months from start's month to December of controller.getMaxYear(). */
    public void setController(DatePickerController controller, Calendar start) {
        setAdapter(new SimpleMonthAdapter(getContext(), controller, start));
    }

    public void setOnSelectData(OnSelectDataListener listener) {
        this.onSelectDataListener = listener;
    }
}
