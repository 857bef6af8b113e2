/* Stand-in for the Weibo SDK (not served): obfuscated WeiboAuthListener. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c {

    /** onComplete */
    void a(Bundle values);

    /** onWeiboException */
    void a(WeiboException e);

    /** onCancel */
    void a();
}
