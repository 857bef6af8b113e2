/*
 * Takes the intent WeChat sends back and passes it to the IWXAPI held by ThirAuthManager, which
 * parses it and calls onReq or onResp on this activity. onResp uses the share flag on
 * ThirAuthManager to tell a share result from a login result, and clears the flag on the way. The
 * activity finishes after each answer, and also when the intent can't be handled, so no empty
 * screen is left open.
 */
package com.calvenor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.zenrorel.module.thirauth.ThirAuthManager;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeEbShareinBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调界面：微信授权登录和分享的结果由微信打开此界面送回（OpenSDK 要求的 包名.wxapi.WXEntryActivity）。
 * A share started by LifeShareinManager (its flag set) answers with LifeEbShareinBean (1 done, 2 failed, 3
 * cancelled); anything else is the login code ThirdLoginManager waits for (-89999 done, -89998 failed, -89996
 * cancelled). The screen shows nothing and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later calls to getIntent see it rather than the intent
        // that first started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IWXAPI wxApi = ThirAuthManager.getInstance().getWxApi();
        // The IWXAPI is null when it was never created, and handleIntent returns false for an
        // intent it doesn't recognise; in either case no callback will follow, so the activity
        // closes here.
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
        if (ThirAuthManager.getInstance().isWxShareinFlag()) {
            // The flag is cleared before the event is posted, so a login answer that arrives later
            // is not taken for a share.
            ThirAuthManager.getInstance().clearWxShareinFlag();
            // For example, a denied request (ERR_AUTH_DENIED) is neither OK nor cancel, so it
            // becomes 2.
            int resultType = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 3 : 2;
            EventBusHelper.getInstance().post(new LifeEbShareinBean(resultType));
        } else {
            ThirdLoginManager.getInstance().onWxResponse(retCode(resp), resp);
        }
        finish();
    }

    /** WeChat's answer as the managers' codes: -89999 done, -89996 cancelled, -89998 failed. */
    static int retCode(BaseResp resp) {
        // This is package-visible and static so that WXPayEntryActivity maps pay results with the
        // same three codes.
        return resp.errCode == BaseResp.ErrCode.ERR_OK ? -89999
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? -89996 : -89998;
    }
}
