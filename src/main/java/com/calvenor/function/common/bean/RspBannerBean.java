/*
 * Wraps the LifeBannerBean list found under the JSON key list; getList returns null until setList
 * is called.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspBannerBean implements Serializable{

    @JSONField(name = "list")
    private List<LifeBannerBean> list;

    public List<LifeBannerBean> getList() {
        return list;
    }

    public void setList(List<LifeBannerBean> list) {
        this.list = list;
    }
}
