/*
 * Holds the payment details of one transaction: order and trade numbers, trade category, payment
 * method, payment time and status remark as Strings, the amount as a double, and a free remark.
 * destory releases the text fields once the details are no longer shown.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 交易详情支付信息
 *
 */
public class LifeTransDetailPayInfoBean implements Serializable {

    /**
     * 订单编号
     */
    @JSONField(name = "orderNo")
    private String orderNo;


    /**
     * 交易订单编号
     */
    @JSONField(name = "tradeNo")
    private String tradeNo;
    /**
     * 交易类别
     */
    @JSONField(name = "tradeCategory")
    private String tradeCategory;
    /**
     * 支付方式
     */
    @JSONField(name = "paymentMethod")
    private String paymentMethod;
    /**
     * 支付时间
     */
    @JSONField(name = "paymentAt")
    private String paymentAt;


    /**
     * 交易状态
     */
    @JSONField(name = "statusRemark")
    private String statusRemark;

    /**
     * 金额
     */
    @JSONField(name = "amount")
    private double amount;
    /**
     * 备注
     */
    @JSONField(name = "remark")
    private String remark;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeCategory() {
        return tradeCategory;
    }

    public void setTradeCategory(String tradeCategory) {
        this.tradeCategory = tradeCategory;
    }

    /**
     * paymentMethod is a String here, while LifeOrderPayinfoBean holds the same JSON key as an
     * int.
     */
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

    public String getStatusRemark() {
        return statusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        this.statusRemark = statusRemark;
    }

    /**
     * amount is a binary double, so most decimal fractions are not exact; adding amounts of 0.1
     * and 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Nulls the seven String fields; amount keeps its value, since a primitive double cannot be
     * null.
     */
    public void destory() {
        orderNo = null;
        tradeNo = null;
        tradeCategory = null;
        paymentMethod = null;
        paymentAt = null;
        statusRemark = null;
        remark = null;
    }
}
