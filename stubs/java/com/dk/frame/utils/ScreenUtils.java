/* Stand-in for the outside dk frame library (not available): ScreenUtils, the screen width. */
package com.dk.frame.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
