/* Stand-in for the Weibo SDK (not served): obfuscated WeiboShareSDK. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public class l {

    /** createWeiboAPI */
    public static f a(Activity activity, String appKey) {
        return WeiboShareSDK.createWeiboAPI(activity, appKey);
    }
}
