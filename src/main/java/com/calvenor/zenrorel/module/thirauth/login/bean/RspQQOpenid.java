/*
 * Carries the openid, access_token and expires_in of a QQ login. fastjson binds them by the
 * @JSONField names, which match the reply's snake_case keys, and the getters and setters keep
 * those names too.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * QQ 登录返回的 openid 与 access_token
 */
public class RspQQOpenid implements Serializable {
    @JSONField(name = "openid")
    private String openid;
    @JSONField(name = "access_token")
    private String access_token;
    /** 有效期（秒） */
    @JSONField(name = "expires_in")
    private String expires_in;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The lifetime is kept as text exactly as it was parsed, so a caller working out an expiry
     * time has to convert it, for example "7200" to 7200 seconds.
     */
    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
