/*
 * Carries the values for one order's payment as plain Serializable fields: service name, amount,
 * several points figures, coupon, store id and two boolean flags. Each has a getter and setter,
 * and none is checked.
 */
package com.calvenor.function.common.bean;

import java.io.Serializable;

public class LifePayBean implements Serializable {

    private String serName;
    /**
     * amount is a double, integral and lpPoints are floats and points is an int, so any sum that
     * includes amount comes out as a double.
     */
    private double amount;
    private String orderNo;// 订单号
    private float integral;
    private int points;
    private float lpPoints;
    /**
     * brokerRewardPointsPayPercent is stored as given; nothing here limits it to a range or
     * applies it to amount.
     */
    private float brokerRewardPointsPayPercent;
    /**
     * isOnSaleType and isWaitPay use is-prefixed accessors, so under JavaBeans naming their
     * properties are onSaleType and waitPay.
     */
    private boolean isOnSaleType;
    private boolean isWaitPay;// 订单支付状态是否为 待支付
    private String couponNo;// 代金券
    private String storefrontId;//店铺id

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public float getBrokerRewardPointsPayPercent() {
        return brokerRewardPointsPayPercent;
    }

    public void setBrokerRewardPointsPayPercent(float brokerRewardPointsPayPercent) {
        this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isWaitPay() {
        return isWaitPay;
    }

    public void setWaitPay(boolean waitPay) {
        isWaitPay = waitPay;
    }

    public float getLpPoints() {
        return lpPoints;
    }

    public void setLpPoints(float lpPoints) {
        this.lpPoints = lpPoints;
    }

    public boolean isOnSaleType() {
        return isOnSaleType;
    }

    public void setOnSaleType(boolean onSaleType) {
        isOnSaleType = onSaleType;
    }

    public String getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(String storefrontId) {
        this.storefrontId = storefrontId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }
}
