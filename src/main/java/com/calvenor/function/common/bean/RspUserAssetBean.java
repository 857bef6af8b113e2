/*
 * Holds the user's asset figures as fastjson maps them from a reply. The outer object carries the
 * one nested Info, and Info carries the figures, so callers read getInfo() first and must allow
 * for it being null when the key is absent.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The user's assets, the single object under key "info"; amounts in cents.
 */
public class RspUserAssetBean implements Serializable {

    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Cash earnings, consumption and virtual points, and whether points are exchanged automatically.
     */
    public static class Info implements Serializable {

        /**
         * Cash earnings is a double while both point balances are floats, which hold whole numbers
         * exactly only up to 16777216. A balance of 123456789 cents would therefore not be held
         * exactly.
         */
        @JSONField(name = "cashEarnings")
        private double cashEarnings;
        @JSONField(name = "consumptionPoints")
        private float consumptionPoints;
        @JSONField(name = "virtualPoints")
        private float virtualPoints;
        /**
         * A primitive boolean, so it reads false when the key is missing from the reply.
         */
        @JSONField(name = "dpAutoExchangeStatus")
        private boolean dpAutoExchangeStatus;

        public double getCashEarnings() {
            return cashEarnings;
        }

        public void setCashEarnings(double cashEarnings) {
            this.cashEarnings = cashEarnings;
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

        public boolean getDpAutoExchangeStatus() {
            return dpAutoExchangeStatus;
        }

        public void setDpAutoExchangeStatus(boolean dpAutoExchangeStatus) {
            this.dpAutoExchangeStatus = dpAutoExchangeStatus;
        }
    }
}
