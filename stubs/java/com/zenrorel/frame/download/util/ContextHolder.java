/* Stand-in for the outside zenrorel download library (not available): ContextHolder, the application context of the download engine. */
package com.zenrorel.frame.download.util;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
