/* Stand-in for the outside dk frame library (not available): ActivityStackManager, the stack of open activities. */
package com.dk.frame.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> stack = new ArrayList<Activity>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (activity != null && !stack.contains(activity)) {
            stack.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        stack.remove(activity);
    }

    synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(stack);
    }

    synchronized boolean contains(Class<?> clazz, boolean aliveOnly) {
        for (Activity a : stack) {
            if (clazz != null && clazz.isInstance(a) && (!aliveOnly || !a.isFinishing())) {
                return true;
            }
        }
        return false;
    }
}
