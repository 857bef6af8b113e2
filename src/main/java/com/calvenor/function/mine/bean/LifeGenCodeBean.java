/*
 * Carries the values for a generated code: an order number, a QR token and code number, an sfName
 * string and a business type, read and written only through plain accessors with no @JSONField
 * mappings.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

public class LifeGenCodeBean implements Serializable{
   /**
    * The field is spelled OrderNo, but under bean naming its accessors getOrderNo and setOrderNo
    * describe a property named orderNo.
    */
   private String OrderNo;
   private String qrToken;
   private String qrCodeNo;
   private String sfName;
   private int businessType;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getQrToken() {
        return qrToken;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }

    public String getQrCodeNo() {
        return qrCodeNo;
    }

    public void setQrCodeNo(String qrCodeNo) {
        this.qrCodeNo = qrCodeNo;
    }

    public String getSfName() {
        return sfName;
    }

    public void setSfName(String sfName) {
        this.sfName = sfName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
