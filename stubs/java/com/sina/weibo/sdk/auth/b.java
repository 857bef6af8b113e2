/* Stand-in for the Weibo SDK (not served): obfuscated Oauth2AccessToken. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class b {

    private String uid;
    private String token;
    private long expiresTime;

    /** parseAccessToken: uid, access_token and expires_in (seconds) of the bundle. */
    public static b a(Bundle values) {
        if (values == null) {
            return null;
        }
        b accessToken = new b();
        // Reads only the uid, the token and the expiry, while the SDK token also takes
        // refresh_token from the bundle.
        accessToken.uid = values.getString("uid");
        accessToken.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException ignored) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    /** isSessionValid */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
