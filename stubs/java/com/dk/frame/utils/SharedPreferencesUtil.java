/* Stand-in for the outside dk frame library (not available): SharedPreferencesUtil, reads PrefUtils' shared preferences file. */
package com.dk.frame.utils;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    public int getInt(Context context, String key) {
        return PrefUtils.getInstance().getInt(context, key);
    }
}
