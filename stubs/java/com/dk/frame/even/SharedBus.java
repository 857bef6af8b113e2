/* Stand-in for the outside dk frame library (not available): the one bus behind all event facades. */
package com.dk.frame.even;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Every facade goes through the default de.greenrobot EventBus 2.4.0 bus. */
final class SharedBus {
    private static final String TAG = "EventBus";

    private SharedBus() {
    }

    static de.greenrobot.event.EventBus bus() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        de.greenrobot.event.EventBus bus = bus();
        synchronized (SharedBus.class) {
            if (bus.isRegistered(subscriber) || !hasEventMethod(subscriber.getClass())) {
                return;
            }
            try {
                bus.register(subscriber);
            } catch (RuntimeException e) {
                Log.w(TAG, "register failed for " + subscriber.getClass().getName() + ": " + e);
            }
        }
    }

    static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        de.greenrobot.event.EventBus bus = bus();
        synchronized (SharedBus.class) {
            if (bus.isRegistered(subscriber)) {
                bus.unregister(subscriber);
            }
        }
    }

    static void post(Object event) {
        if (event != null) {
            bus().post(event);
        }
    }

    private static boolean hasEventMethod(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("onEvent") && Modifier.isPublic(m.getModifiers())
                        && !Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
