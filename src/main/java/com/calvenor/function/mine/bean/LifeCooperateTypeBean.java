/*
 * Holds a named type and its list of LifeCooperateTypeSubBean entries, and deinit clears the name,
 * each sub-bean and then the list.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeCooperateTypeBean implements Serializable{
    @JSONField(name = "name")
    private String name;
    /**
     * subList starts as an empty ArrayList, so getSubList is non-null until deinit or
     * setSubList(null).
     */
    private List<LifeCooperateTypeSubBean> subList = new ArrayList<>();

    public void deinit() {
        this.name = null;
        // After deinit the list is null, so a second call skips the loop, and getSubList then
        // returns null.
        if (this.subList != null) {
            for (LifeCooperateTypeSubBean subBean : this.subList) {
                subBean.deinit();
            }
            this.subList = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LifeCooperateTypeSubBean> getSubList() {
        return subList;
    }

    public void setSubList(List<LifeCooperateTypeSubBean> subList) {
        this.subList = subList;
    }
}
