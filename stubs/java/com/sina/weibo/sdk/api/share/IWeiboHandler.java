/* Stand-in for the Weibo SDK (not served): IWeiboHandler (Response is the same thing as the obfuscated e.a). */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response extends e.a {
        void onResponse(BaseResponse response);

        @Override
        default void a(c response) {
            onResponse(response);
        }
    }
}
