/* Stand-in for the outside dk frame library (not available): SpUtils, reads PrefUtils' shared preferences file. */
package com.dk.frame.utils;

import android.content.Context;

public class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public int getInt(Context context, String key) {
        return PrefUtils.getInstance().getInt(context, key);
    }
}
