/*
 * Holds the coupon list response parsed by fastjson, where the outer "list" key maps to CouponBean
 * entries. Each coupon carries its id, the amount it takes off, the minimum price it needs and its
 * expiry time. It also has a selected flag that carries no JSONField annotation.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的优惠券列表
 */
public class CouponInfo implements Serializable {
    @JSONField(name = "list")
    private ArrayList<CouponBean> list;

    public ArrayList<CouponBean> getList() {
        return list;
    }

    public void setList(ArrayList<CouponBean> list) {
        this.list = list;
    }

    /**
     * One coupon. Amounts are in hundredths. selected is a client-side flag.
     */
    public static class CouponBean implements Serializable {
        @JSONField(name = "id")
        private int id;
        /**
         * In hundredths, so 500 stands for 5.00 off.
         */
        @JSONField(name = "decreaseAmount")
        private float decreaseAmount;
        @JSONField(name = "minimumPrice")
        private float minimumPrice;
        /**
         * fastjson turns the "expireAt" value into a java.util.Date.
         */
        @JSONField(name = "expireAt")
        private Date expireAt;
        /**
         * No JSONField name; it stays false until setSelected is called.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getDecreaseAmount() {
            return decreaseAmount;
        }

        public void setDecreaseAmount(float decreaseAmount) {
            this.decreaseAmount = decreaseAmount;
        }

        public float getMinimumPrice() {
            return minimumPrice;
        }

        public void setMinimumPrice(float minimumPrice) {
            this.minimumPrice = minimumPrice;
        }

        public Date getExpireAt() {
            return expireAt;
        }

        public void setExpireAt(Date expireAt) {
            this.expireAt = expireAt;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
