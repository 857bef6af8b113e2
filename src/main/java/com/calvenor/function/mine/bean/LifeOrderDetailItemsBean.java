/*
 * Maps one goods item of an order detail from JSON through fastjson, including a list of
 * LifeOrderDetailPackageBean packages that each hold their own items. destory walks that tree from
 * the top down: it clears this item's strings, calls destory on every package, which calls destory
 * on every package item, and then drops the list. getIconUrl applies the user's Wi-Fi image
 * preference to the cover URL, while the other accessors return fields unchanged.
 */
package com.calvenor.function.mine.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.app.cache.UserPrefs;
import com.dk.frame.utils.NetworkUtils;

import java.io.Serializable;
import java.util.List;

public class LifeOrderDetailItemsBean implements Serializable {
    @JSONField(name = "id")
    private int id;

    @JSONField(name = "goodsName")
    private String goodsName;// 商品名称
    @JSONField(name = "endAt")
    private String endAt;
    /**
     * shortDescript and shortDescription come from two separate JSON keys and are kept apart;
     * neither getter falls back to the other.
     */
    @JSONField(name = "shortDescript")
    private String shortDescript;
    @JSONField(name = "coverImgUrl")
    private String coverImgUrl;
    @JSONField(name = "coverBigImgUrl")
    private String coverBigImgUrl;
    @JSONField(name = "descript")
    private String descript;
    @JSONField(name = "itemNum")
    private int itemNum;
    /**
     * price, rackRate and promotionalPrice are independent floats; nothing here picks between them
     * or checks that promotionalPrice is the lower one.
     */
    @JSONField(name = "price")
    private float price;
    @JSONField(name = "rackRate")
    private float rackRate;
    @JSONField(name = "goodsDetailPackage")
    private List<LifeOrderDetailPackageBean> goodsDetailPackage;
    @JSONField(name = "shortDescription")
    private String shortDescription;
    @JSONField(name = "promotionalPrice")
    private float promotionalPrice;
    /**
     * isActivity is an int, not a boolean, so callers compare it with a number; a missing key
     * leaves 0.
     */
    @JSONField(name = "isActivity")
    private int isActivity;
    @JSONField(name = "goodsCategory")
    private int goodsCategory;

    /**
     * destory leaves id, goodsName, shortDescription, itemNum, the three prices, isActivity and
     * goodsCategory untouched, so those getters still return their values afterwards.
     */
    public void destory(){
        endAt = null;
        shortDescript = null;
        coverImgUrl = null;
        coverBigImgUrl = null;
        descript = null;
        // Each package is emptied before the list reference is dropped, so any other holder of
        // those package objects sees them cleared; a second call skips this block because the list
        // is already null.
        if (goodsDetailPackage != null) {
            for (LifeOrderDetailPackageBean bean : goodsDetailPackage) {
                bean.destory();
            }
            goodsDetailPackage = null;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null while isWifiPicSwitchOn reports true off Wi-Fi. getCoverImgUrl, by contrast,
     * always returns the stored URL.
     */
    public String getIconUrl(Context context) {
		if (UserPrefs.getInstance().isWifiPicSwitchOn(context) && !NetworkUtils.isWifi(context)) {
			return null;
		}
		return coverImgUrl;
	}

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(int goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getShortDescript() {
        return shortDescript;
    }

    public void setShortDescript(String shortDescript) {
        this.shortDescript = shortDescript;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCoverBigImgUrl() {
        return coverBigImgUrl;
    }

    public void setCoverBigImgUrl(String coverBigImgUrl) {
        this.coverBigImgUrl = coverBigImgUrl;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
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

    public List<LifeOrderDetailPackageBean> getGoodsDetailPackage() {
        return goodsDetailPackage;
    }

    public void setGoodsDetailPackage(List<LifeOrderDetailPackageBean> goodsDetailPackage) {
        this.goodsDetailPackage = goodsDetailPackage;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(float promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }
}
