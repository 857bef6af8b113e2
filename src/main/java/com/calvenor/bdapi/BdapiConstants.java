package com.calvenor.bdapi;

/**
 * 百度 SDK 模块常量
 */
public class BdapiConstants {
    /** Tag of this module's log lines. */
    public static String logTag = "bdapi";
}
