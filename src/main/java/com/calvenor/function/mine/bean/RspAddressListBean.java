/*
 * Wraps the list of delivery addresses returned under the JSON key list; the getter returns the
 * stored list itself, which is null when never set.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 *
 */
public class RspAddressListBean implements Serializable {
    @JSONField(name = "list")
    private List<LifeAddressBean> list;

    public List<LifeAddressBean> getList() {
        return list;
    }

    public void setList(List<LifeAddressBean> list) {
        this.list = list;
    }
}
