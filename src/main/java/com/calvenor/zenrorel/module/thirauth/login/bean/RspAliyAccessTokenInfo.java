/*
 * Holds the reply to exchanging an Alipay auth code. fastjson fills info from the "info" object,
 * and Info carries openId and accessToken under those JSON names; a missing key leaves its field
 * null.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 支付宝授权码换取的用户标识与 accessToken
 */
public class RspAliyAccessTokenInfo implements Serializable {
    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * The class is static so fastjson can build it without an outer instance. It is Serializable
     * because the outer class can't be serialized while this field holds a non-serializable
     * object.
     */
    public static class Info implements Serializable {
        @JSONField(name = "openId")
        private String openId;
        @JSONField(name = "accessToken")
        private String accessToken;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
