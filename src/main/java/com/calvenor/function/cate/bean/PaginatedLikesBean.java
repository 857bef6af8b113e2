/*
 * Holds one page of liked items for fastjson. The paginator and the item list map to the JSON keys
 * "paginator" and "list" through @JSONField. The getters and setters only read and write those two
 * fields.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.common.bean.LifeLikesItemBean;
import com.calvenor.function.common.bean.LifePaginatorBean;

import java.util.ArrayList;

public class PaginatedLikesBean {

    @JSONField(name = "paginator")
    private LifePaginatorBean paginator;

    @JSONField(name = "list")
    private ArrayList<LifeLikesItemBean> list;

    public LifePaginatorBean getPaginator() {
        return paginator;
    }

    public void setPaginator(LifePaginatorBean paginator) {
        this.paginator = paginator;
    }

    public ArrayList<LifeLikesItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<LifeLikesItemBean> list) {
        this.list = list;
    }
}
