/*
 * Holds one page of list results, like RspListBean, but its entries are LifeListItemNewBean
 * objects from the common package; the paging data is still a LifePaginatorBean.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:集合bean
 */

public class RspListNewBean implements Serializable {

    @JSONField(name = "paginator")
    private LifePaginatorBean paginator;
    /**
     * Declared as ArrayList, so setList takes only an ArrayList and getList returns one.
     */
    @JSONField(name = "list")
    private ArrayList<LifeListItemNewBean> list;

    public LifePaginatorBean getPaginator() {
        return paginator;
    }

    public void setPaginator(LifePaginatorBean paginator) {
        this.paginator = paginator;
    }

    public ArrayList<LifeListItemNewBean> getList() {
        return list;
    }

    public void setList(ArrayList<LifeListItemNewBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The output starts with the label RspListBean, the same label as the other list type, so
        // log lines from the two look alike.
        return "RspListBean{" +
                "paginator=" + paginator +
                ", list=" + list +
                '}';
    }
}
