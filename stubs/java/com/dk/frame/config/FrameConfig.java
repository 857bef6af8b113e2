/* Stand-in for the outside dk frame library (not available): config.FrameConfig, the debug switch. */
package com.dk.frame.config;

import com.dk.frame.utils.LogUtils;

public class FrameConfig {
    private static boolean debugMode = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        LogUtils.setEnabled(debug);
    }
}
