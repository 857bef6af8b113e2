/*
 * Turns Weibo SDK authorization callbacks into LoginCallback calls, made directly on the calling
 * thread with no Handler. A completed bundle is turned into a token and kept in authToken. A token
 * that passes its check is wrapped in an AuthResult and sent to onSuccess; otherwise, and on an
 * SDK exception, onError gets -89998. Cancellation is reported through onLongPress.
 */
package com.calvenor.zenrorel.module.thirauth.login.listener;

import android.os.Build;
import android.os.Bundle;

import com.dk.frame.utils.LogUtils;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.calvenor.zenrorel.module.thirauth.login.bean.AuthResult;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.auth.c;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuthListener implements c {

	private LoginCallback<AuthResult> callback;
	private b authToken;
	
	public WeiboAuthListener(LoginCallback<AuthResult> callback) {
		this.callback = callback;
	}
	
	// onComplete
	@Override
	public void a(Bundle values) {
		LogUtils.log(ThirAuthConstants.TAG, "MWWeiBoAuthListener -> onComplete");
		// The token is rebuilt from the bundle on every completion, replacing any earlier one, so
		// authToken always holds the latest attempt.
		this.authToken = b.a(values);
		if (authToken != null && authToken.a()) {
			LogUtils.log(ThirAuthConstants.TAG, "MWWeiBoAuthListener -> onComplete : SUCCESS!");
			if (callback != null) {
				AuthResult authResult = new AuthResult();
				authResult.setToken(authToken);
				callback.onSuccess(authResult);
			}
		} else {
			String code = null;
			// The two-argument getString exists only from API 12, so on older devices code stays
			// null and the message reads "errCode=null".
			if(Build.VERSION.SDK_INT>=12){
				code = values.getString("code", "");
			}
			LogUtils.log(ThirAuthConstants.TAG, "MWWeiBoAuthListener -> onComplete : ERROR! code=" + code);
			if (callback != null) {
				callback.onError(-89998,"errCode=" + code);
			}
		}
	}

	// onWeiboException
	@Override
	public void a(WeiboException e) {
		LogUtils.log(ThirAuthConstants.TAG, "MWWeiBoAuthListener -> onWeiboException : Info=" + e.toString());
		if (callback != null) {
			callback.onError(-89998,"WeiboException");
		}
	}

	// onCancel
	@Override
	public void a() {
		LogUtils.log(ThirAuthConstants.TAG, "MWWeiBoAuthListener -> onCancel");
		if (callback != null) {
			// Cancellation is reported through onLongPress, not onError.
			callback.onLongPress();
		}
	}
}
