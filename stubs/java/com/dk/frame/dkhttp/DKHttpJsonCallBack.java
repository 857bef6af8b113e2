/* Stand-in for the outside dk frame library (not available): DKHttpJsonCallBack, a callback that parses the body. */
package com.dk.frame.dkhttp;

import android.content.Context;

public abstract class DKHttpJsonCallBack<T> extends HttpCallback<T> {
    protected final Context context;

    public DKHttpJsonCallBack(Context context) {
        this.context = context;
    }

    /** Parses the whole response body into the bean. */
    protected abstract T parseResponse(String responseString, boolean isDESPack) throws Throwable;

    /** Called last by DKHttpClient. */
    public void onFinishOff() {
        onFinish();
    }

    final T parse(String body, boolean isDESPack) throws Throwable {
        return parseResponse(body, isDESPack);
    }
}
