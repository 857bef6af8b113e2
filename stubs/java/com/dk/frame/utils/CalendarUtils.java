/* Stand-in for the outside dk frame library (not available): CalendarUtils, weekday and date-time texts. */
package com.dk.frame.utils;

import java.util.Calendar;

public class CalendarUtils {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** "周一" .. "周日". */
    public static String getWeekText(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatTime(long ms) {
        return DateFormatUtils.formatDateTime(ms);
    }
}
