/*
 * Wraps the JSON key list as a list of GinshopStowListItem entries; nothing initializes the field,
 * so it is null when the key is absent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LifeGinshopStowBean implements Serializable{
    @JSONField(name = "list")
    private List<GinshopStowListItem> list;

    public List<GinshopStowListItem> getList() {
        return list;
    }

    public void setList(List<GinshopStowListItem> list) {
        this.list = list;
    }
}
