/*
 * Holds one order as parsed from JSON: order number, storefront name and id, integer codes for the
 * order status and the review status, the reason a review is refused, the order time as a String,
 * the payment info and the list of line items. deinit is the one method with logic: it clears the
 * order's own identifying fields and then asks each line item to clear its strings, so one call
 * releases both levels.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 订单项
 *
 */
public class LifeOrderItemsBean implements Serializable {
    
    /**
     * 订单编号
     */
    @JSONField(name = "orderNo")
    private String orderNo;
    
    /**
     * 店铺名称
     */
    @JSONField(name = "storefrontName")
    private String storefrontName;
    
    /**
     * 订单状态
     */
    @JSONField(name = "orderStatus")
    private int orderStatus;
    
    /**
     * 评论状态
     */
    @JSONField(name = "praiseStatus")
    private int praiseStatus;
    
    /**
     * 不能评论原因
     */
    @JSONField(name = "failReason")
    private String failReason;
    
    /**
     * 下单时间
     */
    @JSONField(name = "orderAt")
    private String orderAt;

    /**
     * 订单子项
     */
    @JSONField(name = "orderItems")
    private List<LifeOrderPagItemsBean> list;
    
    /**
     * 支付信息
     */
    @JSONField(name = "payInfo")
    private LifeOrderPayinfoBean payInfo;

    /**
     * 店铺id
     */
    @JSONField(name = "storefrontId")
    private int storefrontId;

    /**
     * 商品类别
     */
    @JSONField(name = "goodsCategory")
    private int goodsCategory;


    /**
     * Resets orderNo, storefrontName and storefrontId only; the status codes, failReason, orderAt,
     * payInfo, goodsCategory and the list reference keep their values.
     */
    public void deinit() {
        orderNo = null;
        // After this call the id reads -1, unlike the default 0 of a bean that was never filled.
        storefrontId = -1;
        storefrontName = null;

        // A null list, as when the JSON has no orderItems key, is skipped, and an empty list does
        // nothing; a null element would throw NullPointerException because deinit is called on it
        // directly.
        if (list != null) {
            for (LifeOrderPagItemsBean itemsBean : list) {
                itemsBean.deinit();
            }
        }

    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getOrderAt() {
        return orderAt;
    }

    public void setOrderAt(String orderAt) {
        this.orderAt = orderAt;
    }

    /**
     * The list is bound to the JSON key orderItems, not list, and the stored reference is
     * returned, so changes the caller makes show in this bean.
     */
    public List<LifeOrderPagItemsBean> getList() {
        return list;
    }

    public void setList(List<LifeOrderPagItemsBean> list) {
        this.list = list;
    }

    public LifeOrderPayinfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(LifeOrderPayinfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public int getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(int storefrontId) {
        this.storefrontId = storefrontId;
    }

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(int goodsCategory) {
        this.goodsCategory = goodsCategory;
    }
}
