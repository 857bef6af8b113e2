/* Stand-in for the outside dk frame library (not available): LogUtils, logs to android.util.Log (and a file when init asks). */
package com.dk.frame.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
    private static volatile boolean enabled = true;
    private static volatile String logFilePath;

    /** logFilePath: a file the lines are appended to when writeToFile is true; apiHost is only logged. */
    public static void init(Context context, String logFilePath, String apiHost, boolean writeToFile) {
        LogUtils.logFilePath = writeToFile ? logFilePath : null;
        d("LogUtils", "init, apiHost=" + apiHost);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    static void write(int priority, String tag, String msg) {
        if (!enabled) {
            return;
        }
        String t = tag == null ? "LogUtils" : tag;
        String m = msg == null ? "null" : msg;
        Log.println(priority, t, m);
        String path = logFilePath;
        if (path != null && path.length() > 0) {
            appendToFile(path, t, m);
        }
    }

    private static synchronized void appendToFile(String path, String tag, String msg) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.write((time + " " + tag + ": " + msg + "\n").getBytes("UTF-8"));
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
