/*
 * Holds one trade record as fastjson parses it. @JSONField ties each field to a JSON key of the
 * same spelling, and every field has a plain getter and setter. Because the key is fixed on the
 * field, renaming a Java field or its accessor leaves the wire name unchanged. Implementing
 * Serializable lets a whole record be written with Java serialization, since its field types are
 * primitives, String and Date.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class ZhuSuTradeRecodeInfo implements Serializable {

    /**
     * The record id is held as an int, unlike uid below, which is a long.
     */
    @JSONField(name = "id")
    private int id;

    /**
     * The user id is a long, so it can hold values beyond the int range.
     */
    @JSONField(name = "uid")
    private long uid;
    @JSONField(name = "actionDesc")
    private String actionDesc;

    /**
     * This is a numeric code with no named constants in this class, so any check compares the raw
     * int.
     */
    @JSONField(name = "actionType")
    private int actionType;

    @JSONField(name = "actionTitle")
    private String actionTitle;
    @JSONField(name = "actionIcon")
    private String actionIcon;

    /**
     * It is kept as a String although it names an id, so the text from the payload is held as it
     * arrives.
     */
    @JSONField(name = "referenceId")
    private String referenceId;

    /**
     * valueIncrement, beforeValue and newValue are stored independently. Nothing here checks that
     * beforeValue plus valueIncrement equals newValue.
     */
    @JSONField(name = "valueIncrement")
    private double valueIncrement;

    @JSONField(name = "beforeValue")
    private double beforeValue;

    @JSONField(name = "newValue")
    private double newValue;

    @JSONField(name = "userNote")
    private String userNote;
    @JSONField(name = "memo")
    private String memo;

    /**
     * fastjson converts the createdAt value into a Date while parsing. If the key is missing, the
     * field stays null.
     */
    @JSONField(name = "createdAt")
    private Date createdAt;

    @JSONField(name = "updatedAt")
    private Date updatedAt;

    /**
     * All the money fields are doubles, so a value such as 0.1 is held as a binary approximation.
     * A key that is missing from the payload leaves the field at 0.0.
     */
    @JSONField(name = "amount")
    private double amount;

    @JSONField(name = "realAmount")
    private double realAmount;

    @JSONField(name = "pointsAmount")
    private double pointsAmount;

    @JSONField(name = "couponAmount")
    private double couponAmount;

    /**
     * platformType, isForMerchant, billStatus and businessType are int codes. isForMerchant is an
     * int flag rather than a boolean, so it carries whatever number the payload sends.
     */
    @JSONField(name = "platformType")
    private int platformType;

    @JSONField(name = "isForMerchant")
    private int isForMerchant;

    @JSONField(name = "billStatus")
    private int billStatus;

    @JSONField(name = "businessType")
    private int businessType;

    @JSONField(name = "userNickName")
    private String userNickName;

    @JSONField(name = "userTelephone")
    private String userTelephone;

    @JSONField(name = "paymentMethod")
    private String paymentMethod;

    @JSONField(name = "withdrawMethod")
    private String withdrawMethod;

    /**
     * The key spells withDrawFailedReason with a capital D, unlike withdrawMethod and withdrawNo.
     * It has to stay spelled this way to match the payload.
     */
    @JSONField(name = "withDrawFailedReason")
    private String withDrawFailedReason;

    @JSONField(name = "withdrawNo")
    private String withdrawNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionIcon() {
        return actionIcon;
    }

    public void setActionIcon(String actionIcon) {
        this.actionIcon = actionIcon;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public double getValueIncrement() {
        return valueIncrement;
    }

    public void setValueIncrement(double valueIncrement) {
        this.valueIncrement = valueIncrement;
    }

    public double getBeforeValue() {
        return beforeValue;
    }

    public void setBeforeValue(double beforeValue) {
        this.beforeValue = beforeValue;
    }

    public double getNewValue() {
        return newValue;
    }

    public void setNewValue(double newValue) {
        this.newValue = newValue;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this record.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Stores the given Date by reference, so later changes to that object show through this
     * record.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public double getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(double pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    /**
     * Returns the raw int flag; this class offers no boolean view of it.
     */
    public int getIsForMerchant() {
        return isForMerchant;
    }

    public void setIsForMerchant(int isForMerchant) {
        this.isForMerchant = isForMerchant;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getWithdrawMethod() {
        return withdrawMethod;
    }

    public void setWithdrawMethod(String withdrawMethod) {
        this.withdrawMethod = withdrawMethod;
    }

    public String getWithDrawFailedReason() {
        return withDrawFailedReason;
    }

    public void setWithDrawFailedReason(String withDrawFailedReason) {
        this.withDrawFailedReason = withDrawFailedReason;
    }

    /**
     * The value is held as a String, so when the payload sends it as a string it keeps its exact
     * text.
     */
    public String getWithdrawNo() {
        return withdrawNo;
    }

    public void setWithdrawNo(String withdrawNo) {
        this.withdrawNo = withdrawNo;
    }
}
