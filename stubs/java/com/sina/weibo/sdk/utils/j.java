/* Stand-in for the Weibo SDK (not served): obfuscated Utility. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class j {

    /** generateGUID */
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
