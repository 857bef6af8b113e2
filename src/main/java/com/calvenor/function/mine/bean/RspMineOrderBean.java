/*
 * Paged order list response: fastjson reads the paginator object into a LifePaginatorBean and the
 * list array into an ArrayList of LifeOrderItemsBean. The two are independent fields, and either
 * stays null when its key is absent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.common.bean.LifePaginatorBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RspMineOrderBean implements Serializable {
    @JSONField(name = "paginator")
    private LifePaginatorBean paginator;
    @JSONField(name = "list")
    private ArrayList<LifeOrderItemsBean> list;

    public LifePaginatorBean getPaginator() {
        return paginator;
    }

    public void setPaginator(LifePaginatorBean paginator) {
        this.paginator = paginator;
    }

    public ArrayList<LifeOrderItemsBean> getList() {
        return list;
    }

    public void setList(ArrayList<LifeOrderItemsBean> list) {
        this.list = list;
    }
}
