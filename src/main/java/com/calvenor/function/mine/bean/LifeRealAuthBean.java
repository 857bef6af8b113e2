/*
 * Holds a user's real-name verification record: the status and identity category as int codes,
 * plus the name, ID card number and two ID card image references, all read from JSON. deinit
 * clears the personal strings once they have been used.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 实名认证信息
 *
 */
public class LifeRealAuthBean implements Serializable {

    /**
     * 实名认证状态
     */
    @JSONField(name = "realStatus")
    private int realStatus;

    /**
     * 身份分类
     */
    @JSONField(name = "identityCategory")
    private int identityCategory;

    /**
     * 姓名
     */
    @JSONField(name = "realName")
    private String realName;

    /**
     * 身份证号
     */
    @JSONField(name = "identityCardNo")
    private String identityCardNo;

    /**
     * 身份证正面
     */
    @JSONField(name = "identityCardFace")
    private String identityCardFace;

    /**
     * 身份证背面
     */
    @JSONField(name = "identityCardBack")
    private String identityCardBack;

    /**
     * 实名认证状态
     */
    public int getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }

    public int getIdentityCategory() {
        return identityCategory;
    }

    public void setIdentityCategory(int identityCategory) {
        this.identityCategory = identityCategory;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * The ID card number is a String, so leading zeros and letters in it are kept as sent.
     */
    public String getIdentityCardNo() {
        return identityCardNo;
    }

    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }

    public String getIdentityCardFace() {
        return identityCardFace;
    }

    public void setIdentityCardFace(String identityCardFace) {
        this.identityCardFace = identityCardFace;
    }

    public String getIdentityCardBack() {
        return identityCardBack;
    }

    public void setIdentityCardBack(String identityCardBack) {
        this.identityCardBack = identityCardBack;
    }

    /**
     * Nulls only the four String fields; realStatus and identityCategory keep their values, so
     * status checks still work after clearing.
     */
    public void deinit() {
        realName = null;
        identityCardNo = null;
        identityCardFace = null;
        identityCardBack = null;
    }
}
