/*
 * Wraps a JSON response whose "list" key holds a single object of flags plus an account string,
 * which fastjson parses into the nested Infe class. The getters and setters only pass values
 * through; no method checks or combines the flags.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * haveIn是否绑定了
 *
 */
public class HaveinStatusBean implements Serializable{
    /**
     * Despite the key name, list is one Infe object, not a collection, so a JSON array under this
     * key would not match the field type.
     */
    @JSONField(name = "list")
    private Infe list;

    public Infe getList() {
        return list;
    }

    public void setList(Infe list) {
        this.list = list;
    }


    /**
     * Infe is static, so it can be created without an enclosing HaveinStatusBean instance.
     */
    public static class Infe implements Serializable{
        //是否绑定了
        @JSONField(name = "isBingHavein")
        private boolean isBingHavein;
        //是否绑定了
        @JSONField(name = "isBingConsumer")
        private boolean isBingConsumer;
        //是否自动兑换
        @JSONField(name = "isOpenAutoExchange")
        private boolean isOpenAutoExchange;

        /**
         * haveinAccount is null when the key is absent, while the three boolean flags default to
         * false.
         */
        @JSONField(name = "haveinAccount")
        private String haveinAccount;

        public String getHaveinAccount() {
            return haveinAccount;
        }

        public void setHaveinAccount(String haveinAccount) {
            this.haveinAccount = haveinAccount;
        }

        public boolean isIsBingHavein() {
            return isBingHavein;
        }

        public void setIsBingHavein(boolean isBingHavein) {
            this.isBingHavein = isBingHavein;
        }

        public boolean isIsBingConsumer() {
            return isBingConsumer;
        }

        public void setIsBingConsumer(boolean isBingConsumer) {
            this.isBingConsumer = isBingConsumer;
        }

        public boolean isIsOpenAutoExchange() {
            return isOpenAutoExchange;
        }

        public void setIsOpenAutoExchange(boolean isOpenAutoExchange) {
            this.isOpenAutoExchange = isOpenAutoExchange;
        }


    }
}
