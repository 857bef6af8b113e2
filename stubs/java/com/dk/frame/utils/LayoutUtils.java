/* Stand-in for the outside dk frame library (not available): LayoutUtils, applies the status-bar colour an activity gives. */
package com.dk.frame.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;

public class LayoutUtils {
    /** value is a colour; a layout resource id (some activities return one) is ignored. */
    public static void apply(Activity activity, int value) {
        if (activity == null || value == 0) {
            return;
        }
        try {
            if ("layout".equals(activity.getResources().getResourceTypeName(value))) {
                return;
            }
        } catch (Resources.NotFoundException notAnId) {
            // a colour, not a resource id
        }
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(value);
        }
    }
}
