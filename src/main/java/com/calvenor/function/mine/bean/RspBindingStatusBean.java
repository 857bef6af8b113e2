/*
 * Holds whether a payment receiving account is bound, read from the boolean JSON key info; it
 * reads false until set.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 是否绑定收款账号
 *
 */
public class RspBindingStatusBean implements Serializable {

    /**
     * 收款账号绑定结果
     */
    @JSONField(name = "info")
    private boolean info;

    public boolean isInfo() {
        return info;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }

}
