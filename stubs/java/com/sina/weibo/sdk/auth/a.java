/* Stand-in for the Weibo SDK (not served): obfuscated AuthInfo (same thing as AuthInfo). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class a extends AuthInfo {

    public a(Context context, String appKey, String redirectUrl, String scope) {
        super(context, appKey, redirectUrl, scope);
    }
}
