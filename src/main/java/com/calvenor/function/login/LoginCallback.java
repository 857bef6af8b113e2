/*
 * Generic callback for a login request, with hooks for completion, HTTP errors, coded results,
 * failures, and parsed data.
 */
package com.calvenor.function.login;

/**
 * 登录回调
 *
 */
public interface LoginCallback<T> {
    /*登录结束*/
    void onFinish();

    /*错误*/
    void onError(int httpcode);

    /*登录请求结果返回*/
    void onResult(int httpcode, int resultcode, T data, String msg);

    /*登录失败*/
    void onFailure(int resultcode, String msg);

    void onData(T data);
}
