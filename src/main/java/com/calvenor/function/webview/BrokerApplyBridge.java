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
     * 功    能：提交申请 (the page's chosen level: its id, dues in yuan and name, which the apply screen reads)
     */
    @JavascriptInterface
    public void submitBrokerApply(String brokerId, String brokerMoney, String brokerType) {
        mContext.startActivity(LifeIntentFactory.obtainLifeBrokerIntent().putExtra("BROKER_ID", brokerId).putExtra("BROKER_MONEY", brokerMoney).putExtra("BROKER_TYPE", brokerType));
    }

}
