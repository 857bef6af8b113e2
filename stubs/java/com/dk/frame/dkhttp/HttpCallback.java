/* Stand-in for the outside dk frame library (not available): HttpCallback, the request callback chain. */
package com.dk.frame.dkhttp;

/**
 * All methods are concrete. code 0 = OK; in onFailure httpStatus 200 means the server answered with
 * a business error, anything else is a transport error. Called on the main thread.
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public void onSuccess(int code, T data) {
        onResponse(code, data);
    }

    public void onResponse(int code, T data) {
    }

    public void onFailure(int httpStatus, int code, T data, String msg) {
        onFailed(httpStatus, code, data, msg);
    }

    public void onFailed(int httpStatus, int code, T data, String msg) {
        onFail(httpStatus, code, data, msg);
    }

    public void onFail(int httpStatus, int code, T data, String msg) {
        onError(httpStatus, code, data, msg);
    }

    public void onError(int httpStatus, int code, T data, String msg) {
    }

    public void onNetworkError() {
    }

    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }
}
