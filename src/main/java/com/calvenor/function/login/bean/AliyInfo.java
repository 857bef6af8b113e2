/*
 * Holds, as fastjson maps it from a reply, the fields of an Alipay authorisation request. The
 * outer object carries the nested Info, and Info carries nine string fields, each bound to its
 * JSON key. Every field is a string, so id-like values arrive unchanged, and any key missing from
 * the reply leaves its field null. The class neither builds nor sends the request.
 */
package com.calvenor.function.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * What the app needs to ask Alipay for an auth code, the single object under key "info".
 */
public class AliyInfo implements Serializable {

    /**
     * Null when the reply has no info key, so getInfo() must be checked before the request fields
     * are read.
     */
    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * The fields of Alipay's auth request, already signed by the server.
     */
    public static class Info implements Serializable {

        /**
         * The annotations fix the keys, so renaming a field or its underscore accessors such as
         * getApp_id does not change what is read.
         */
        @JSONField(name = "app_id")
        private String app_id;
        @JSONField(name = "app_name")
        private String app_name;
        @JSONField(name = "biz_type")
        private String biz_type;
        @JSONField(name = "pid")
        private String pid;
        @JSONField(name = "product_id")
        private String product_id;
        @JSONField(name = "target_id")
        private String target_id;
        @JSONField(name = "auth_type")
        private String auth_type;
        /**
         * sign_type and sign are stored as received; nothing here checks or recomputes the
         * signature.
         */
        @JSONField(name = "sign_type")
        private String sign_type;
        @JSONField(name = "sign")
        private String sign;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getAuth_type() {
            return auth_type;
        }

        public void setAuth_type(String auth_type) {
            this.auth_type = auth_type;
        }

        public String getSign_type() {
            return sign_type;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
