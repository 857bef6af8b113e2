/* Stand-in for the outside dk frame library (not available): FrameConfig, the area database path. */
package com.dk.frame;

import android.content.Context;

import java.io.File;

public class FrameConfig {
    /** The area database: the app's own databases directory (same filesystem as filesDir). */
    public static String AREA_DB_PATH = defaultAreaDbPath();

    static String defaultAreaDbPath() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                File f = ((Context) app).getDatabasePath("area.db");
                if (f != null) {
                    return f.getPath();
                }
            }
        } catch (Throwable ignored) {
        }
        return "/data/data/com.calvenor/databases/area.db";
    }
}
