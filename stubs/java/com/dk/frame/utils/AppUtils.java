/* Stand-in for the outside dk frame library (not available): AppUtils, keeps the application context. */
package com.dk.frame.utils;

import android.app.Application;
import android.content.Context;

public class AppUtils {
    private static Context appContext;
    private static boolean debug;

    public static void init(Application application, boolean isDebug) {
        appContext = application;
        debug = isDebug;
    }

    public static Context getContext() {
        return appContext;
    }
}
