/* Stand-in for the outside dk frame library (not available): Cache, a persistent key/object cache. */
package com.dk.frame.cache;

import android.content.Context;

/** Java-serialised under filesDir/dkframe/cache; getInstance(ctx) is getInstance(ctx, false). */
public class Cache {
    private final SerialDir store;

    private Cache(SerialDir store) {
        this.store = store;
    }

    public static Cache getInstance(Context context) {
        return getInstance(context, false);
    }

    public static Cache getInstance(Context context, boolean secondary) {
        return new Cache(SerialDir.get(context, secondary ? "cache2" : "cache"));
    }

    public void put(String key, Object value) {
        store.put(key, value);
    }

    public Object get(String key) {
        return store.get(key);
    }
}
