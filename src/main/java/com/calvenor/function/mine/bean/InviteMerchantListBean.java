/*
 * Maps the invited-merchant list response. The "list" key holds Infe entries, each with the
 * storefront's icon and name, the time of the invitation and the reward points it earned. fastjson
 * binds each field to the JSON key named in its JSONField annotation.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 邀请的商家列表
 */
public class InviteMerchantListBean implements Serializable {
    @JSONField(name = "list")
    private List<Infe> list;

    public List<Infe> getList() {
        return list;
    }

    public void setList(List<Infe> list) {
        this.list = list;
    }

    /**
     * One invited merchant. rewardVirtualPoints is in hundredths.
     */
    public static class Infe implements Serializable {
        @JSONField(name = "storefrontIcon")
        private String storefrontIcon;
        @JSONField(name = "storefrontName")
        private String storefrontName;
        /**
         * fastjson turns the "createAt" value into a java.util.Date.
         */
        @JSONField(name = "createAt")
        private Date createAt;
        /**
         * Held as a double in hundredths, so 1250 stands for 12.50 points.
         */
        @JSONField(name = "rewardVirtualPoints")
        private double rewardVirtualPoints;

        public String getStorefrontIcon() {
            return storefrontIcon;
        }

        public void setStorefrontIcon(String storefrontIcon) {
            this.storefrontIcon = storefrontIcon;
        }

        public String getStorefrontName() {
            return storefrontName;
        }

        public void setStorefrontName(String storefrontName) {
            this.storefrontName = storefrontName;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }

        public double getRewardVirtualPoints() {
            return rewardVirtualPoints;
        }

        public void setRewardVirtualPoints(double rewardVirtualPoints) {
            this.rewardVirtualPoints = rewardVirtualPoints;
        }
    }
}
