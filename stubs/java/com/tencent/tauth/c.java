/* Stand-in for the QQ SDK (not served): obfuscated Tencent (a Tencent); shares are not sent: no QQ app here. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c extends Tencent {

    private c(String appId, Context context) {
        super(appId, context);
    }

    /** createInstance */
    public static c a(String appId, Context context) {
        return new c(appId, context);
    }

    /** onActivityResultData */
    public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
        return onActivityResultData(requestCode, resultCode, data, listener);
    }

    /** shareToQQ: the QQ app is not installed; the listener, if any, gets onError. */
    public void shareToQq(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ分享不可用", "QQ not installed"));
        }
    }

    /** shareToQzone: as shareToQq. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQq(activity, params, listener);
    }
}
