package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Location block of a store (JSON storefrontLocationBase); only the address is read.
 */
public class LifeCateRestaurantLocationBase implements Serializable {

    @JSONField(name = "address")
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
