/* Stand-in for the Weibo SDK (not served): obfuscated BaseResponse (same thing as BaseResponse). */
package com.sina.weibo.sdk.api.share;

public class c extends BaseResponse {
}
