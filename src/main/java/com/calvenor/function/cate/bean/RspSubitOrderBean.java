/*
 * Maps the order-submission response: the info key gives an Info object with the order number,
 * amount, integral, a points-deduction ratio and an operator-order flag. pagName and serName have
 * no explicit JSON key. Info is a non-static inner class, so each Info is tied to an enclosing
 * RspSubitOrderBean.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description:本地生活提交订单的参数
 */

public class RspSubitOrderBean implements Serializable {

    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Non-static inner class, so creating one in code needs an outer instance, as in bean.new
     * Info().
     */
    public   class Info implements Serializable{

        @JSONField(name = "orderNo")
        private String orderNo;
        /**
         * These two fields carry no JSONField name, so their JSON keys follow fastjson's default
         * naming from getPagName and getSerName.
         */
        private String pagName;
        private String serName;
        @JSONField(name = "amount")
        private float amount;
        @JSONField(name = "integral")
        private float integral;
        @JSONField(name = "brokerRewardPointsPayPercent")
        private float brokerRewardPointsPayPercent;//积分抵扣消费金额比
        /**
         * The accessors are named isIsOperatorOrder and setIsOperatorOrder; the annotation pins
         * the key to isOperatorOrder, so the odd accessor names do not decide the key.
         */
        @JSONField(name = "isOperatorOrder")
        private boolean isOperatorOrder;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPagName() {
            return pagName;
        }

        public void setPagName(String pagName) {
            this.pagName = pagName;
        }

        public String getSerName() {
            return serName;
        }

        public void setSerName(String serName) {
            this.serName = serName;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getIntegral() {
            return integral;
        }

        public void setIntegral(float integral) {
            this.integral = integral;
        }

        public float getBrokerRewardPointsPayPercent() {
            return brokerRewardPointsPayPercent;
        }

        public void setBrokerRewardPointsPayPercent(float brokerRewardPointsPayPercent) {
            this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
        }

        public boolean isIsOperatorOrder() {
            return isOperatorOrder;
        }

        public void setIsOperatorOrder(boolean isOperatorOrder) {
            this.isOperatorOrder = isOperatorOrder;
        }
    }
}
