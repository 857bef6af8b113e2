/*
 * Holds a ticket's goods detail as fastjson reads it, including id from goodsId, prices, rating,
 * location, contact data, favorites state, and lists of packages, notices and images.
 * mWarepagItemBean has no JSON key and is filled only through its setter. getIconUrl picks the
 * cover URL to show from the device type and a user preference. deinit clears the strings and
 * tears down each child list when the detail is no longer needed.
 */
package com.calvenor.function.cate.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.dk.frame.utils.DeviceUtils;
import com.calvenor.app.cache.UserPrefs;

import java.io.Serializable;
import java.util.List;

/**
 * Description:票券详情
 */

public class RspTicketDetailsBean implements Serializable {
    /**
     * The JSON key goodsId is stored in a field named id and read through getId and setId.
     */
    @JSONField(name = "goodsId")
    private int id;//商品id
    @JSONField(name = "name")
    private String name;//套餐名称
    /**
     * Public and without a JSONField annotation. Two accessor pairs read and write this same
     * field: getsDescript/setsDescript and getShortDescript/setShortDescript.
     */
    public String shortDescript;//商品简介
    @JSONField(name = "coverImgUrl")
    private String coverImgUrl;//列表/分享封面图
    @JSONField(name = "coverBigImgUrl")
    private String coverBigImgUrl;//封面图
    @JSONField(name = "photoCount")
    private int photoCount;//图片总数量
    @JSONField(name = "sales")
    private int sales;//销量
    @JSONField(name = "price")
    private float price;//价格
    @JSONField(name = "rackRate")
    private float rackRate;
    @JSONField(name = "star")
    private float star;//星级
    @JSONField(name = "praisePerson")
    private int praisePerson;//赞多少人
    @JSONField(name = "hasFavorites")
    private int hasFavorites;//是否有收藏过
    @JSONField(name = "favoritesId")
    private int favoritesId;//收藏记录id
    @JSONField(name = "longitude")
    private double longitude;//经度
    @JSONField(name = "latitude")
    private double latitude;//纬度
    @JSONField(name = "address")
    private String address;//地址
    @JSONField(name = "phone")
    private String phone;//电话
    @JSONField(name = "goodsCategory")
    private int goodsCategory;//商品的分类
    @JSONField(name = "descript")
    private String descript;//商品的详情
    /**
     * The JSON key package is a Java keyword, so the field is named packages and the annotation
     * maps the key to it.
     */
    @JSONField(name = "package")
    private List<LifePackageBean> packages;//套餐详情
    @JSONField(name = "notice")
    private List<LifePackageNoticeBean> notices;//消费须知
    @JSONField(name = "goodsImgs")
    private List<LifeGoodsImgsBean> goodsImgs;//商品相册

    /**
     * Has no JSON key, and deinit does not clear it.
     */
    private LifeWarepagItemBean mWarepagItemBean;


    // 得到浏览的商品封面图url
    public String getIconUrl(Context ctx) {
        // Starts as null and stays null on a phone when isWifiPicSwitchOn returns true. A tablet
        // gets coverBigImgUrl, and a phone with the switch off gets coverImgUrl; callers must
        // handle a null return.
        String coverImgUrl = null;

        // The tablet check comes first, so tablets ignore the wifi-picture preference entirely.
        if (DeviceUtils.isTablet(ctx)) {
            // Tablet
            coverImgUrl = coverBigImgUrl;

        } else {
            // Phone
            if (!UserPrefs.getInstance().isWifiPicSwitchOn(ctx)) {
                // The this prefix is required because the local coverImgUrl shadows the field;
                // without it the local would be assigned to itself and the method would return
                // null.
                coverImgUrl = this.coverImgUrl;
            }
        }

        return coverImgUrl;
    }

    /**
     * Nulls the string fields, then calls each child's cleanup in the order notices, packages,
     * images, and drops each list. Numeric fields, favoritesId and mWarepagItemBean are kept. A
     * second call only repeats the nulling, because the lists are already null. Every list element
     * must be non-null.
     */
    public void deinit() {

        name = null;
        shortDescript = null;
        coverImgUrl = null;
        coverBigImgUrl = null;
        address = null;
        phone = null;
        descript = null;

        if (notices != null) {
            for (LifePackageNoticeBean sub : notices) {
                sub.deinit();
            }
            notices = null;
        }
        if (packages != null) {
            for (LifePackageBean sub : packages) {
                sub.deinit();
            }
            packages = null;
        }
        if (goodsImgs != null) {
            for (LifeGoodsImgsBean sub : goodsImgs) {
                // Image entries expose a cleanup method named destory rather than deinit.
                sub.destory();
            }
            goodsImgs = null;
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same field as getShortDescript.
     */
    public String getsDescript() {
        return shortDescript;
    }

    /**
     * Writes the same field as setShortDescript.
     */
    public void setsDescript(String shortDescript) {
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

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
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

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public int getPraisePerson() {
        return praisePerson;
    }

    public void setPraisePerson(int praisePerson) {
        this.praisePerson = praisePerson;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(int goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public List<LifePackageBean> getPackages() {
        return packages;
    }

    public void setPackages(List<LifePackageBean> packages) {
        this.packages = packages;
    }

    public List<LifePackageNoticeBean> getNotices() {
        return notices;
    }

    public void setNotices(List<LifePackageNoticeBean> notices) {
        this.notices = notices;
    }

    public int getHasFavorites() {
        return hasFavorites;
    }

    public void setHasFavorites(int hasFavorites) {
        this.hasFavorites = hasFavorites;
    }

    public List<LifeGoodsImgsBean> getGoodsImgs() {
        return goodsImgs;
    }

    public void setGoodsImgs(List<LifeGoodsImgsBean> goodsImgs) {
        this.goodsImgs = goodsImgs;
    }

    public LifeWarepagItemBean getmWarepagItemBean() {
        return mWarepagItemBean;
    }

    public void setmWarepagItemBean(LifeWarepagItemBean mWarepagItemBean) {
        this.mWarepagItemBean = mWarepagItemBean;
    }

    public int getFavoritesId() {
        return favoritesId;
    }

    public void setFavoritesId(int favoritesId) {
        this.favoritesId = favoritesId;
    }

    /**
     * Same field as getsDescript.
     */
    public String getShortDescript() {
        return shortDescript;
    }

    public void setShortDescript(String shortDescript) {
        this.shortDescript = shortDescript;
    }
}
