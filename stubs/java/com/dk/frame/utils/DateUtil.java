/* Stand-in for the outside dk frame library (not available): DateUtil, the same formatting as DateUtils. */
package com.dk.frame.utils;

public class DateUtil {
    public static boolean isThisYear(long ms) {
        return DateUtils.isThisYear(ms);
    }

    public static String format(long ms, String pattern) {
        return DateUtils.format(ms, pattern);
    }
}
