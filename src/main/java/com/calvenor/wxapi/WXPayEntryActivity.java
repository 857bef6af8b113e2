package com.calvenor.wxapi;

import com.calvenor.zenrorel.module.thirauth.pay.ThirPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果回调页面：WeChat answers a pay request here, through the same intent handling as WXEntryActivity;
 * the answer goes to ThirPayManager.onWxPayResult (-89999 paid, -89996 cancelled, -89998 failed) and the page closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            ThirPayManager.getInstance().onWxPayResult(retCode(resp), resp);
        }
        finish();
    }
}
