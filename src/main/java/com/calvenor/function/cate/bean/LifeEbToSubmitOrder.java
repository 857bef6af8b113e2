/*
 * Carries three values for going back to an earlier page from a group-buy "more" view: a type
 * code, a product name and a product id.
 */
package com.calvenor.function.cate.bean;

import java.io.Serializable;

//团购中更多的要返回上个页面时的实体类
public class LifeEbToSubmitOrder implements Serializable {

    private int evenType;//区分什么类型来过来的更多产品详情   2-'餐时光'，3-'演出'，4-'电影'         5-团购购买门票  6-团购购买超值套餐
    private String serName;//商品名称

    /**
     * Product id stored as an int, matching the int ids used by the other beans here.
     */
    private int serId;

    /**
     * This is the only constructor, so all three values must be supplied when the object is
     * created; they can be changed afterwards through the setters.
     */
    public LifeEbToSubmitOrder(int evenType, String serName, int serId) {
        this.evenType = evenType;
        this.serName = serName;
        this.serId = serId;
    }

    public int getEvenType() {
        return evenType;
    }

    public void setEvenType(int evenType) {
        this.evenType = evenType;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public int getSerId() {
        return serId;
    }

    public void setSerId(int serId) {
        this.serId = serId;
    }
}
