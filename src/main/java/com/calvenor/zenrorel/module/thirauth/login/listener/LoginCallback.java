/*
 * Receives login outcomes; WeiboAuthListener routes cancellation to onLongPress.
 */
package com.calvenor.zenrorel.module.thirauth.login.listener;

public interface LoginCallback<T> {
	void onSuccess(T obj);
	void onError(int errorCode, String msg);
	void onErrorCode(int errorCode);
	void onLongPress();
}
