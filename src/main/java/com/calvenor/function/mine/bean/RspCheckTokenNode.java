/*
 * Holds the result of a token check: the returned user info and an isRegister marker kept as a
 * String rather than a boolean. Neither field has a @JSONField name mapping.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 校验token结果
 *
 */
public class RspCheckTokenNode implements Serializable {

    /**
     * 用户回传信息
     */
    private UserInfo info;

    /**
     * 是否已经存在用户
     */
    private String isRegister = null;

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }
}
