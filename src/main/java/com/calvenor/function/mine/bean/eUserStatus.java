package com.calvenor.function.mine.bean;

/**
 * Declaration order fixes ordinal(): NOLOGIN is 0, OFFLINE is 1 and ONLINE is 2.
 */
public enum eUserStatus {
	// 未登录
	NOLOGIN,
	/**
	 * 下线
	 */
	OFFLINE,
	/**
	 * 上线
	 */
	ONLINE;
}
