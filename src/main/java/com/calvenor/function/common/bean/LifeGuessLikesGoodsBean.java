/*
 * Holds one goods entry as plain Serializable fields, with a getter and setter for each and no
 * logic. It has no mapping annotations, so any property-based mapping uses names that match the
 * fields as written, such as goodsSeleNum.
 */
package com.calvenor.function.common.bean;

import java.io.Serializable;

public class LifeGuessLikesGoodsBean implements Serializable {

    /**
     * id is a String here, while LifeListItemNewBean and LifeStoreBean keep their ids as int.
     */
    private String id;
    private String goodsName;
    /**
     * rackRate, price and promotionalPrice are separate floats; none is derived from another here,
     * and an unset one reads 0.
     */
    private float rackRate;
    private float price;
    private int goodsSeleNum;
    private String shortDescription;
    private String goodsCoverImg;
    private int businessType;
    /**
     * inActivity is an int rather than a boolean, as it also is in LifeListItemNewBean and
     * LifeStoreBean.
     */
    private int inActivity;
    private float promotionalPrice;
    /**
     * virtualPointsRate is a float that also appears on LifeListItemNewBean; this class does no
     * arithmetic with it.
     */
    private float virtualPointsRate;

    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getRackRate() {
        return rackRate;
    }

    public void setRackRate(float rackRate) {
        this.rackRate = rackRate;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getGoodsSeleNum() {
        return goodsSeleNum;
    }

    public void setGoodsSeleNum(int goodsSeleNum) {
        this.goodsSeleNum = goodsSeleNum;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getGoodsCoverImg() {
        return goodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        this.goodsCoverImg = goodsCoverImg;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getInActivity() {
        return inActivity;
    }

    public void setInActivity(int inActivity) {
        this.inActivity = inActivity;
    }

    public float getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(float promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }
}
