/* Stand-in for the outside dk frame library (not available): LogUtil, the same log as LogUtils. */
package com.dk.frame.utils;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    public static void log(Context context, String msg) {
        LogUtils.write(Log.INFO, context == null ? "LogUtil" : context.getClass().getSimpleName(), msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
