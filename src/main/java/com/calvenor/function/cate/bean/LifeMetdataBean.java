package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One sort or filter option: its id and the text shown for it.
 */
public class LifeMetdataBean implements Serializable {

    @JSONField(name = "id")
    private int id;

    @JSONField(name = "remark")
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void deinit() {
        remark = null;
    }
}
