/*
 * Lazily created static singleton that holds one Context given to setContext and returns it from
 * getContext; it is null until set.
 */
package com.calvenor.app.cache;

import android.content.Context;

/**
 * 上下文管理
 */
public class ContextHolder {
    private Context context;

    private static ContextHolder instance;

    public static synchronized ContextHolder getInstance() {
        if (null == instance) {
            instance = new ContextHolder();
        }

        return instance;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public Context getContext(){
        return context;
    }
}
