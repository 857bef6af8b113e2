/* Stand-in for the outside dk frame library (not available): ActivityLauncher, starts an activity by class name. */
package com.dk.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    public static void startActivity(Context context, String className) {
        if (context == null || className == null || className.length() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
