/*
 * Holds the payment details of one goods order as filled by fastjson from JSON keys with the same
 * names, except for points. It only stores and returns values and computes nothing from them.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LifeGoodsDetailPayInfoBean implements Serializable {

    /**
     * amount, coupon, realAmount and totalAmount are separate floats; each is taken as sent, and
     * none is derived from another here.
     */
    @JSONField(name = "amount")
    private float amount;
    @JSONField(name = "coupon")
    private float coupon;
    /**
     * createAt and paymentAt are kept as Strings and are never parsed here.
     */
    @JSONField(name = "createAt")
    private String createAt;
    @JSONField(name = "goodsNum")
    private int goodsNum;
    @JSONField(name = "orderNo")
    private String orderNo;
    @JSONField(name = "paymentAt")
    private String paymentAt;
    /**
     * paymentMethod and paymentMethodStr are stored apart, and this class does not derive one from
     * the other.
     */
    @JSONField(name = "paymentMethod")
    private String paymentMethod;
    @JSONField(name = "paymentMethodStr")
    private String paymentMethodStr;
    @JSONField(name = "realAmount")
    private float realAmount;
    @JSONField(name = "totalAmount")
    private float totalAmount;
    /**
     * The JSON key consumptionPoints fills points, so getPoints and setPoints read and write that
     * key's value.
     */
    @JSONField(name = "consumptionPoints")
    private float points;
    /**
     * A key missing from the JSON leaves its float at 0 and its String at null.
     */
    @JSONField(name = "virtualPoints")
    private float virtualPoints;

    /**
     * Clears only orderNo, paymentMethod and paymentAt; createAt, paymentMethodStr and every
     * number field keep their values.
     */
    public void deinit() {
        orderNo = null;
        paymentMethod = null;
        paymentAt = null;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentAt() {
        return paymentAt;
    }

    public void setPaymentAt(String paymentAt) {
        this.paymentAt = paymentAt;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public String getPaymentMethodStr() {
        return paymentMethodStr;
    }

    public void setPaymentMethodStr(String paymentMethodStr) {
        this.paymentMethodStr = paymentMethodStr;
    }

    public float getVirtualPoints() {
        return virtualPoints;
    }

    public void setVirtualPoints(float virtualPoints) {
        this.virtualPoints = virtualPoints;
    }
}
