/* Stand-in for the Weibo SDK (not served): AuthInfo (nothing reads it back: sign-in is not rebuilt). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
