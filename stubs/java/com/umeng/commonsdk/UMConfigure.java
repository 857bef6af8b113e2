/* Stand-in for the Umeng common SDK (its jar does not load under Robolectric, and analytics is not rebuilt):
 * the calls the app makes, doing nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}
