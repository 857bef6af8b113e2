/* Stand-in for the outside dk frame library (not available): ObjectCache, a persistent key/object store. */
package com.dk.frame.cache;

import android.content.Context;

/** Java-serialised under filesDir/dkframe/objectcache. */
public class ObjectCache {
    private final SerialDir store;

    private ObjectCache(SerialDir store) {
        this.store = store;
    }

    public static ObjectCache get(Context context) {
        return new ObjectCache(SerialDir.get(context, "objectcache"));
    }

    public void put(String key, Object value) {
        store.put(key, value);
    }

    public Object getObject(String key) {
        return store.get(key);
    }

    public void remove(String key) {
        store.remove(key);
    }
}
