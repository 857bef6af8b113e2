/* Stand-in for the outside dk frame library (not available): ActivityStackUtils, queries on ActivityStackManager's stack. */
package com.dk.frame.utils;

import android.app.Activity;
import android.content.Context;

public class ActivityStackUtils {
    public static boolean isActivityInStack(Context context, Class<?> clazz) {
        return ActivityStackManager.getInstance().contains(clazz, false);
    }

    public static boolean isActivityRunning(Activity activity, Class<?> clazz) {
        return ActivityStackManager.getInstance().contains(clazz, true);
    }
}
