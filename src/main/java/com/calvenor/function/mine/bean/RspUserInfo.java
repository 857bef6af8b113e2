/*
 * Pairs a UserInfo payload with a tokenStatus flag; the two constants give the flag's expected
 * values, 1 for a usable token and 0 for an unusable one.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

public class RspUserInfo implements Serializable{
    public static final int TOKEN_AVAIL   = 1; // 鉴权token有效
    public static final int TOKEN_INAVAIL = 0; // 鉴权token无效

    private UserInfo info;
    /**
     * An unset int reads 0, which equals TOKEN_INAVAIL, so a missing flag compares as an unusable
     * token.
     */
    private int      tokenStatus; // token可用标识

    public int getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(int tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

}
