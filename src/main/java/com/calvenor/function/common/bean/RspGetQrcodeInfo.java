package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An order's QR code (RspGetQrcodeBean "info"): the code number shown and the token it carries.
 */
public class RspGetQrcodeInfo implements Serializable {

    @JSONField(name = "qrCodeNo")
    private String qrCodeNo;
    @JSONField(name = "qrToken")
    private String qrToken;

    public String getQrCodeNo() {
        return qrCodeNo;
    }

    public void setQrCodeNo(String qrCodeNo) {
        this.qrCodeNo = qrCodeNo;
    }

    public String getQrToken() {
        return qrToken;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }
}
