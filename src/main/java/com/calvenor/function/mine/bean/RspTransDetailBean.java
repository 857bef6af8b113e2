/*
 * Models a transaction detail response for fastjson. The top-level "info" key becomes a
 * TradeRecodeInfo and the "list" key becomes the inner Bean. Bean holds one record's amounts, fee,
 * approval state, bank card display fields, timestamp and direction codes. It also holds nested
 * pay info, order items, a wallet bill log and a ZhuSuPayInfo penalty. Callers read values through
 * plain getters, and destory on Bean drops the nested pay info and order items once the record is
 * no longer needed.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspTransDetailBean implements Serializable{
    /**
     * Mapped from the JSON key "info"; the field keeps its default of null when the payload never
     * sets it.
     */
    @JSONField(name = "info")
    private TradeRecodeInfo info;
    /**
     * Named list but typed as a single Bean, not a collection.
     */
    @JSONField(name = "list")
    private Bean        list;

    /**
     * Returns the deserialized record. Bean is a non-static inner class, so code that builds one
     * by hand needs an enclosing RspTransDetailBean, as in outer.new Bean().
     */
    public Bean getList() {
        return list;
    }

    public void setList(Bean list) {
        this.list = list;
    }

    public TradeRecodeInfo getInfo() {
        return info;
    }

    public void setInfo(TradeRecodeInfo info) {
        this.info = info;
    }

    /**
     * 交易详细
     */
    public class Bean implements Serializable {
        /**
         * An unset int field keeps its default of 0, and 0 is also one of the listed status codes,
         * so a missing key and status 0 look the same here.
         */
        @JSONField(name = "approveStatus")
        private int approveStatus;        // 审批状态 0提现审批中 1提现成功 2提现失败  世界币提现审核中2 已经审核通过1 审核关闭3
        @JSONField(name = "approveMemo")
        private String approveMemo;        // 如果审批失败的话  备注失败原因
        @JSONField(name = "newCashEarnings")
        private double newCashEarnings;     // 当前余额
        @JSONField(name = "amount")
        private double amount;             // 提现的额度
        @JSONField(name = "beforeCashEarnings")
        private double beforeCashEarnings;  // 想要提现之前已经累计的额度
        /**
         * Stored exactly as sent; nothing in this bean derives withdrawRateMoney from withdrawRate
         * and amount, so the two are only consistent if the payload makes them so.
         */
        @JSONField(name = "withdrawRate")
        private double withdrawRate;        // 提现手续费率 15%是0.15
        @JSONField(name = "withdrawRateMoney")
        private double withdrawRateMoney;   // 提现手续费
        @JSONField(name = "bankIcon")
        private String bankIcon;            // 银行卡的icon
        @JSONField(name = "bankCardNo")
        private String bankCardNo;            // 银行卡的后4位数
        @JSONField(name = "bankUserName")
        private String bankUserName;        // 银行卡的用户名
        /**
         * Kept as a raw long with no unit conversion in this bean; it reads 0 when absent.
         */
        @JSONField(name = "createdAt")
        private long   createdAt;
        @JSONField(name = "storefrontName")
        private String storefrontName;
        /**
         * Plain int codes, like actionType below; this bean defines no names for their values and
         * leaves 0 when the keys are absent.
         */
        @JSONField(name = "flowDirection")
        private int    flowDirection;
        @JSONField(name = "actionType")
        private int    actionType;
        /**
         * May be null when the key is absent, and destory sets it back to null after releasing
         * each item.
         */
        @JSONField(name = "orderItems")
        private List<LifeTransOrderItemBean> orderItems;
        @JSONField(name = "walletBillLog")
        private ZhuSuTradeRecodeInfo walletBillLog;
        @JSONField(name = "zhuSuPayInfo")
        private ZhuSuPayInfo        zhuSuPayInfo;
        @JSONField(name = "payInfo")
        private LifeTransDetailPayInfoBean payInfo;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "uid")
        private String uid;
        /**
         * Releases the nested pay info first, then calls destory on every order item before
         * dropping the list; walletBillLog and zhuSuPayInfo are left in place. Each order item
         * must be non-null, since its destory is called directly. A repeat call does nothing,
         * because both fields are null after the first.
         */
        public void destory(){
            if (null != payInfo){
                payInfo.destory();
                // Nulling the field after destory makes later getPayInfo calls return null rather
                // than the released object.
                payInfo = null;
            }
            if (null != orderItems){
                for (LifeTransOrderItemBean bean : orderItems){
                    bean.destory();
                }
                orderItems = null;
            }
        }

        public LifeTransDetailPayInfoBean getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(LifeTransDetailPayInfoBean payInfo) {
            this.payInfo = payInfo;
        }

        public String getStorefrontName() {
            return storefrontName;
        }

        public void setStorefrontName(String storefrontName) {
            this.storefrontName = storefrontName;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up here;
         * returns null after destory.
         */
        public List<LifeTransOrderItemBean> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(List<LifeTransOrderItemBean> orderItems) {
            this.orderItems = orderItems;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public int getFlowDirection() {
            return flowDirection;
        }

        public void setFlowDirection(int flowDirection) {
            this.flowDirection = flowDirection;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getWithdrawRate() {
            return withdrawRate;
        }

        public void setWithdrawRate(double withdrawRate) {
            this.withdrawRate = withdrawRate;
        }

        public double getBeforeCashEarnings() {
            return beforeCashEarnings;
        }

        public void setBeforeCashEarnings(double beforeCashEarnings) {
            this.beforeCashEarnings = beforeCashEarnings;
        }

        public double getWithdrawRateMoney() {
            return withdrawRateMoney;
        }

        public void setWithdrawRateMoney(double withdrawRateMoney) {
            this.withdrawRateMoney = withdrawRateMoney;
        }

        public int getApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(int approveStatus) {
            this.approveStatus = approveStatus;
        }

        public double getNewCashEarnings() {
            return newCashEarnings;
        }

        public void setNewCashEarnings(double newCashEarnings) {
            this.newCashEarnings = newCashEarnings;
        }

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }

        public String getApproveMemo() {
            return approveMemo;
        }

        public void setApproveMemo(String approveMemo) {
            this.approveMemo = approveMemo;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public void setBankUserName(String bankUserName) {
            this.bankUserName = bankUserName;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public ZhuSuTradeRecodeInfo getWalletBillLog() {
            return walletBillLog;
        }

        public void setWalletBillLog(ZhuSuTradeRecodeInfo walletBillLog) {
            this.walletBillLog = walletBillLog;
        }

        public ZhuSuPayInfo getZhuSuPayInfo() {
            return zhuSuPayInfo;
        }

        public void setZhuSuPayInfo(ZhuSuPayInfo zhuSuPayInfo) {
            this.zhuSuPayInfo = zhuSuPayInfo;
        }
    }
}
