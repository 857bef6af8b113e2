/*
 * Holds a storefront's sales count and star rating, read from the JSON keys "sales" and "stars".
 * It serves as the nested situation summary inside CateLikesItemNewBean. With no constructor
 * declared, a new instance starts at 0 and 0.0f.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LifeCateRestaurantSituationBase implements Serializable {

    @JSONField(name = "sales")
    private int sales;

    @JSONField(name = "stars")
    private float stars;

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    @Override
    public String toString() {
        return "RestaurantSituationBase{" +
                ", sales=" + sales +
                ", stars=" + stars +
                '}';
    }

}
