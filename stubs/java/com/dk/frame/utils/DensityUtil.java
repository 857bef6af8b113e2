/* Stand-in for the outside dk frame library (not available): DensityUtil, the same conversions as DimenUtils. */
package com.dk.frame.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return DimenUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return DimenUtils.dp2px(context, dp);
    }
}
