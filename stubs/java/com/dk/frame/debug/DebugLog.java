/* Stand-in for the outside dk frame library (not available): DebugLog, forwards to LogUtils. */
package com.dk.frame.debug;

import com.dk.frame.utils.LogUtils;

public class DebugLog {
    public static void print(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
