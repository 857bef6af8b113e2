/* Stand-in for the outside dk frame library (not available): WeakListenerHolder, a list of weakly held listeners. */
package com.dk.frame.utils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakListenerHolder<T> {
    private final CopyOnWriteArrayList<WeakReference<T>> listeners = new CopyOnWriteArrayList<WeakReference<T>>();

    public WeakListenerHolder() {
    }

    public void addListener(T listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<T> ref : listeners) {
            T l = ref.get();
            if (l == null) {
                listeners.remove(ref);
            } else if (l == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<T>(listener));
    }

    public List<WeakReference<T>> getListeners() {
        return listeners;
    }
}
