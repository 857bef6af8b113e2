/* Stand-in for the Weibo SDK (not served): obfuscated WeiboMessage. */
package com.sina.weibo.sdk.api;

public class a {

    /** mediaObject */
    public WebpageObject c_3;

    public a() {
    }
}
