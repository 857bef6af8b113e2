package com.calvenor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvenor.zenrorel.module.thirauth.ThirAuthManager;
import com.calvenor.zenrorel.module.thirauth.pay.ThirPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页面：WeChat answers a pay request here; the answer goes to ThirPayManager.onWxPayResult
 * (-89999 paid, -89996 cancelled, -89998 failed) and the page closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI wxApi = ThirAuthManager.getInstance().getWxApi();
        if (wxApi == null || !wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int retcode = resp.errCode == BaseResp.ErrCode.ERR_OK ? -89999
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? -89996 : -89998;
            ThirPayManager.getInstance().onWxPayResult(retcode, resp);
        }
        finish();
    }
}
