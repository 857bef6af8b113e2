/* Stand-in for the Weibo SDK (not served): BaseResponse, with the obfuscated fields the app reads. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** errCode: 0 ok, 1 cancel, 2 fail */
    public int b;
    /** errMsg */
    public String c;
}
