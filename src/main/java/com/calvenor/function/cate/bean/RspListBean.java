/*
 * Holds one page of list results: paginator carries the paging data as a LifePaginatorBean, and
 * list carries LifeListItemBean entries from the mine package.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.mine.bean.LifeListItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:集合bean
 */

public class RspListBean implements Serializable {

    @JSONField(name = "paginator")
    private LifePaginatorBean paginator;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and callers
     * get ArrayList methods back.
     */
    @JSONField(name = "list")
    private ArrayList<LifeListItemBean> list;

    public LifePaginatorBean getPaginator() {
        return paginator;
    }

    public void setPaginator(LifePaginatorBean paginator) {
        this.paginator = paginator;
    }

    public ArrayList<LifeListItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<LifeListItemBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list part relies on each LifeListItemBean's own toString; a null paginator or list
        // prints as null.
        return "RspListBean{" +
                "paginator=" + paginator +
                ", list=" + list +
                '}';
    }
}
