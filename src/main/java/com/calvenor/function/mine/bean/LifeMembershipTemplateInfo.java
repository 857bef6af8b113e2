/*
 * Holds a membership template response: a list of membership tiers as Info entries and one
 * LifeBrokerBean with background URL, header and content strings. The outer fields carry no
 * @JSONField, so they bind by their property names, list and info, while each Info field is mapped
 * to its JSON key explicitly. Both nested classes are static and Serializable, so they can be
 * created and passed on their own. Nothing here computes or checks values; the getters return
 * exactly what was parsed or set.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeMembershipTemplateInfo implements Serializable {
    /**
     * Typed as ArrayList rather than List, so any list passed to setList must be an ArrayList; the
     * field stays null if the key is missing.
     */
    private ArrayList<Info> list;
	private LifeBrokerBean info;

	public ArrayList<Info> getList() {
        return list;
    }

    public void setList(ArrayList<Info> list) {
        this.list = list;
    }

    public LifeBrokerBean getInfo() {
        return info;
    }

    public void setInfo(LifeBrokerBean info) {
        this.info = info;
    }

    public static class Info implements Serializable {
        /**
         * id is kept as a String, so compare it with equals, not ==.
         */
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "membershipName")
        private String membershipName;
        /**
         * membershipDues and both broker percentages are doubles; whether a percent arrives as 0.1
         * or 10 depends on the JSON, because nothing here converts it.
         */
        @JSONField(name = "membershipDues")
        private double membershipDues;
        @JSONField(name = "diamondInfo")
        private String diamondInfo;
        /**
         * createdAt and updatedAt are longs, not strings, so a missing key reads as 0.
         */
        @JSONField(name = "createdAt")
        private long createdAt;
        @JSONField(name = "updatedAt")
        private long updatedAt;
        /**
         * consumptionPoint, like diamondInfo, is a plain string that is passed through without
         * parsing.
         */
        @JSONField(name = "consumptionPoint")
        private String consumptionPoint;
		@JSONField(name = "brokerCashEarningPercent")
		private double brokerCashEarningPercent;
		@JSONField(name = "brokerConsumptionPointPercent")
		private double brokerConsumptionPointPercent;
		/**
		 * The JSON key iconUrl is stored in brokerMembershipIcon, so renaming the field keeps the
		 * mapping, while changing the annotation breaks it.
		 */
		@JSONField(name = "iconUrl")
		private String brokerMembershipIcon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMembershipName() {
            return membershipName;
        }

        public void setMembershipName(String membershipName) {
            this.membershipName = membershipName;
        }

        public double getMembershipDues() {
            return membershipDues;
        }

        public void setMembershipDues(double membershipDues) {
            this.membershipDues = membershipDues;
        }

        public String getDiamondInfo() {
            return diamondInfo;
        }

        public void setDiamondInfo(String diamondInfo) {
            this.diamondInfo = diamondInfo;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getConsumptionPoint() {
            return consumptionPoint;
        }

        public void setConsumptionPoint(String consumptionPoint) {
            this.consumptionPoint = consumptionPoint;
        }

		public double getBrokerCashEarningPercent() {
			return brokerCashEarningPercent;
		}

		public void setBrokerCashEarningPercent(double brokerCashEarningPercent) {
			this.brokerCashEarningPercent = brokerCashEarningPercent;
		}

		public double getBrokerConsumptionPointPercent() {
			return brokerConsumptionPointPercent;
		}

		public void setBrokerConsumptionPointPercent(double brokerConsumptionPointPercent) {
			this.brokerConsumptionPointPercent = brokerConsumptionPointPercent;
		}

		public String getBrokerMembershipIcon() {
			return brokerMembershipIcon;
		}

		public void setBrokerMembershipIcon(String brokerMembershipIcon) {
			this.brokerMembershipIcon = brokerMembershipIcon;
		}
	}

	public static class LifeBrokerBean implements Serializable {
		private String brokerApplyBackgroundUrl;
		private String brokerApplyIntroductionHeader;
		private String brokerApplyIntroductionContent;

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
