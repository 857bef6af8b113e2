/*
 * Wraps the configuration object found under the JSON key info in a nested Info holder. Info holds
 * withdrawal limits, reward and discount rates, bank account details and text for the broker
 * application page. Each Info field maps to the JSON key of the same name and is only stored and
 * returned, with no range checks or conversions. Absent numbers therefore read as 0 and absent
 * text as null. getInfo returns null until an Info has been set.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspSystemConfigBean implements Serializable {
    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Info is an inner class, not static, so an instance can only be created through an enclosing
     * RspSystemConfigBean, as in outer.new Info().
     */
    public class Info implements Serializable{
        @JSONField(name = "withdrawLifecycleDays")
        private int withdrawLifecycleDays;
        /**
         * withdrawRate and the percent and rate fields below are plain doubles; nothing here fixes
         * whether they are fractions or whole percentages.
         */
        @JSONField(name = "withdrawRate")
        private double withdrawRate;
        /**
         * withdrawMaxEveryTime is text while the other withdrawal limits are numbers. It must be
         * parsed before it is compared with an amount, and a non-numeric value fails at that
         * point, not here.
         */
        @JSONField(name = "withdrawMaxEveryTime")
        private String withdrawMaxEveryTime;
        /**
         * As a double, withdrawMinBalance is compared using floating-point values, so a balance
         * built as 0.1 + 0.2 is not exactly equal to 0.3.
         */
        @JSONField(name = "withdrawMinBalance")
        private double withdrawMinBalance;

        @JSONField(name = "brokerRewardPointsPayPercent")
        private double brokerRewardPointsPayPercent;
        @JSONField(name = "brokerRewardPointsCreditCardPayPercent")
        private double brokerRewardPointsCreditCardPayPercent;
        @JSONField(name = "tanentDefaultDiscountRate")
        private double tanentDefaultDiscountRate;

        /**
         * The three public bank fields are independent strings, so any one of them may be null
         * while the others are set.
         */
        @JSONField(name = "publicBankAccountName")
        private String publicBankAccountName;
        @JSONField(name = "publicBankAccountCard")
        private String publicBankAccountCard;
        @JSONField(name = "publicBankName")
        private String publicBankName;

        /**
         * The broker application page fields are stored as received; the URL and the text are not
         * checked or escaped here.
         */
        @JSONField(name = "brokerApplyBackgroundUrl")
        private String brokerApplyBackgroundUrl;
        @JSONField(name = "brokerApplyIntroductionHeader")
        private String brokerApplyIntroductionHeader;
        @JSONField(name = "brokerApplyIntroductionContent")
        private String brokerApplyIntroductionContent;

        public double getBrokerRewardPointsPayPercent() {
            return brokerRewardPointsPayPercent;
        }

        public void setBrokerRewardPointsPayPercent(double brokerRewardPointsPayPercent) {
            this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
        }

        public double getBrokerRewardPointsCreditCardPayPercent() {
            return brokerRewardPointsCreditCardPayPercent;
        }

        public void setBrokerRewardPointsCreditCardPayPercent(double brokerRewardPointsCreditCardPayPercent) {
            this.brokerRewardPointsCreditCardPayPercent = brokerRewardPointsCreditCardPayPercent;
        }

        public double getTanentDefaultDiscountRate() {
            return tanentDefaultDiscountRate;
        }

        public void setTanentDefaultDiscountRate(double tanentDefaultDiscountRate) {
            this.tanentDefaultDiscountRate = tanentDefaultDiscountRate;
        }

        public double getWithdrawMinBalance() {
            return withdrawMinBalance;
        }

        public void setWithdrawMinBalance(double withdrawMinBalance) {
            this.withdrawMinBalance = withdrawMinBalance;
        }

        /**
         * Returns the raw text; a caller needing a number parses it, for example
         * Double.parseDouble("500") gives 500.0.
         */
        public String getWithdrawMaxEveryTime() {
            return withdrawMaxEveryTime;
        }

        public void setWithdrawMaxEveryTime(String withdrawMaxEveryTime) {
            this.withdrawMaxEveryTime = withdrawMaxEveryTime;
        }

        public int getWithdrawLifecycleDays() {
            return withdrawLifecycleDays;
        }

        public void setWithdrawLifecycleDays(int withdrawLifecycleDays) {
            this.withdrawLifecycleDays = withdrawLifecycleDays;
        }

        public double getWithdrawRate() {
            return withdrawRate;
        }

        public void setWithdrawRate(double withdrawRate) {
            this.withdrawRate = withdrawRate;
        }

        public String getPublicBankAccountName() {
            return publicBankAccountName;
        }

        public void setPublicBankAccountName(String publicBankAccountName) {
            this.publicBankAccountName = publicBankAccountName;
        }

        public String getPublicBankAccountCard() {
            return publicBankAccountCard;
        }

        public void setPublicBankAccountCard(String publicBankAccountCard) {
            this.publicBankAccountCard = publicBankAccountCard;
        }

        public String getPublicBankName() {
            return publicBankName;
        }

        public void setPublicBankName(String publicBankName) {
            this.publicBankName = publicBankName;
        }

        public String getBrokerApplyBackgroundUrl() {
            return brokerApplyBackgroundUrl;
        }

        public void setBrokerApplyBackgroundUrl(String brokerApplyBackgroundUrl) {
            this.brokerApplyBackgroundUrl = brokerApplyBackgroundUrl;
        }

        public String getBrokerApplyIntroductionHeader() {
            return brokerApplyIntroductionHeader;
        }

        public void setBrokerApplyIntroductionHeader(String brokerApplyIntroductionHeader) {
            this.brokerApplyIntroductionHeader = brokerApplyIntroductionHeader;
        }

        public String getBrokerApplyIntroductionContent() {
            return brokerApplyIntroductionContent;
        }

        public void setBrokerApplyIntroductionContent(String brokerApplyIntroductionContent) {
            this.brokerApplyIntroductionContent = brokerApplyIntroductionContent;
        }
    }
}
