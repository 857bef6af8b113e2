/* Stand-in for the QQ SDK (not served): Tencent; QQ sign-in is not rebuilt, login() reports an error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** Error code reported where the QQ app would be needed. */
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final QQToken token;

    protected Tencent(String appId, Context context) {
        token = new QQToken(appId);
    }

    /** No QQ screen is ever started, so no result is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    /** The QQ app is not installed: the listener gets onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ登录不可用", "QQ not installed"));
        }
        return ERROR_NOT_AVAILABLE;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
