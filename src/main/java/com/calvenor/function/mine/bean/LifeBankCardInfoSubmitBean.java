/*
 * Carries the bank card form between screens as plain strings, each written and read through a
 * matching setter and getter with no checks or formatting. It has no JSONField annotations. Since
 * it is Serializable, it can be put into an intent extra.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 绑定/修改银行卡时在两个页面之间传递的表单: 持卡人、开户行ID(userCardId)、开户行、支行、卡号、手机号。
 */
public class LifeBankCardInfoSubmitBean implements Serializable {
    private String userName;
    private String userCardId;
    private String bankName;
    private String bankSubName;
    /**
     * The card number is a String, so leading zeros and long digit runs are kept exactly as typed.
     */
    private String bankCardNo;
    private String mobTel;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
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

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getMobTel() {
        return mobTel;
    }

    public void setMobTel(String mobTel) {
        this.mobTel = mobTel;
    }
}
