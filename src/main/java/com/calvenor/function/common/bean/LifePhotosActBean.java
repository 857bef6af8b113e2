/*
 * Bundles the photo browser's arguments into one Serializable object. The ids pick which photos to
 * show, while hotelImagesBeen carries the hotel's images themselves instead of an id. Unset ints
 * stay 0, so a caller that sets only shopId leaves goodsId, tagId and photoCategory at 0.
 */
package com.calvenor.function.common.bean;

import com.calvenor.function.hotel.bean.HotelDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable arguments of the photo browser (extra "ACT_BEAN_EXTRAS_KEY"): which store or goods, which tab and category, or the hotel's own images. No JSON annotations.
 */
public class LifePhotosActBean implements Serializable {

    private int shopId;
    private int tagId;
    private int photoCategory;
    private int goodsId;
    /**
     * Holds the caller's list itself, not a copy; the element type must stay Serializable, or
     * serializing the whole bean fails.
     */
    private List<HotelDetailBean.InfoBean.HotelImagesBean> hotelImagesBeen;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getPhotoCategory() {
        return photoCategory;
    }

    public void setPhotoCategory(int photoCategory) {
        this.photoCategory = photoCategory;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public List<HotelDetailBean.InfoBean.HotelImagesBean> getHotelImagesBeen() {
        return hotelImagesBeen;
    }

    public void setHotelImagesBeen(List<HotelDetailBean.InfoBean.HotelImagesBean> hotelImagesBeen) {
        this.hotelImagesBeen = hotelImagesBeen;
    }
}
