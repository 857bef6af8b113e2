/*
 * Real-name response: despite the key name list, fastjson reads it into one LifeRealAuthBean, not
 * a collection.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <dl>
 * <dd>Description:实名</dd>
 * </dl>
 */
public class RspRealAuthBean implements Serializable {

    @JSONField(name = "list")
    private LifeRealAuthBean list;

    public LifeRealAuthBean getList() {
        return list;
    }

    public void setList(LifeRealAuthBean list) {
        this.list = list;
    }
}
