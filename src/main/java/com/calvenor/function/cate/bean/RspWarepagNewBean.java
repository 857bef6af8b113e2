/*
 * Response body for fastjson whose only content is the LifeWarepagNewBean list under the JSON key
 * "list". It is marked Serializable so it can be written with Java serialization.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspWarepagNewBean implements Serializable {

    @JSONField(name = "list")
    private List<LifeWarepagNewBean> list;

    /**
     * 获取列表
     */
    public List<LifeWarepagNewBean> getList() {
        return list;
    }

    /**
     * 设置列表
     */
    public void setList(List<LifeWarepagNewBean> list) {
        this.list = list;
    }
}
