package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 登录的返回: info is the logged-in user.
 */
public class RspLoginInfo implements Serializable {
    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
