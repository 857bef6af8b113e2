/*
 * Maps a response holding a store info object, a list of CateLikesItemNewBean entries, and a list2
 * key that holds a single LifeSfBaseNewBean rather than a list.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 猜你喜欢
 */

public class RspBaseNewBean implements Serializable {

    @JSONField(name = "info")
    private LifeSfBaseNewBean info;
    @JSONField(name = "list")
    private List<CateLikesItemNewBean> list;
    /**
     * Despite the key name list2, this is one LifeSfBaseNewBean, so the JSON must carry an object
     * here, not an array.
     */
    @JSONField(name = "list2")
    private LifeSfBaseNewBean list2;

    public List<CateLikesItemNewBean> getList() {
        return list;
    }

    public void setList(List<CateLikesItemNewBean> list) {
        this.list = list;
    }

    public LifeSfBaseNewBean getList2() {
        return list2;
    }

    public void setList2(LifeSfBaseNewBean list2) {
        this.list2 = list2;
    }

    public LifeSfBaseNewBean getInfo() {
        return info;
    }

    public void setInfo(LifeSfBaseNewBean info) {
        this.info = info;
    }
}
