package com.calvenor.function.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calvenor.app.constants.LifeIntentFactory;

/**
 * 功    能：WebView内嵌页桥梁
 */
public class BrokerApplyBridge {

    private Context mContext;

    public BrokerApplyBridge(Context context) {
        this.mContext = context;
    }

    /**
     * 功    能：提交申请
     */
    @JavascriptInterface
    public void submitBrokerApply() {
        mContext.startActivity(LifeIntentFactory.obtainLifeBrokerIntent());
    }

}
