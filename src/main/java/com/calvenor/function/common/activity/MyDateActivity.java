/*
 * Shows a DayPickerView calendar and returns the date range the user selects to the calling
 * screen. The activity acts as the picker's DatePickerController: it gives the picker the current
 * calendar and a maximum year of next year. When a range is chosen, it is placed in the "data"
 * extra under result code 1358 and the activity finishes. Picking a single day does nothing.
 */
package com.calvenor.function.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dk.frame.dateview.DatePickerController;
import com.dk.frame.dateview.DayPickerView;
import com.dk.frame.dateview.OnSelectDataListener;
import com.dk.frame.dateview.SimpleMonthAdapter;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;

import java.util.Calendar;

public class MyDateActivity extends BaseActivity implements DatePickerController {

    /**
     * An anonymous listener that overrides no methods; it is handed to the picker in initViews.
     */
    private OnSelectDataListener selectListener = new OnSelectDataListener() {
    };
    private DayPickerView dayPicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_date_ly;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.mydate_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View view) {
        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dayPicker = (DayPickerView) view.findViewById(R.id.pickerView);
        Calendar calendar= Calendar.getInstance();
        // The current date is the picker's reference calendar.
        dayPicker.setController(this,calendar);
        dayPicker.setOnSelectData(selectListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Intent intent = new Intent();
        intent.putExtra("data", selectedDays);
        // Callers must check for result code 1358, not RESULT_OK, to read the range from the
        // "data" extra.
        setResult(1358, intent);
        finish();
    }

    /**
     * Left empty, so only a full range selection ends the activity.
     */
    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public int getMaxYear() {
        // Allows selection up to the year after the current one; for example, if the current year
        // is Y, the last year offered is Y+1.
        return  Calendar.getInstance().get(Calendar.YEAR)+1;
    }
}
