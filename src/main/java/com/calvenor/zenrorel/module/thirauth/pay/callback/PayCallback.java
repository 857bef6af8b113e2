/*
 * Receives payment outcomes from ThirPayManager, always on the main thread.
 */
package com.calvenor.zenrorel.module.thirauth.pay.callback;

public interface PayCallback<T> {
	void onSuccess();
	void onError(int errorCode, String msg);
	void onCancel();
}
