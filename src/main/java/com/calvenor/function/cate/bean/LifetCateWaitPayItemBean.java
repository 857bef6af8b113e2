package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * One cart line: goods id, name, unit price (in cents) and count. A new line starts with count 1.
 */
public class LifetCateWaitPayItemBean implements Serializable {

    private int goodsId;
    private String name;
    private float price;
    private int cnt;

    public LifetCateWaitPayItemBean(int goodsId, String name, float price) {
        this.goodsId = goodsId;
        this.name = name;
        this.price = price;
        this.cnt = 1;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void deinit() {
        name = null;
    }
}
