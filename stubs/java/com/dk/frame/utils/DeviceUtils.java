/* Stand-in for the outside dk frame library (not available): DeviceUtils, tablet check. */
package com.dk.frame.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
