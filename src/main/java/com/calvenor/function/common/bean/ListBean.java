/*
 * Carries one goods entry as a plain serializable bean: storefront, name, pricing, sales, cover
 * image and promotion fields. It is filled through the no-argument constructor and the setters and
 * read back through the getters. No method checks or derives anything, so every value is exactly
 * what was last set. Unset numeric fields read as 0, and unset text and date fields read as null.
 */
package com.calvenor.function.common.bean;

import java.io.Serializable;
import java.util.Date;

public class ListBean implements Serializable{
    private String id;             // 商品编号
    private String storefrontId;   // 店铺编号
    private String goodsName;      // 商品名称
    private float virtualPointsRate;// 返现比例计算
    private int rackRate;      //  商品积分点
    private int price;         //  商品售价
    private int category;      //  商品类别
    private int status;      //  商品状态
    private Date createAt;          //  商品详情创建时间
    private String shortDescription; //  商品简介
    private String detailDescription;//  商品详情
    private int goodsSeleNum;  //  商品月售量
    private String goodsCoverImg; //  商品主图
    private int businessType;// 业务类型
    private String storefrontName;    //  店铺名称
    private int promotionalPrice;    //  规格中的促销价
    private int inActivity; // 规格中是否在促销期内
	/**
	 * A public no-argument constructor lets code build an empty entry and then fill it field by
	 * field through the setters.
	 */
	public ListBean() {
		super();

	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStorefrontId() {
		return storefrontId;
	}
	public void setStorefrontId(String storefrontId) {
		this.storefrontId = storefrontId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public int getRackRate() {
		return rackRate;
	}
	public void setRackRate(int rackRate) {
		this.rackRate = rackRate;
	}
	/**
	 * price, rackRate and promotionalPrice are ints, so they hold whole units only and no fraction
	 * survives a set.
	 */
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * The stored Date is handed out as is, so a caller that changes the returned object also
	 * changes this entry.
	 */
	public Date getCreateAt() {
		return createAt;
	}
	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}
	public String getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	public String getDetailDescription() {
		return detailDescription;
	}
	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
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
	public int getBusinessType() {
		return businessType;
	}
	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	public String getStorefrontName() {
		return storefrontName;
	}
	public void setStorefrontName(String storefrontName) {
		this.storefrontName = storefrontName;
	}

    public int getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(int promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    /**
     * inActivity is kept as an int rather than a boolean, and nothing here ties it to
     * promotionalPrice, so setting one never changes the other.
     */
    public int getInActivity() {
        return inActivity;
    }

    public void setInActivity(int inActivity) {
        this.inActivity = inActivity;
    }

	/**
	 * virtualPointsRate is the only float field, and multiplying an int price by it gives a float.
	 * That result must be rounded or cast to get back a whole amount.
	 */
	public float getVirtualPointsRate() {
		return virtualPointsRate;
	}

	public void setVirtualPointsRate(float virtualPointsRate) {
		this.virtualPointsRate = virtualPointsRate;
	}
}
