/*
 * Wraps the LifeSubBusinessTypeBean list under the JSON key list; until setList is called, getList
 * returns null.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class reqSubBusinessTypeBean implements Serializable {
    @JSONField(name = "list")
    private List<LifeSubBusinessTypeBean> list;

    public List<LifeSubBusinessTypeBean> getList() {
        return list;
    }

    public void setList(List<LifeSubBusinessTypeBean> list) {
        this.list = list;
    }
}
