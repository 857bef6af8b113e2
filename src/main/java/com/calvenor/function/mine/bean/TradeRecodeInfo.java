/*
 * Maps one wallet transaction record from JSON. The JSONField names bind each field to its key.
 * Text fields stay null and number fields stay 0 when their key is missing. Amounts are stored as
 * sent, in fen, and are not converted to yuan here.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 钱包交易记录: 类型、图标、标题、描述、备注、关联单号、时间(毫秒)和各项金额(单位: 分)。
 */
public class TradeRecodeInfo implements Serializable {
    /**
     * The id is kept as a String, so it is compared as text and never parsed as a number.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "actionType")
    private String actionType;
    @JSONField(name = "actionIcon")
    private String actionIcon;
    @JSONField(name = "actionTitle")
    private String actionTitle;
    @JSONField(name = "actionDesc")
    private String actionDesc;
    @JSONField(name = "memo")
    private String memo;
    /**
     * A String like id, and null when the record has no linked order.
     */
    @JSONField(name = "referenceId")
    private String referenceId;
    /**
     * Milliseconds as a long; pass it straight to Date or a formatter that expects ms.
     */
    @JSONField(name = "createdAt")
    private long createdAt;
    @JSONField(name = "valueIncrement")
    private double valueIncrement;
    /**
     * Example: an amount of 1999 fen is shown as 19.99 yuan after dividing by 100; the coupon,
     * points and real amounts use the same unit.
     */
    @JSONField(name = "amount")
    private double amount;
    @JSONField(name = "couponAmount")
    private double couponAmount;
    @JSONField(name = "pointsAmount")
    private double pointsAmount;
    /**
     * A double like the other amounts, so whole-fen values are held exactly only as long as they
     * stay small enough for a double.
     */
    @JSONField(name = "realAmount")
    private double realAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionIcon() {
        return actionIcon;
    }

    public void setActionIcon(String actionIcon) {
        this.actionIcon = actionIcon;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public double getValueIncrement() {
        return valueIncrement;
    }

    public void setValueIncrement(double valueIncrement) {
        this.valueIncrement = valueIncrement;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(double pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }
}
