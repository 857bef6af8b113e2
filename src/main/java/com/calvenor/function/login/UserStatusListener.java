package com.calvenor.function.login;

/**
 * 用户在线状态变更接口
 *
 */
public interface UserStatusListener {
    /*无登录*/
    void onNoLogin();

    /*在线状态*/
    void onOnline();

    /*同步开始*/
    void onSyncStart();

    /*同步失败*/
    void onSyncFailed();
}
