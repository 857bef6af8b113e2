/*
 * Carries one token object from the Weibo login listener to its login callback.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import com.sina.weibo.sdk.auth.b;

public class AuthResult {
	private b token;

	public b getToken() {
		return token;
	}

	public void setToken(b token) {
		this.token = token;
	}
}
