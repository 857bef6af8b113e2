/* Stand-in for the outside zenrorel download library (not available): Logger, to android.util.Log. */
package com.zenrorel.frame.download.util;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
