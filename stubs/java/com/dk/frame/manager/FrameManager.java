/* Stand-in for the outside dk frame library (not available): FrameManager, remembers the current activity. */
package com.dk.frame.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class FrameManager {
    private static final FrameManager INSTANCE = new FrameManager();
    private WeakReference<Activity> current;

    public static FrameManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }
}
