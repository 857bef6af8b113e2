/* Stand-in for the outside dk frame library (not available): DateUtils, date formatting; an empty pattern means the method's default. */
package com.dk.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Default of format/formatTime: the time of day (used for today's items). */
    static final String TIME_PATTERN = "HH:mm";
    /** Default of formatDate/parseDate: a day, so that parseDate(formatDate(t, ""), "") is that day 00:00. */
    static final String DATE_PATTERN = "yyyy-MM-dd";

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String format(long ms, String pattern) {
        return fmt(ms, pattern, TIME_PATTERN);
    }

    public static String formatTime(long ms, String pattern) {
        return fmt(ms, pattern, TIME_PATTERN);
    }

    public static String formatDate(long ms, String pattern) {
        return fmt(ms, pattern, DATE_PATTERN);
    }

    public static String formatDate(long ms) {
        return fmt(ms, null, DATE_PATTERN);
    }

    /** "MM-dd". */
    public static String formatShortDate(long ms) {
        return fmt(ms, "MM-dd", null);
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(isEmpty(pattern) ? DATE_PATTERN : pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isToday(long ms) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return Calendar.getInstance().get(Calendar.YEAR) == c.get(Calendar.YEAR);
    }

    public static boolean isCurrentYear(long ms) {
        return isThisYear(ms);
    }

    static String fmt(long ms, String pattern, String def) {
        return new SimpleDateFormat(isEmpty(pattern) ? def : pattern, Locale.CHINA).format(new Date(ms));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
