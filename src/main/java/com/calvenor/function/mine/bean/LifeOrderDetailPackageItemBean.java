/*
 * Maps one package item from JSON through the keys in fastjson's JSONField annotations.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 套餐中的一项: 名称、数量、内容、价格。
 */
public class LifeOrderDetailPackageItemBean implements Serializable {
    @JSONField(name = "name")
    private String name;
    /**
     * An int, so it reads 0 when the key is absent.
     */
    @JSONField(name = "num")
    private int num;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "price")
    private float price;

    /**
     * Nulls only the two strings; num and price keep their values, so the item still reports its
     * count and price afterwards.
     */
    public void destory() {
        name = null;
        content = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
