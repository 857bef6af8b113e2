/*
 * Maps the points-record response. fastjson reads list from the "list" key and builds an Info from
 * each element by the JSONField names. Nothing is converted on the way in, so the amounts arrive
 * exactly as sent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 积分记录
 */
public class RspPointsRecordBean implements Serializable {
    /**
     * Null, not empty, when the key is absent; callers must check before iterating.
     */
    @JSONField(name = "list")
    private List<Info> list;

    public List<Info> getList() {
        return list;
    }

    public void setList(List<Info> list) {
        this.list = list;
    }

    /**
     * One points record. Amounts are in hundredths; createAt is in ms.
     */
    public static class Info implements Serializable {
        @JSONField(name = "actionRemark")
        private String actionRemark;
        /**
         * Example: an amount of 1250 stands for 12.50, so divide by 100 before showing it.
         */
        @JSONField(name = "amount")
        private double amount;
        /**
         * Both balance values are doubles in the same hundredths, and each is 0 when its key is
         * missing.
         */
        @JSONField(name = "newPoints")
        private double newPoints;
        @JSONField(name = "newConsumptionPoints")
        private double newConsumptionPoints;
        /**
         * The key is spelled "createAt", not "createdAt" as in the other records; the annotation
         * must keep this spelling, or the field is never filled and stays 0.
         */
        @JSONField(name = "createAt")
        private long createAt;

        public String getActionRemark() {
            return actionRemark;
        }

        public void setActionRemark(String actionRemark) {
            this.actionRemark = actionRemark;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getNewPoints() {
            return newPoints;
        }

        public void setNewPoints(double newPoints) {
            this.newPoints = newPoints;
        }

        public double getNewConsumptionPoints() {
            return newConsumptionPoints;
        }

        public void setNewConsumptionPoints(double newConsumptionPoints) {
            this.newConsumptionPoints = newConsumptionPoints;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }
    }
}
