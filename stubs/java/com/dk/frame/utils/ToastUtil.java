/* Stand-in for the outside dk frame library (not available): ToastUtil, the same toast as ToastUtils. */
package com.dk.frame.utils;

import android.content.Context;

public class ToastUtil {
    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
