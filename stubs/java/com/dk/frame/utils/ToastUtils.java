/* Stand-in for the outside dk frame library (not available): ToastUtils, Toast on the main looper. */
package com.dk.frame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String msg, final int duration) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                    msg, length).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, length);
                }
            });
        }
    }
}
