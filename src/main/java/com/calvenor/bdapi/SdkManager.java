package com.calvenor.bdapi;

import android.content.Context;

/**
 * 百度 SDK 管理：保存应用 Context，供定位等模块使用。
 */
public class SdkManager {
    private static SdkManager instance;

    private Context context;

    public static synchronized SdkManager getInstance() {
        if (null == instance) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Called once from the Application; keeps the application context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context given to init, or null before it.
     */
    public Context getContext() {
        return context;
    }
}
