/*
 * Groups storefront entries under one business type name, as read from the JSON keys
 * "businessTypeName" and "storefrontList". Each element is a CateLikesItemNewBean, and this class
 * has no deinit that would walk the list to release them.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HomeCateLikesItemNewBean implements Serializable {

    @JSONField(name = "businessTypeName")
    private String businessTypeName;

    @JSONField(name = "storefrontList")
    private List<CateLikesItemNewBean> storefrontList;

    public HomeCateLikesItemNewBean() {
    }

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list are visible through getStorefrontList().
     */
    public HomeCateLikesItemNewBean(String businessTypeName, List<CateLikesItemNewBean> storefrontList) {
        this.businessTypeName = businessTypeName;
        this.storefrontList = storefrontList;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public List<CateLikesItemNewBean> getStorefrontList() {
        return storefrontList;
    }

    public void setStorefrontList(List<CateLikesItemNewBean> storefrontList) {
        this.storefrontList = storefrontList;
    }

}
