/*
 * Holds an order's payment method as a raw int code from the JSON key paymentMethod;
 * LifeOrderItemsBean keeps one of these as its payInfo.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 支付信息
 *
 */
public class LifeOrderPayinfoBean implements Serializable {
    
    /**
     * 支付方式
     */
    @JSONField(name = "paymentMethod")
    private int paymentMethod;

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
