/* Stand-in for the outside dk frame library (not available): SimpleMonthAdapter, the months of DayPickerView. */
package com.dk.frame.dateview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One item per month: a "yyyy年M月" header, the weekday row and the day grid. Days before today can't
 * be picked. The first tap starts a range, a later day ends it (reported to the controller), an earlier
 * or equal day starts it again.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_SELECTED = Color.parseColor("#297DFA");
    private static final int COLOR_RANGE = Color.parseColor("#D6E5FE");
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");

    private final Context context;
    private final DatePickerController controller;
    private final int startYear;
    private final int startMonth;
    private final int monthCount;
    private final CalendarDay today;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<CalendarDay>();

    public SimpleMonthAdapter(Context context, DatePickerController controller, Calendar start) {
        this.context = context;
        this.controller = controller;
        Calendar s = start == null ? Calendar.getInstance() : start;
        this.startYear = s.get(Calendar.YEAR);
        this.startMonth = s.get(Calendar.MONTH);
        int maxYear = controller == null ? startYear + 1 : Math.max(controller.getMaxYear(), startYear);
        this.monthCount = (maxYear - startYear) * 12 + (12 - startMonth);
        this.today = new CalendarDay(Calendar.getInstance());
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(context);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        int m = startMonth + position;
        holder.bind(startYear + m / 12, m % 12);
    }

    private void onDayTapped(CalendarDay day) {
        if (controller != null) {
            controller.onDayOfMonthSelected(day.year, day.month, day.day);
        }
        CalendarDay first = selectedDays.getFirst();
        if (first != null && selectedDays.getLast() == null && day.compareTo(first) > 0) {
            selectedDays.setLast(day);
            notifyDataSetChanged();
            if (controller != null) {
                controller.onDateRangeSelected(selectedDays);
            }
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
            notifyDataSetChanged();
        }
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    class MonthHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView[] cells = new TextView[42];
        private final LinearLayout[] rows = new LinearLayout[6];

        MonthHolder(Context ctx) {
            super(new LinearLayout(ctx));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding(dp(8), dp(8), dp(8), dp(8));
            title = new TextView(ctx);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(COLOR_TEXT);
            title.setPadding(0, dp(6), 0, dp(6));
            root.addView(title);
            root.addView(row(ctx, true));
            for (int r = 0; r < 6; r++) {
                rows[r] = row(ctx, false);
                for (int c = 0; c < 7; c++) {
                    cells[r * 7 + c] = (TextView) rows[r].getChildAt(c);
                }
                root.addView(rows[r]);
            }
        }

        private LinearLayout row(Context ctx, boolean header) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView t = new TextView(ctx);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 12 : 15);
                t.setTextColor(header ? Color.GRAY : COLOR_TEXT);
                if (header) {
                    t.setText(WEEK[c]);
                }
                row.addView(t, new LinearLayout.LayoutParams(0, header ? dp(28) : dp(44), 1f));
            }
            return row;
        }

        void bind(int year, int month) {
            title.setText(year + "年" + (month + 1) + "月");
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year, month, 1);
            int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            CalendarDay first = selectedDays.getFirst();
            CalendarDay last = selectedDays.getLast();
            for (int i = 0; i < cells.length; i++) {
                TextView cell = cells[i];
                int d = i - offset + 1;
                if (d < 1 || d > days) {
                    cell.setText("");
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    continue;
                }
                final CalendarDay day = new CalendarDay(year, month, d);
                boolean past = day.compareTo(today) < 0;
                boolean isEnd = day.equals(first) || day.equals(last);
                boolean inRange = first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0;
                cell.setText(day.equals(today) ? "今天" : String.valueOf(d));
                cell.setTextColor(past ? COLOR_DISABLED : (isEnd ? Color.WHITE : COLOR_TEXT));
                cell.setBackgroundColor(isEnd ? COLOR_SELECTED : (inRange ? COLOR_RANGE : Color.TRANSPARENT));
                if (past) {
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                } else {
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayTapped(day);
                        }
                    });
                }
            }
            rows[5].setVisibility(offset + days > 35 ? View.VISIBLE : View.GONE);
        }
    }

    /** A picked range: the first and the last day. */
    public static class SelectedDays<K> implements Serializable {
        private static final long serialVersionUID = 1L;
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }

    /** A day (month 0-based like Calendar.MONTH). */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        private static final long serialVersionUID = 1L;
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        /** That day at 00:00. */
        public Calendar getCalendar() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day);
            return c;
        }

        @Override
        public int compareTo(CalendarDay o) {
            if (year != o.year) {
                return year < o.year ? -1 : 1;
            }
            if (month != o.month) {
                return month < o.month ? -1 : 1;
            }
            return day == o.day ? 0 : (day < o.day ? -1 : 1);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            return (year * 12 + month) * 31 + day;
        }

        @Override
        public String toString() {
            return year + "-" + (month + 1) + "-" + day;
        }
    }
}
