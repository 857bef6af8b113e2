/*
 * Holds one line item of an order, with its id, small and large cover image URLs, name,
 * description, list and activity prices and quantity, and picks which cover image to load.
 * getIconUrl combines the network type from NetworkUtils with the user's Wi-Fi-only picture
 * setting from UserPrefs, and deinit lets the parent order clear the item's strings.
 */
package com.calvenor.function.mine.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dk.frame.utils.NetworkUtils;
import com.calvenor.app.cache.UserPrefs;

import java.io.Serializable;

/**
 * 订单子项
 *
 */
public class LifeOrderPagItemsBean implements Serializable {
    
    /**
     * 订单子项编号
     */
    @JSONField(name = "orderItemId")
    private String orderItemId;
    
    /**
     * 封面小图
     */
    @JSONField(name = "coverImgUrl")
    private String coverImgUrl;
    
    /**
     * 封面大图
     */
    @JSONField(name = "coverBigImgUrl")
    private String coverBigImgUrl;

    /**
     * 商品名称
     */
    @JSONField(name = "goodsName")
    private String goodsName;

    /**
     * 商品描述
     */
    @JSONField(name = "goodsDescript")
    private String goodsDescript;
    
    /**
     * 表示购买原价
     */
    @JSONField(name = "rackRate")
    private float rackRate;

    /**
     * 表示购买该商品活动价
     */
    @JSONField(name = "price")
    private float price;
    

    /**
     * 购买数量
     */
    @JSONField(name = "goodsNum")
    private int goodsNum;

    /**
     * Only the five String fields are cleared; rackRate, price and goodsNum keep their values.
     * LifeOrderItemsBean.deinit calls this for each item in its list.
     */
    public void deinit() {
        orderItemId = null;
        coverImgUrl = null;
        coverBigImgUrl = null;
        goodsName = null;
        goodsDescript = null;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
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

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDescript() {
        return goodsDescript;
    }

    public void setGoodsDescript(String goodsDescript) {
        this.goodsDescript = goodsDescript;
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

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * 获取封面图地址
     */
    public String getIconUrl(Context context) {
        // On Wi-Fi the large image is preferred; if it is null or empty the small URL is returned,
        // which may itself be null.
        if (NetworkUtils.isWifi(context)) {
            // 大图优先
            if (! TextUtils.isEmpty(coverBigImgUrl)) {
                return coverBigImgUrl;
            }
            return coverImgUrl;
        }
        // 查看是否仅wifi显示
        UserPrefs prefs = UserPrefs.getInstance();
        // Off Wi-Fi, the Wi-Fi-only switch decides: switched on gives null, switched off gives the
        // small image. Example: on mobile data with the switch on the result is null, with it off
        // it is coverImgUrl, and on Wi-Fi with an empty coverBigImgUrl it is coverImgUrl.
        if (prefs.isWifiPicSwitchOn(context)) {
            return null;
        }
        return coverImgUrl;
    }
}
