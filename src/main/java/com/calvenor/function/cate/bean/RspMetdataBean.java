/*
 * Carries sort and filter options as four lists of LifeMetdataBean: list and list2 are read from
 * restaurantSortBaseList and restaurantFilterBaseList, while sorts and filters come from keys of
 * the same name. deinit tears down only sorts and filters; list and list2 are left as they are.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Description:筛选
 */

public class RspMetdataBean implements Serializable{

    /**
     * The Java names list and list2 do not match the JSON keys; the JSONField names are the only
     * link, so both must stay in step with the server keys.
     */
    @JSONField(name = "restaurantSortBaseList")
    private List<LifeMetdataBean> list;
    @JSONField(name = "restaurantFilterBaseList")
    private List<LifeMetdataBean> list2;
    @JSONField(name = "sorts")
    private List<LifeMetdataBean> sorts;
    @JSONField(name = "filters")
    private List<LifeMetdataBean> filters;

    public List<LifeMetdataBean> getList() {
        return list;
    }

    public void setList(List<LifeMetdataBean> list) {
        this.list = list;
    }

    public List<LifeMetdataBean> getList2() {
        return list2;
    }

    public void setList2(List<LifeMetdataBean> list2) {
        this.list2 = list2;
    }

    /**
     * Calls deinit on each element and then drops the list. A second call does nothing, because
     * both lists are null by then. Every element must be non-null, or the loop throws a
     * NullPointerException.
     */
    public void deinit() {
        if (sorts != null) {
            for (LifeMetdataBean sub : sorts) {
                sub.deinit();
            }
            sorts = null;
        }
        if (filters != null) {
            for (LifeMetdataBean sub : filters) {
                sub.deinit();
            }
            filters = null;
        }
    }

    public List<LifeMetdataBean> getSorts() {
        return sorts;
    }

    public void setSorts(List<LifeMetdataBean> sorts) {
        this.sorts = sorts;
    }

    public List<LifeMetdataBean> getFilters() {
        return filters;
    }

    public void setFilters(List<LifeMetdataBean> filters) {
        this.filters = filters;
    }
}
