/*
 * Wraps the goods detail response: fastjson fills info with an Info holding ids, prices, category,
 * status, creation time, descriptions, a favorites flag, promotion fields, nested lists of buy
 * notices, images and packages, and the storefront location. thumbnailPicUrl is left out of JSON
 * in both directions. It follows goodsCoverImg only when the cover is set through
 * setGoodsCoverImg. Info is a non-static inner class, so each Info belongs to an outer
 * RspTicketDetailsNewBean.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Description:票券详情
 */
public class RspTicketDetailsNewBean implements Serializable{
    /**
     * Stays null when the response has no info key, and then every Info-based read needs a null
     * check.
     */
    @JSONField(name = "info")
    private RspTicketDetailsNewBean.Info info;

    public RspTicketDetailsNewBean() {
    }

    /**
     * Lets a caller wrap an existing Info directly; that Info still needs an outer instance to be
     * created.
     */
    public RspTicketDetailsNewBean(RspTicketDetailsNewBean.Info info) {
        this.info = info;
    }

    public RspTicketDetailsNewBean.Info getInfo() {
        return info;
    }

    public void setInfo(RspTicketDetailsNewBean.Info info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Delegates to Info.toString, so a missing info prints as info=null.
        return "RspTicketDetailsNewBean{" +
                "info=" + info +
                '}';
    }


    /**
     * Non-static inner class: creating one in code needs an outer instance, as in detail.new
     * Info().
     */
    public class Info implements Serializable{
        /**
         * The id here is a String, unlike the int id in RspTicketDetailsBean, so callers that
         * compare or pass ids must match the type.
         */
        @JSONField(name = "id")
        private String id;//商品id
        @JSONField(name = "storefrontId")
        private String storefrontId;//店铺Id
        @JSONField(name = "goodsName")
        private String goodsName;//商品名称
        @JSONField(name = "rackRate")
        private float rackRate;//原价
        @JSONField(name = "price")
        private float price;//优惠价
        @JSONField(name = "category")
        private int category;//商品分类
        /**
         * Kept as a float even though it holds a status value.
         */
        @JSONField(name = "status")
        private float status;//商品状态
        /**
         * fastjson converts the createAt JSON value into a java.util.Date.
         */
        @JSONField(name = "createAt")
        private Date createAt;

        @JSONField(name = "shortDescription")
        private String shortDescription;//商品简介
        @JSONField(name = "detailDescription")
        private String detailDescription;//商品图文详情
        /**
         * The field and the JSON key share the spelling sattlementPrice, so both must change
         * together.
         */
        @JSONField(name = "sattlementPrice")
        private float sattlementPrice;//结算价
        @JSONField(name = "goodsCoverImg")
        private String goodsCoverImg;//商品封面图
        /**
         * With serialize and deserialize set to false, fastjson neither reads this field from JSON
         * nor writes it out. It gets a value only through setThumbnailPicUrl or setGoodsCoverImg.
         */
        @JSONField(serialize = false, deserialize = false)
        private String thumbnailPicUrl;//商品封面图
        @JSONField(name = "hasFavorites")
        private int hasFavorites;//是否收藏
        @JSONField(name = "goodsBuyNoticeList")
        private List< LifeCateGoodsBuyNoticeBean> goodsBuyNoticeList;
        @JSONField(name = "goodsImageList")
        private List< LifeCateCoversImageBean> goodsImageList;
        @JSONField(name = "goodsPackageList")
        private List<LifeCateGoodsPackageBean> goodsPackageList;
        /**
         * The JSON key storefrontLocationBase maps to a field named restaurantLocationBase.
         */
        @JSONField(name = "storefrontLocationBase")
        private LifeCateRestaurantLocationBase restaurantLocationBase;
        @JSONField(name = "promotionalPrice")
        private float promotionalPrice;//活动价
        @JSONField(name = "inActivity")
        private int inActivity;//是否活动价

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }

        public String getDetailDescription() {
            return detailDescription;
        }

        public void setDetailDescription(String detailDescription) {
            this.detailDescription = detailDescription;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getHasFavorites() {
            return hasFavorites;
        }

        public void setHasFavorites(int hasFavorites) {
            this.hasFavorites = hasFavorites;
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

        public float getSattlementPrice() {
            return sattlementPrice;
        }

        public void setSattlementPrice(float sattlementPrice) {
            this.sattlementPrice = sattlementPrice;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public float getStatus() {
            return status;
        }

        public void setStatus(float status) {
            this.status = status;
        }

        public String getStorefrontId() {
            return storefrontId;
        }

        public void setStorefrontId(String storefrontId) {
            this.storefrontId = storefrontId;
        }

        public String getThumbnailPicUrl() {
            return thumbnailPicUrl;
        }

        /**
         * Sets the thumbnail on its own; a later setGoodsCoverImg call overwrites it.
         */
        public void setThumbnailPicUrl(String thumbnailPicUrl) {
            this.thumbnailPicUrl = thumbnailPicUrl;
        }

        public String getGoodsCoverImg() {
            return goodsCoverImg;
        }

        public void setGoodsCoverImg(String goodsCoverImg) {
            this.goodsCoverImg = goodsCoverImg;
            // Copies the cover into the thumbnail as well, so setting "a.jpg" leaves both fields
            // as "a.jpg"; this is the only link between the two fields.
            this.thumbnailPicUrl = goodsCoverImg;
        }

        public List<LifeCateGoodsBuyNoticeBean> getGoodsBuyNoticeList() {
            return goodsBuyNoticeList;
        }

        public void setGoodsBuyNoticeList(List<LifeCateGoodsBuyNoticeBean> goodsBuyNoticeList) {
            this.goodsBuyNoticeList = goodsBuyNoticeList;
        }

        public List<LifeCateCoversImageBean> getGoodsImageList() {
            return goodsImageList;
        }

        public void setGoodsImageList(List<LifeCateCoversImageBean> goodsImageList) {
            this.goodsImageList = goodsImageList;
        }

        public List<LifeCateGoodsPackageBean> getGoodsPackageList() {
            return goodsPackageList;
        }

        public void setGoodsPackageList(List<LifeCateGoodsPackageBean> goodsPackageList) {
            this.goodsPackageList = goodsPackageList;
        }

        public LifeCateRestaurantLocationBase getRestaurantLocationBase() {
            return restaurantLocationBase;
        }

        public void setRestaurantLocationBase(LifeCateRestaurantLocationBase restaurantLocationBase) {
            this.restaurantLocationBase = restaurantLocationBase;
        }

        public float getPromotionalPrice() {
            return promotionalPrice;
        }

        public void setPromotionalPrice(float promotionalPrice) {
            this.promotionalPrice = promotionalPrice;
        }

        public int getInActivity() {
            return inActivity;
        }

        public void setInActivity(int inActivity) {
            this.inActivity = inActivity;
        }

        @Override
        public String toString() {
            // The label is just Bean, and restaurantLocationBase, promotionalPrice and inActivity
            // are left out of the output.
            return "Bean{" +
                    "id='" + id + '\'' +
                    ", storefrontId='" + storefrontId + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", rackRate=" + rackRate +
                    ", price=" + price +
                    ", category=" + category +
                    ", status=" + status +
                    ", createAt=" + createAt +
                    ", shortDescription='" + shortDescription + '\'' +
                    ", detailDescription='" + detailDescription + '\'' +
                    ", sattlementPrice=" + sattlementPrice +
                    ", thumbnailPicUrl='" + thumbnailPicUrl + '\'' +
                    ", hasFavorites=" + hasFavorites +
                    ", goodsBuyNoticeList=" + goodsBuyNoticeList +
                    ", goodsImageList=" + goodsImageList +
                    ", goodsPackageList=" + goodsPackageList +
                    '}';
        }
    }
}
