/*
 * Wrapper whose list key holds a single RspSubmitRealAuthBean object, not an array; getList() is
 * null if the key is absent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <dl>
 * <dd>Description:实名</dd>
 * </dl>
 */
public class RspSubmitRealAuthInfo implements Serializable {

    @JSONField(name = "list")
    private RspSubmitRealAuthBean list;


    public RspSubmitRealAuthBean getList() {
        return list;
    }

    public void setList(RspSubmitRealAuthBean list) {
        this.list = list;
    }

}
