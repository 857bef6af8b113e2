/*
 * Wraps a single payment record, PayBean, under the info property. PayBean holds an order id, a
 * reward-points pay percentage and an operator-order flag as plain serializable fields with no
 * checks.
 */
package com.calvenor.function.hotel.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {
    private PayBean info;

    public PayBean getInfo() {
        return this.info;
    }

    public void setInfo(PayBean info) {
        this.info = info;
    }

    public static class PayBean implements Serializable {
        private String orderId;
        /**
         * A float with no range check; nothing here shows whether it holds a fraction such as 0.3
         * or a whole percent such as 30.
         */
        private float brokerRewardPointsPayPercent;
        private boolean isOperatorOrder;


        public String getOrderId() {
            return this.orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public float getBrokerRewardPointsPayPercent() {
            return this.brokerRewardPointsPayPercent;
        }

        public void setBrokerRewardPointsPayPercent(float brokerRewardPointsPayPercent) {
            this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
        }

        /**
         * Named isIsOperatorOrder with the setter setIsOperatorOrder, so bean introspection
         * derives the property name isOperatorOrder for both.
         */
        public boolean isIsOperatorOrder() {
            return this.isOperatorOrder;
        }

        public void setIsOperatorOrder(boolean isOperatorOrder) {
            this.isOperatorOrder = isOperatorOrder;
        }
    }
}
