/*
 * Callbacks through which a login presenter reports success, failures, errors, lost network and
 * status changes.
 */
package com.calvenor.function.login.activity;

public interface LoginResultListener<T> {
    public void onSuccess(T result);

    public void onFailed(int status, int action, T result, String msg);

    void onError(int code, String content);
    void onNetworkError();


    public void onStatusChanged(int tag);


}
