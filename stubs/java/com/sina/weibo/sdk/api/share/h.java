/* Stand-in for the Weibo SDK (not served): obfuscated SendMessageToWeiboRequest. */
package com.sina.weibo.sdk.api.share;

public class h {

    /** transaction */
    public String a;
    /** message */
    public com.sina.weibo.sdk.api.a b;

    public h() {
    }
}
