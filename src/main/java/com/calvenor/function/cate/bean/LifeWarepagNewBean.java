/*
 * Holds one goods entry as fastjson maps it from keys such as goodsName, price, rackRate and
 * goodsSituation, where goodsSituation becomes a nested restaurantGoodsSituation object that
 * carries only a sales count. SerName is the one field with no explicit JSONField name. The
 * six-argument constructor fills only the basic fields, and the rest are left to setters or to
 * parsing.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description: 商品bean
 */

public class LifeWarepagNewBean implements Serializable {

	@JSONField(name = "goodsName")
	private String goodsName;
	@JSONField(name = "id")
	private String id;
    @JSONField(name = "price")
    private float price;
    @JSONField(name = "rackRate")
    private float rackRate;
    @JSONField(name = "shortDescription")
    private String shortDescription;
    @JSONField(name = "goodsSituation")
    private restaurantGoodsSituation restaurantGoodsSituation;
    @JSONField(name = "goodsSeleNum")
    private int goodsSeleNum;
    @JSONField(name = "goodsCoverImg")
    private String goodsCoverImg;
    @JSONField(name = "virtualPointsRate")
    private float virtualPointsRate;//虚拟积分支付金额比例
    @JSONField(name = "storefrontName")
    private String storefrontName;//店铺名称
    @JSONField(name = "businessType")
    private int businessType;//商品的类型
    @JSONField(name = "inActivity")
    private int inActivity;//商品的活动状态
    @JSONField(name = "promotionalPrice")
    private float promotionalPrice;//活动价

    /**
     * Unlike the other fields, this one has no explicit JSON key and an upper-case first letter,
     * so its key follows fastjson's default naming from the getSerName and setSerName accessors;
     * toString leaves it out.
     */
    private String SerName;

    public String getSerName() {
        return SerName;
    }

    public void setSerName(String serName) {
        SerName = serName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getRackRate() {
        return rackRate;
    }

    public void setRackRate(float rackRate) {
        this.rackRate = rackRate;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public LifeWarepagNewBean.restaurantGoodsSituation getRestaurantGoodsSituation() {
        return restaurantGoodsSituation;
    }

    public void setRestaurantGoodsSituation(LifeWarepagNewBean.restaurantGoodsSituation restaurantGoodsSituation) {
        this.restaurantGoodsSituation = restaurantGoodsSituation;
    }

    public int getGoodsSeleNum() {
        return goodsSeleNum;
    }

    public void setGoodsSeleNum(int goodsSeleNum) {
        this.goodsSeleNum = goodsSeleNum;
    }

    public String getGoodsCoverImg() {
        return goodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        this.goodsCoverImg = goodsCoverImg;
    }

    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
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

    /**
     * Declared static so it can be built without an enclosing LifeWarepagNewBean, which lets it be
     * created on its own as the value of goodsSituation.
     */
    public static class restaurantGoodsSituation implements Serializable {
        @JSONField(name = "sales")
        private int sales;

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        @Override
        public String toString() {
            return "restaurantGoodsSituation{"
                    +  ", sales=" + sales +
                    '}';
        }
    }

    /**
     * price and rackRate arrive as int and widen into the float fields, so passing 12 stores
     * 12.0f. goodsSeleNum, goodsCoverImg, virtualPointsRate, storefrontName, businessType,
     * inActivity, promotionalPrice and SerName keep their defaults of 0 or null.
     */
    public LifeWarepagNewBean(String goodsName, String id, int price, int rackRate, String shortDescription, LifeWarepagNewBean.restaurantGoodsSituation restaurantGoodsSituation) {
        this.goodsName = goodsName;
        this.id = id;
        this.price = price;
        this.rackRate = rackRate;
        this.shortDescription = shortDescription;
        this.restaurantGoodsSituation = restaurantGoodsSituation;
    }

    /**
     * Empty constructor, so reflection-based code such as fastjson can create an instance first
     * and fill it through the setters.
     */
    public LifeWarepagNewBean() {
    }

    @Override
    public String toString() {
        // Prints only the six fields the constructor takes; sales count, cover image, store name,
        // activity state and promotional price do not appear in log output.
        return "LifeWarepagNewBean{" +
                ", goodsName='" + goodsName + '\'' +
                ", id='" + id + '\'' +
                ", price=" + price +
                ", rackRate=" + rackRate +
                ", shortDescription='" + shortDescription + '\'' +
                ", restaurantGoodsSituation=" + restaurantGoodsSituation +
                '}';
    }
}
