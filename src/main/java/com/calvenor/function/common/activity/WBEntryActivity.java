/*
 * Receives the result Weibo sends back after a share, shows a toast for the outcome and closes
 * itself. onCreate builds the share API handle and hands it the starting intent. onNewIntent
 * passes later intents to the same handle, and the handle reports each one through onResponse.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dk.frame.utils.ToastUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博客户端返回数据的接收以及解析
 */
public class WBEntryActivity extends Activity implements IWeiboHandler.Response {

    private IWeiboShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        shareApi.d();
        shareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the response now being handled.
        setIntent(intent);
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // 0 成功, 1 取消, 2 失败
            switch (baseResponse.b) {
                case 0:
                    ToastUtils.show(this, "分享成功");
                    break;
                case 1:
                    ToastUtils.show(this, "分享取消");
                    break;
                case 2:
                    String reason = "分享失败" + "Error Message: " + baseResponse.c;
                    ToastUtils.show(this, reason);
                    break;
            }
        }
        // Finishes whatever the outcome, including a null response or a code outside the three
        // cases, so the activity does not linger.
        finish();
    }

}
