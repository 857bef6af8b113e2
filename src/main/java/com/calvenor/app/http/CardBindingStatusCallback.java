/*
 * Response handler for the card binding-status request: it parses the body into
 * RspBindingStatusBean and forwards success, failure and finish to the caller's HttpCallback,
 * except that one failure status makes it reissue the request through ShopApi instead of reporting
 * failure.
 */
package com.calvenor.app.http;

import android.content.Context;

import com.dk.frame.dkhttp.DKHttpJsonCallBack;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.json.JsonParser;
import com.calvenor.function.mine.bean.RspBindingStatusBean;

class CardBindingStatusCallback extends DKHttpJsonCallBack<RspBindingStatusBean> {
    final ShopApi shopApi;
    final HttpCallback callback;
    final Context context;

    /**
     * appContext goes to the base callback, while context is kept for reissuing
     * getCardBindingStatus on a retry.
     */
    CardBindingStatusCallback(ShopApi shopApi, Context appContext, HttpCallback callback, Context context) {
        super(appContext);
        this.shopApi = shopApi;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(int status, RspBindingStatusBean response) {
        if (callback != null) {
            callback.onSuccess(status, response);
        }
    }

    @Override
    public void onFailure(int code, int status, RspBindingStatusBean response, String msg) {
        // With a null callback failures are dropped and no retry happens either.
        if (callback != null) {
            // on status 100023 the request is sent again
            if (status == 100023) {
                // The caller's onFailure never sees this status; the same callback is handed to a
                // new request, and this repeats for as long as the server keeps returning it.
                shopApi.getCardBindingStatus(context, callback);
            }else {
                callback.onFailure(code, status, response, msg);
            }
        }
    }

    @Override
    public void onFinishOff() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    protected RspBindingStatusBean parseResponse(String responseString, boolean isDESPack) throws Throwable {
        return JsonParser.getInstance().fromJson(responseString, RspBindingStatusBean.class);
    }
}
