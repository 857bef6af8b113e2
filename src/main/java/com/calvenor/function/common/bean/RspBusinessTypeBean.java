/*
 * Wraps the LifeBusinessTypeBean list under the JSON key list; until setList is called, getList
 * returns null.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspBusinessTypeBean implements Serializable {

    @JSONField(name = "list")
    private List<LifeBusinessTypeBean> list;

    public List<LifeBusinessTypeBean> getList() {
        return list;
    }

    public void setList(List<LifeBusinessTypeBean> list) {
        this.list = list;
    }
}
