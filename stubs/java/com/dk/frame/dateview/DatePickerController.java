/* Stand-in for the outside dk frame library (not available): DatePickerController, what the day picker reports to. */
package com.dk.frame.dateview;

public interface DatePickerController {
    /** Every tapped day; month is 0-based like Calendar.MONTH. */
    void onDayOfMonthSelected(int year, int month, int day);

    /** When the second day of a range is picked. */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    /** The picker shows months up to December of this year. */
    int getMaxYear();
}
