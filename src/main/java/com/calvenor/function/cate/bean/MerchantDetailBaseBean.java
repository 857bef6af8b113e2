/*
 * Maps a merchant detail response: fastjson fills info with the store's LifeSfBaseNewBean and list
 * with its LifeWarepagNewBean goods entries, and either stays null when its key is missing from
 * the JSON.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 商家详情
 */

public class MerchantDetailBaseBean implements Serializable {

    @JSONField(name = "info")
    private LifeSfBaseNewBean info;
    @JSONField(name = "list")
    private List<LifeWarepagNewBean> list;


    public List<LifeWarepagNewBean> getList() {
        return list;
    }

    public void setList(List<LifeWarepagNewBean> list) {
        this.list = list;
    }



    public LifeSfBaseNewBean getInfo() {
        return info;
    }

    public void setInfo(LifeSfBaseNewBean info) {
        this.info = info;
    }
}
