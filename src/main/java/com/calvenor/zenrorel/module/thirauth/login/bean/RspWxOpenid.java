/*
 * Holds the access_token and openid from WeChat's token exchange, mapped by fastjson from those
 * JSON keys. Either field stays null when its key is absent.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 微信登录换取的 access_token 与 openid
 */
public class RspWxOpenid implements Serializable {
    @JSONField(name = "access_token")
    private String access_token;
    @JSONField(name = "openid")
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
