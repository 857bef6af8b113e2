/*
 * Wrapper that reads the JSON object under info into an RspOrderDetailBean; getInfo() is null when
 * that key is absent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspOrderDetailInfo implements Serializable {

    @JSONField(name = "info")
    private RspOrderDetailBean info;

    public RspOrderDetailBean getInfo() {
        return info;
    }

    public void setInfo(RspOrderDetailBean info) {
        this.info = info;
    }
}
