/*
 * Decodes an order-status reply with fastjson. The outer bean holds the "info" object, Info holds
 * the status code and, one level deeper, PaymentOrderBase holds the store name and the money
 * figures. All three classes are Serializable and static, so the whole result can be passed on as
 * one object. A missing "info" or "paymentOrderBase" key leaves that reference null, so readers
 * must check each level before going down.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An order's state, the single object under key "info"; orderStatus 3 means done.
 */
public class RspOrderStatusBean implements Serializable {

    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * The order's state and, once paid, what was paid.
     */
    public static class Info implements Serializable {

        /**
         * Primitive int: a reply without orderStatus decodes to 0, which cannot be told apart from
         * a server value of 0.
         */
        @JSONField(name = "orderStatus")
        private int orderStatus;
        @JSONField(name = "paymentOrderBase")
        private PaymentOrderBase paymentOrderBase;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public PaymentOrderBase getPaymentOrderBase() {
            return paymentOrderBase;
        }

        public void setPaymentOrderBase(PaymentOrderBase paymentOrderBase) {
            this.paymentOrderBase = paymentOrderBase;
        }

        /**
         * The paid order: store, amount, amount really paid, coupon and points used (cents).
         */
        public static class PaymentOrderBase implements Serializable {

            @JSONField(name = "storefrontName")
            private String storefrontName;
            /**
             * The money figures are floats counted in cents, e.g. 1250.0 is 12.50. A float holds
             * whole cents exactly only up to 2^24 = 16,777,216, so larger sums lose precision.
             */
            @JSONField(name = "amount")
            private float amount;
            /**
             * Nothing here checks that the fields add up, e.g. that amount minus coupon and points
             * equals realAmount; a reader that needs that relation must compute it.
             */
            @JSONField(name = "realAmount")
            private float realAmount;
            @JSONField(name = "coupon")
            private float coupon;
            @JSONField(name = "consumptionPoints")
            private float consumptionPoints;
            @JSONField(name = "virtualPoints")
            private float virtualPoints;

            public String getStorefrontName() {
                return storefrontName;
            }

            public void setStorefrontName(String storefrontName) {
                this.storefrontName = storefrontName;
            }

            public float getAmount() {
                return amount;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public float getRealAmount() {
                return realAmount;
            }

            public void setRealAmount(float realAmount) {
                this.realAmount = realAmount;
            }

            public float getCoupon() {
                return coupon;
            }

            public void setCoupon(float coupon) {
                this.coupon = coupon;
            }

            public float getConsumptionPoints() {
                return consumptionPoints;
            }

            public void setConsumptionPoints(float consumptionPoints) {
                this.consumptionPoints = consumptionPoints;
            }

            public float getVirtualPoints() {
                return virtualPoints;
            }

            public void setVirtualPoints(float virtualPoints) {
                this.virtualPoints = virtualPoints;
            }
        }
    }
}
