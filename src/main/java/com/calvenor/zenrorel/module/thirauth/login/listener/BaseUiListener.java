/*
 * Adapts the three SDK listener callbacks (complete, error, cancel) into onSuccess, onError and
 * onCancelled, each posted through a Handler rather than called directly. A completed response is
 * parsed by the subclass, and any parse failure or null result becomes error -89997, while SDK
 * errors become -89998. The Handler is created on the first post with the no-argument constructor,
 * so it binds to that thread's Looper, and that thread must have one.
 */
package com.calvenor.zenrorel.module.thirauth.login.listener;

import android.os.Handler;

import com.dk.frame.debug.DebugLog;
import com.dk.frame.utils.LogUtils;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import org.json.JSONObject;

public abstract class BaseUiListener<JSON_TYPE> implements b {
	
	private Handler handler;

	// onComplete
	@Override
	public void a(Object response) {
		LogUtils.log(ThirAuthConstants.TAG, "MWBaseUiListener -> onComplete");
		// Any failure here is caught and reported as -89997 with the exception text, including a
		// response that is not a JSONObject or a parseResponse that throws.
		try {
			// 将返回的JSONObject解析为JSON_TYPE对象
			final JSON_TYPE result = parseResponse(((JSONObject) response).toString(), false);
			// 解析结果为空时通知错误
			if (result == null) {
				// A null parse result is reported with no message, and the return keeps onSuccess
				// from being posted as well.
				post(new Runnable() {
					
					@Override
					public void run() {
						onError(-89997, null);
					}
				});
				return;
			}
			DebugLog.print(ThirAuthConstants.TAG, response.toString());
			post(new Runnable() {
				
				@Override
				public void run() {
					onSuccess(result);
				}
			});
		} catch (final Throwable e) {
			LogUtils.log(ThirAuthConstants.TAG, "MWBaseUiListener -> onComplete :  Throwable!! info="
					+ e.toString());
			post(new Runnable() {
				
				@Override
				public void run() {
					onError(-89997, e.toString());
				}
			});
		}
	}

	// onError
	@Override
	public void a(d e) {
		// The three fields are joined into one string so the subclass receives them as a single
		// message under code -89998.
		final String message = "code:" + e.a + ", msg:"
				+ e.b + ", detail:" + e.c;
		LogUtils.log(ThirAuthConstants.TAG, "MWBaseUiListener -> onError :" + message);
		post(new Runnable() {
			
			@Override
			public void run() {
				onError(-89998, message);
			}
		});
	}

	// onCancel
	@Override
	public void a() {
		LogUtils.log(ThirAuthConstants.TAG, "MWBaseUiListener -> onCancel");
		post(new Runnable() {
			
			@Override
			public void run() {
				// Cancellation always carries a null message.
				onCancelled(null);
			}
		});
	}
	
	/**
	 * The flag is passed as false by the completion path here.
	 */
	protected abstract JSON_TYPE parseResponse(String response, boolean succ) throws Throwable;
	
	public abstract void onError(int errorCode, String msg);
	public abstract void onCancelled(String msg);
	public abstract void onSuccess(JSON_TYPE result);

	private void post(Runnable runnable) {
		if (handler == null) {
			handler = new Handler();
		}
		handler.post(runnable);
	}
}
