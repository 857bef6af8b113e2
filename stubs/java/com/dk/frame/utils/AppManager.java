/* Stand-in for the outside dk frame library (not available): AppManager, finishes every stacked activity and ends the process. */
package com.dk.frame.utils;

import android.app.Activity;
import android.content.Context;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp(Context context) {
        for (Activity a : ActivityStackManager.getInstance().snapshot()) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
