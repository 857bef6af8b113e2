package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * What the cart bar works on: the store (serId, serName), the goods being added (pagId, pagName,
 * price in cents) and the category it came from.
 */
public class LifeWaitPayActBean implements Serializable {

    private int serId;
    private String serName;
    private int pagId;
    private String pagName;
    private float price;
    private int category;

    public int getSerId() {
        return serId;
    }

    public void setSerId(int serId) {
        this.serId = serId;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public int getPagId() {
        return pagId;
    }

    public void setPagId(int pagId) {
        this.pagId = pagId;
    }

    public String getPagName() {
        return pagName;
    }

    public void setPagName(String pagName) {
        this.pagName = pagName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
