/* Stand-in for the outside dk frame library (not available): CacheHelper, two persistent key/object stores. */
package com.dk.frame.cache;

import android.content.Context;

/** get(ctx): filesDir/dkframe/cachehelper; get(ctx, true): filesDir/dkframe/cachehelper2 (both persistent). */
public class CacheHelper {
    private final SerialDir store;

    private CacheHelper(SerialDir store) {
        this.store = store;
    }

    public static CacheHelper get(Context context) {
        return get(context, false);
    }

    public static CacheHelper get(Context context, boolean secondary) {
        return new CacheHelper(SerialDir.get(context, secondary ? "cachehelper2" : "cachehelper"));
    }

    public void put(String key, Object value) {
        store.put(key, value);
    }

    public Object getValue(String key) {
        return store.get(key);
    }

    public void remove(String key) {
        store.remove(key);
    }
}
