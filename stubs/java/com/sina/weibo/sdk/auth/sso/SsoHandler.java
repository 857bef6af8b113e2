/* Stand-in for the Weibo SDK (not served): SsoHandler; Weibo sign-in is not rebuilt, authorize() reports a cancel. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.c;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** The Weibo app is not installed and no web sign-in is offered: the listener gets onCancel. */
    public void authorize(c listener) {
        if (listener != null) {
            listener.a();
        }
    }

    /** No sign-in screen is ever started, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
