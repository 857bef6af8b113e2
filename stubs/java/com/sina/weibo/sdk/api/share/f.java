/* Stand-in for the Weibo SDK (not served): obfuscated IWeiboShareAPI. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface f {

    /** isWeiboAppInstalled */
    boolean a();

    /** isWeiboAppSupportAPI */
    boolean b();

    /** getWeiboAppSupportAPI */
    int c();

    /** registerApp */
    boolean d();

    /** handleWeiboResponse */
    boolean a(Intent intent, e.a handler);

    /** sendRequest */
    boolean a(Activity activity, h request);
}
