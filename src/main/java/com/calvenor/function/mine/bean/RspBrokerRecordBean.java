/*
 * Maps the response with broker application records. fastjson fills list from the "list" key, and
 * turns each element into an Info through the JSONField names on its fields.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 经纪人申请记录
 */
public class RspBrokerRecordBean implements Serializable {
    /**
     * Stays null rather than empty when the response has no "list" key, so check it before
     * iterating.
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
     * One application: membership name, approve status and memo, creation time (ms).
     */
    public static class Info implements Serializable {
        @JSONField(name = "membershipName")
        private String membershipName;
        /**
         * An int, so a missing approveStatus reads as 0 and cannot be told apart from a real 0.
         */
        @JSONField(name = "approveStatus")
        private int approveStatus;
        @JSONField(name = "approveMemo")
        private String approveMemo;
        /**
         * A long, so millisecond values beyond the int range still fit; a missing key leaves 0.
         */
        @JSONField(name = "createdAt")
        private long createdAt;

        public String getMembershipName() {
            return membershipName;
        }

        public void setMembershipName(String membershipName) {
            this.membershipName = membershipName;
        }

        public int getApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(int approveStatus) {
            this.approveStatus = approveStatus;
        }

        public String getApproveMemo() {
            return approveMemo;
        }

        public void setApproveMemo(String approveMemo) {
            this.approveMemo = approveMemo;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
    }
}
