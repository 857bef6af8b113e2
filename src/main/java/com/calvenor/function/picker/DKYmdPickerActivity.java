/*
 * Runs a year, month and day wheel chooser and posts the chosen date as a BirthdayBean. The start
 * date comes from the incoming DKYmdBean or, without one, from today; setDate stores it and
 * computes maxMonth and maxDay, which bound the month and day lists. Change listeners only track
 * the wheel text in the selected and value fields, while scroll-finish listeners on the year and
 * month wheels rebuild the dependent lists and adapters and clamp the values to the new bounds.
 * Years run from the current year down to 1951, and months stop at the current month when the
 * current year is chosen.
 */
package com.calvenor.function.picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.bean.DKYmdBean;
import com.calvenor.function.mine.bean.BirthdayBean;
import com.calvenor.views.OnWheelChangedListener;
import com.calvenor.views.OnWheelScrollListener;
import com.calvenor.views.WheelView;
import com.calvenor.wheel.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择年月日
 */
public class DKYmdPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 年轮
     */
    private WheelView yearWheel;

    /**
     * 月轮
     */
    private WheelView monthWheel;

    /**
     * 日轮
     */
    private WheelView dayWheel;

    /**
     * Replaced with new instances whenever the month or day list is refilled.
     */
    private WheelTextAdapter yearAdapter;
    private WheelTextAdapter monthAdapter;
    private WheelTextAdapter dayAdapter;

    /**
     * Largest allowed month and day for the current year and month, kept as strings; both stay
     * null until setDate runs.
     */
    private String maxMonth;
    private String maxDay;
    /**
     * The values posted on confirm; setDate seeds them, so confirming without touching a wheel
     * posts the start date.
     */
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;

    /**
     * Wheel contents as unpadded number strings; years descend from the current year, while months
     * and days count up from 1.
     */
    private ArrayList<String> years = new ArrayList<String>();
    private ArrayList<String> months = new ArrayList<String>();
    private ArrayList<String> days = new ArrayList<String>();

    /**
     * Initializers give today's date, and setDate overwrites them with the start date before any
     * wheel is built; these strings mirror the wheels and drive the clamping in the scroll
     * handlers.
     */
    private String yearValue = unregisterActive();
    private String monthValue = currentMonth();
    private String dayValue = currentDay();
    DKYmdBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_date_ymd_picker_ly;
    }

    @Override
    public void initViews(View view) {
        context = this;
        // May be absent, in which case onLongPress falls back to today.
        bean = (DKYmdBean) getIntent().getSerializableExtra("DK_Y_M_D");
        // Must run before the fill calls: maxMonth and maxDay stay null until setDate sets them,
        // and Integer.parseInt(null) throws NumberFormatException.
        onLongPress();
        fillYears();
        fillMonths(Integer.parseInt(maxMonth));
        fillDays(Integer.parseInt(maxDay));

        view.findViewById(R.id.dk_ymd_dpicker_btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.dk_ymd_dpicker_btn_sure).setOnClickListener(this);
        yearWheel = (WheelView) view.findViewById(R.id.dk_ymd_dpicker_year);
        monthWheel = (WheelView) view.findViewById(R.id.dk_ymd_dpicker_month);
        dayWheel = (WheelView) view.findViewById(R.id.dk_ymd_dpicker_day);

        // yearIndex gives the year's position in the descending list and also resets maxMonth for
        // that year.
        yearAdapter = new WheelTextAdapter(context, years, yearIndex(yearValue));
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex(yearValue));
        // Tracks the year only; months and days are rebuilt when scrolling finishes.
        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentYear = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                selectedYear = currentYear;
                yearValue = currentYear;
                highlightSelected(currentYear, yearAdapter);
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentYear = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentYear, yearAdapter);
                // Called only to set maxMonth for the new year; the returned index is discarded.
                yearIndex(yearValue);
                fillMonths(Integer.parseInt(maxMonth));
                // Clamps the month to the new bound: if the current month is 6 and month 11 was
                // chosen in an earlier year, switching to the current year makes monthValue 6.
                monthValue = Integer.parseInt(monthValue) > Integer.parseInt(maxMonth) ? maxMonth : monthValue;
                selectedMonth = monthValue;
                updateDaysInMonth(yearValue, monthValue);
                fillDays(Integer.parseInt(maxDay));
                // Clamps the day to the new month length: day 29 of month 2 in 2020 moved to 2021
                // gives maxDay 28, so dayValue becomes 28.
                dayValue = Integer.parseInt(dayValue) > Integer.parseInt(maxDay) ? maxDay : dayValue;
                selectedDay = dayValue;
                // Wheel positions are the value minus 1 because the lists start at 1.
                dayAdapter = new WheelTextAdapter(context, days, Integer.parseInt(dayValue) - 1);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(Integer.parseInt(dayValue) - 1);
                monthAdapter = null;
                monthAdapter = new WheelTextAdapter(context, months, Integer.parseInt(monthValue) - 1);
                monthWheel.setVisibleItems(5);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(Integer.parseInt(monthValue) - 1);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });

        monthAdapter = new WheelTextAdapter(context, months, Integer.parseInt(monthValue) - 1);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(Integer.parseInt(monthValue) - 1);
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentMonth = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                selectedMonth = currentMonth;
                monthValue = currentMonth;
                highlightSelected(currentMonth, monthAdapter);
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentMonth = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentMonth, monthAdapter);
                // Called only because it sets maxDay through updateDaysInMonth for the chosen
                // month in yearValue; the returned index is unused.
                dayIndex(monthValue);
                fillDays(Integer.parseInt(maxDay));
                dayAdapter = null;
                // Unlike the year handler, a day past the new month's end goes back to 1 rather
                // than to the last day: day 31 moved to a 30-day month becomes 1.
                dayValue = Integer.parseInt(dayValue) > Integer.parseInt(maxDay) ? "1" : dayValue;
                selectedDay = dayValue;
                dayAdapter = new WheelTextAdapter(context, days, Integer.parseInt(dayValue) - 1);
                dayWheel.setVisibleItems(5);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(Integer.parseInt(dayValue) - 1);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });

        dayAdapter = new WheelTextAdapter(context, days, Integer.parseInt(dayValue) - 1);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(Integer.parseInt(dayValue) - 1);
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentDay = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentDay, dayAdapter);
                selectedDay = currentDay;
                dayValue = currentDay;
            }
        });
        // The day has no dependents, so finishing a scroll only restyles the rows.
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentDay = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentDay, dayAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
    }

    /**
     * Uses the bean's year, month and day when a bean was passed and today otherwise, and hands
     * them to setDate.
     */
    public void onLongPress() {
        String year = unregisterActive();
        String month = currentMonth();
        String day = currentDay();
        if(bean != null) {
            year = bean.getYear();
            month = bean.getMonth();
            day = bean.getDay();
        }
        setDate(year, month, day);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Colour resource supplied to the base class for the activity background.
     */
    @Override
    protected int getActivityBackgroundColor() {
        return getResources().getColor(R.color.life_transparence_act_bg_col);
    }

    /**
     * Current year as a decimal string, also used by the field initializers.
     */
    public String unregisterActive() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    public String currentMonth() {
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
        return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public String currentDay() {
        return "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Copies the date into both the selected and value fields, caps months at the current month
     * for the current year and at 12 otherwise, and computes maxDay for the given month.
     */
    public void setDate(String year, String month, String day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        yearValue = year;
        monthValue = month;
        dayValue = day;
        if (unregisterActive().equals(year)) {
            maxMonth = currentMonth();
        } else {
            maxMonth = "12";
        }
        updateDaysInMonth(year, month);
    }

    /**
     * Returns the year's position in the list built by fillYears by counting down from the current
     * year, so the previous year gives 1. A year outside that range, such as 1950 or a future
     * year, yields the number of years, one past the last index; maxMonth is set as a side effect.
     */
    public int yearIndex(String year) {
        if (!year.equals(unregisterActive())) {
            maxMonth = "12";
        } else {
            maxMonth = currentMonth();
        }
        int currentYear = Integer.parseInt(unregisterActive());
        int index = 0;
        for (; currentYear > 1950; currentYear--) {
            if (currentYear == Integer.parseInt(year)) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Sets maxDay through updateDaysInMonth first. Returns month - 1 when month is between 1 and
     * maxMonth (month 5 gives 4; month 12 with maxMonth 12 gives 11 through the final return),
     * otherwise maxMonth - 1.
     */
    public int dayIndex(String month) {
        updateDaysInMonth(yearValue, month);
        int index = 0;
        for (int i = 1; i < Integer.parseInt(maxMonth); i++) {
            if (Integer.parseInt(month) == i) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Leap year when divisible by 4 and not by 100, or divisible by 400, so 2000 and 1996 are leap
     * years and 1900 is not.
     */
    public void updateDaysInMonth(String year, String month) {
        boolean flag = false;
        if ((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0)
                || Integer.parseInt(year) % 400 == 0) {
            flag = true;
        }
        // maxDay is overwritten on every pass up to the given month, so only the last pass counts:
        // month 2 of 2000 sets 31 and then 29. A month below 1 skips the loop and leaves maxDay
        // unchanged.
        for (int i = 1; i <= Integer.parseInt(month); i++) {
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    maxDay = "31";
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    maxDay = "30";
                    break;
                case 2:
                    if (flag) {
                        maxDay = "29";
                    } else {
                        maxDay = "28";
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Appends years from the current year down to 1951 without clearing first, so each call adds
     * to the list.
     */
    public void fillYears() {
        int currentYear = Integer.parseInt(unregisterActive());
        while (currentYear > 1950) {
            years.add(String.valueOf(currentYear));
            currentYear -= 1;
        }
    }

    /**
     * Clears and refills the shared list in place with 1 through maxMonth; zero or a negative
     * bound leaves it empty.
     */
    public void fillMonths(int maxMonth) {
        months.clear();
        for (int i = 1; i <= maxMonth; i++) {
            months.add(String.valueOf(i));
        }
    }

    /**
     * Same scheme for days: 1 through maxDay, empty for a bound below 1.
     */
    public void fillDays(int maxDay) {
        days.clear();
        for (int i = 1; i <= maxDay; i++) {
            days.add(String.valueOf(i));
        }
    }

    /**
     * Sets the large size and selected colour on every row whose text matches selectedText and the
     * small size and normal colour on all other rows; selectedText must be non-null, and
     * getDimension returns pixels, hence the PX unit.
     */
    public void highlightSelected(String selectedText, WheelTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (selectedText.equals(textvew.getText().toString())) {
                textvew.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wheelview_text_max_size));
                textvew.setTextColor(getResources().getColor(R.color.dk_ymd_txt_sel_col));
            } else {
                textvew.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wheelview_text_min_size));
                textvew.setTextColor(getResources().getColor(R.color.dk_ymd_txt_normal_col));
            }
        }
    }

    /**
     * Cancel closes without posting; confirm posts the three selected strings, unpadded, and then
     * closes.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dk_ymd_dpicker_btn_cancel) {
            finish();

        } else if (viewId == R.id.dk_ymd_dpicker_btn_sure) {
            EventBusHelper.getInstance().post(new BirthdayBean(selectedYear, selectedMonth, selectedDay));
            finish();
        }
    }

    /**
     * These three overrides answer false to the base class's swipe-back, title-bar and status-bar
     * tint queries.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }
}
