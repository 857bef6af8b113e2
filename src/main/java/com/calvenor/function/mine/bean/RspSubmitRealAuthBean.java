/*
 * Result of a real-name submission, holding only realStatus from the key of the same name; it
 * reads 0 when the key is missing.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <dl>
 * <dd>Description:实名</dd>
 * </dl>
 */
public class RspSubmitRealAuthBean implements Serializable {
    @JSONField(name = "realStatus")
    private int realStatus;

    public int getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }
}
