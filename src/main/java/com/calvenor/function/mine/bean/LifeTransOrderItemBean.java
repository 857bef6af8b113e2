/*
 * Holds one item of a transaction list, with its name, small and large cover image URLs and price,
 * and decides which cover URL to show. getIconUrl reads the Wi-Fi-only picture setting from
 * UserPrefs and the network type from NetworkUtils.
 */
package com.calvenor.function.mine.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.app.cache.UserPrefs;
import com.dk.frame.utils.NetworkUtils;

import java.io.Serializable;

/**
 * 交易项
 *
 */
public class LifeTransOrderItemBean implements Serializable {
    
    /**
     * 商品名称
     */
    @JSONField(name = "goodsName")
    private String goodsName;
    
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
     * 价格
     */
    @JSONField(name = "price")
    private float price;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Clears the three Strings; price keeps its value.
     */
    public void destory() {
        goodsName = null;
        coverImgUrl = null;
        coverBigImgUrl = null;
    }


    /**
     * 获取小图头像
     */
    public String getIconUrl(Context context) {
        // 查看是否仅wifi显示
        UserPrefs prefs = UserPrefs.getInstance();
        // When the switch is on this returns null unless connected to Wi-Fi, and the big image
        // is never returned.
        if (prefs.isWifiPicSwitchOn(context) && !NetworkUtils.isWifi(context)) {
            return null;
        }
        // With the switch off the network is not queried, because && stops at the first false
        // operand. Example: switch on and Wi-Fi gives coverImgUrl, switch off on mobile data gives
        // coverImgUrl, switch on on mobile data gives null.
        return coverImgUrl;
    }
}
