/*
 * Holds the bank-card list a reply carries, as fastjson fills it. The outer object maps the "list"
 * key, and each element becomes a ListBean whose fields are matched to JSON keys by their
 * @JSONField names, not by the Java names. Both classes are Serializable, so a card can be handed
 * on whole. Getters return, and setters store, the same references, with no copying or checks.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank cards, the JSON array under key "list"; stays null when the key is absent.
 */
public class BankInfo implements Serializable {

    @JSONField(name = "list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One bound card: its id, the bank (id, name, branch, icon), the card number and the holder's real name.
     */
    public static class ListBean implements Serializable {

        @JSONField(name = "id")
        private String id;
        /**
         * bankId is a primitive int, so a reply without the key reads as 0 rather than null; the
         * other fields are Strings and read as null when absent.
         */
        @JSONField(name = "bankId")
        private int bankId;
        @JSONField(name = "bankName")
        private String bankName;
        @JSONField(name = "bankSubName")
        private String bankSubName;
        @JSONField(name = "bankUrl")
        private String bankUrl;
        /**
         * The card number is kept as text exactly as the reply sends it, so leading zeros survive;
         * nothing here masks, trims or formats it.
         */
        @JSONField(name = "bankCardNo")
        private String bankCardNo;
        @JSONField(name = "bankCardRealName")
        private String bankCardRealName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankSubName() {
            return bankSubName;
        }

        public void setBankSubName(String bankSubName) {
            this.bankSubName = bankSubName;
        }

        public String getBankUrl() {
            return bankUrl;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getBankCardRealName() {
            return bankCardRealName;
        }

        public void setBankCardRealName(String bankCardRealName) {
            this.bankCardRealName = bankCardRealName;
        }
    }
}
