/*
 * Order list response without paging data: the list key is read into an ArrayList of
 * LifeOrderItemsNewBean, which is null when the key is absent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RspMineOrderNewBean implements Serializable {
    @JSONField(name = "list")
    private ArrayList<LifeOrderItemsNewBean> list;

    public ArrayList<LifeOrderItemsNewBean> getList() {
        return list;
    }

    public void setList(ArrayList<LifeOrderItemsNewBean> list) {
        this.list = list;
    }
}
