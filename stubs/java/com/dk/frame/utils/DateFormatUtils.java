/* Stand-in for the outside dk frame library (not available): DateFormatUtils, weekday and date-time texts. */
package com.dk.frame.utils;

import java.util.Calendar;

public class DateFormatUtils {
    /** " 周三": appended to a "M-d" date. */
    public static String formatWeek(Calendar calendar) {
        return " " + CalendarUtils.getWeekText(calendar);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long ms) {
        return DateUtils.fmt(ms, "yyyy-MM-dd HH:mm", null);
    }
}
