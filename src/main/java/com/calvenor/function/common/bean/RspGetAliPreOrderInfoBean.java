package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply of a pre-order: the single object under key "info" carries the new order's number.
 */
public class RspGetAliPreOrderInfoBean implements Serializable {

    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * The pre-order.
     */
    public static class Info implements Serializable {

        @JSONField(name = "orderNo")
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
