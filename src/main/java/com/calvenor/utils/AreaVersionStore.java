/*
 * Reads the stored area database version code from private preferences, or 0 when none has been
 * saved.
 */
package com.calvenor.utils;

import android.content.Context;

public class AreaVersionStore {

    public static int getAreaVersionCode(Context context){
        return context.getSharedPreferences("sp_name", context.MODE_PRIVATE).getInt("area_version_code", 0);

    }
}
