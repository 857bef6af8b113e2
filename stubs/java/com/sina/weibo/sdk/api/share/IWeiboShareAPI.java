/* Stand-in for the Weibo SDK (not served): IWeiboShareAPI (same thing as the obfuscated f). */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI extends f {

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
