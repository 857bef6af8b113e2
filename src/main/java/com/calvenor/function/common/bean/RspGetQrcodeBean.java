/*
 * Wraps the single RspGetQrcodeInfo found under the JSON key info; getInfo returns null until it
 * is set.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspGetQrcodeBean implements Serializable{

    @JSONField(name = "info")
    private RspGetQrcodeInfo info;

    public RspGetQrcodeInfo getInfo() {
        return info;
    }

    public void setInfo(RspGetQrcodeInfo info) {
        this.info = info;
    }
}
