/* Stand-in for the Weibo SDK (not served): WeiboShareSDK; the API it makes reports the Weibo app as not installed. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The Weibo app is never installed here: registerApp, sendRequest and the support checks answer false.
 * A response reaches the handler only from an intent that carries {@link #EXTRA_ERR_CODE}
 * (and optionally {@link #EXTRA_ERR_MSG}), as the Weibo app would send back.
 */
public class WeiboShareSDK extends l {

    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi();
    }

    private static class ShareApi implements IWeiboShareAPI {

        @Override
        public boolean a() {
            return false;
        }

        @Override
        public boolean b() {
            return false;
        }

        @Override
        public int c() {
            return -1;
        }

        @Override
        public boolean d() {
            return false;
        }

        @Override
        public boolean a(Intent intent, e.a handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            c response = new c();
            response.b = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.c = intent.getStringExtra(EXTRA_ERR_MSG);
            handler.a(response);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return a(intent, handler);
        }

        @Override
        public boolean a(Activity activity, h request) {
            return false;
        }
    }
}
