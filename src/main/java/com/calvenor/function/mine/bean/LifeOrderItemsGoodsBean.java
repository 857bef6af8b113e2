/*
 * Describes a goods item with its category, prices, description texts, storefront, cover image,
 * purchase notices and images, read from JSON through the @JSONField names. The two inner classes,
 * GoodsImage and GoodsBuyNotice, are the element types of the two lists and are plain holders too.
 * The class carries data only: prices and codes pass through unchanged and no method computes from
 * them, so the meaning of the status, category and activity codes lies with the code that reads
 * them.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LifeOrderItemsGoodsBean implements Serializable {

    /**
     * 商品类别
     */
    @JSONField(name = "category")
    private int category;
    /**
     * 商品创建时间
     */
    @JSONField(name = "createAt")
    private long createAt;
    /**
     * 详细描述
     */
    @JSONField(name = "detailDescription")
    private String detailDescription;
    /**
     * 商品名称
     */
    @JSONField(name = "goodsName")
    private String goodsName;
    /**
     * 商品ID
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 商品价格
     */
    @JSONField(name = "price")
    private float price;
    /**
     * rackRate shares the float type of price and promotionalPrice, while sattlementPrice below is
     * an int, so the four amounts are not all in one numeric type.
     */
    @JSONField(name = "rackRate")
    private float rackRate;
    /**
     * 本地商城平台扣点
     */
    @JSONField(name = "sattlementPrice")
    private int sattlementPrice;
    /**
     * promotionalPrice is not a constructor parameter and is not printed by toString, so it only
     * gets a value through setPromotionalPrice or JSON parsing.
     */
    @JSONField(name = "promotionalPrice")
    private float promotionalPrice;
    /**
     * 简单描述
     */
    @JSONField(name = "shortDescription")
    private String shortDescription;
    /**
     * 商品状态
     */
    @JSONField(name = "status")
    private int status;
    /**
     * 所属商铺
     */
    @JSONField(name = "storefrontId")
    private String storefrontId;
    /**
     * 商品封面图片地址
     */
    @JSONField(name = "goodsCoverImg")
    private String thumbnailPicUrl;
    /**
     * 购买须知列表
     */
    @JSONField(name = "goodsBuyNoticeList")
    private List<GoodsBuyNotice> goodsBuyNoticeList;

    /**
     * 商品图片列表
     */
    @JSONField(name = "goodsImageList")
    private List<GoodsImage> goodsImageList;

    /**
     * 是否是活动
     */
    @JSONField(name = "inActivity")
    private int inActivity;


    /**
     * Lets the bean be created empty and filled afterwards; every number starts at 0 and every
     * reference at null.
     */
    public LifeOrderItemsGoodsBean() {
        super();
    }


    /**
     * price and rackRate arrive as int and widen to float on assignment, so 1999 is stored as
     * 1999.0 and a fractional price can only be set through the setters. promotionalPrice and
     * inActivity are not parameters and stay 0. Both lists are stored by reference, not copied.
     */
    public LifeOrderItemsGoodsBean(int category, long createAt, String detailDescription, String goodsName, String id, int price, int rackRate, int sattlementPrice, String shortDescription, int status, String storefrontId, String thumbnailPicUrl, List<GoodsBuyNotice> goodsBuyNoticeList, List<GoodsImage> goodsImageList) {
        this.category = category;
        this.createAt = createAt;
        this.detailDescription = detailDescription;
        this.goodsName = goodsName;
        this.id = id;
        // Widening int to float is exact only up to 16,777,216; for example 16,777,217 is stored
        // as 16,777,216.0.
        this.price = price;
        this.rackRate = rackRate;
        this.sattlementPrice = sattlementPrice;
        this.shortDescription = shortDescription;
        this.status = status;
        this.storefrontId = storefrontId;
        this.thumbnailPicUrl = thumbnailPicUrl;
        this.goodsBuyNoticeList = goodsBuyNoticeList;
        this.goodsImageList = goodsImageList;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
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

    /**
     * Unlike the other price fields this one is an int, so it holds whole numbers only.
     */
    public int getSattlementPrice() {
        return sattlementPrice;
    }

    public void setSattlementPrice(int sattlementPrice) {
        this.sattlementPrice = sattlementPrice;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The storefront id is a String here, whereas LifeOrderItemsBean keeps its storefrontId as an
     * int, so comparing the two needs a conversion.
     */
    public String getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(String storefrontId) {
        this.storefrontId = storefrontId;
    }

    /**
     * The cover image URL comes from the JSON key goodsCoverImg, not from a key named
     * thumbnailPicUrl.
     */
    public String getThumbnailPicUrl() {
        return thumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        this.thumbnailPicUrl = thumbnailPicUrl;
    }

    /**
     * Returns the stored list itself, which is null until set; changes made through it show in
     * this bean.
     */
    public List<GoodsBuyNotice> getGoodsBuyNoticeList() {
        return goodsBuyNoticeList;
    }

    public void setGoodsBuyNoticeList(List<GoodsBuyNotice> goodsBuyNoticeList) {
        this.goodsBuyNoticeList = goodsBuyNoticeList;
    }

    public List<GoodsImage> getGoodsImageList() {
        return goodsImageList;
    }

    public void setGoodsImageList(List<GoodsImage> goodsImageList) {
        this.goodsImageList = goodsImageList;
    }

    public float getPromotionalPrice(){
        return promotionalPrice;
    }

    public void setPromotionalPrice(float promotionalPrice){
        this.promotionalPrice = promotionalPrice;
    }

    /**
     * inActivity stays a raw int; no method here maps it to a boolean, so callers decide which
     * values count as active.
     */
    public int getInActivity() {
        return inActivity;
    }

    public void setInActivity(int inActivity) {
        this.inActivity = inActivity;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the fields; strings are wrapped in single quotes, a null
        // prints as null, the lists print through their own toString, which for standard List
        // implementations such as ArrayList calls each element's toString, and promotionalPrice
        // and inActivity are left out.
        return "LifeOrderItemsGoodsBean{" +
                "category=" + category +
                ", createAt=" + createAt +
                ", detailDescription='" + detailDescription + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", id='" + id + '\'' +
                ", price=" + price +
                ", rackRate=" + rackRate +
                ", sattlementPrice=" + sattlementPrice +
                ", shortDescription='" + shortDescription + '\'' +
                ", status=" + status +
                ", storefrontId='" + storefrontId + '\'' +
                ", thumbnailPicUrl='" + thumbnailPicUrl + '\'' +
                ", goodsBuyNoticeList=" + goodsBuyNoticeList +
                ", goodsImageList=" + goodsImageList +
                '}';
    }

    /**
     * A non-static inner class, so each GoodsImage holds a hidden reference to an enclosing
     * LifeOrderItemsGoodsBean; code outside the bean must create it as outer.new GoodsImage(), and
     * serializing an image also serializes that outer bean.
     */
    public class GoodsImage implements Serializable {
        @JSONField(name = "bigImgUri")
        private String bigImgUri;
        /**
         * goodsId and id are ints here, although the enclosing bean keeps its own id as a String.
         */
        @JSONField(name = "goodsId")
        private int goodsId;
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "imgCategory")
        private int imgCategory;
        @JSONField(name = "imgUri")
        private String imgUri;


        public GoodsImage() {
            super();
        }

        /**
         * Stores the five values as given; nothing checks that goodsId matches the enclosing bean.
         */
        public GoodsImage(String bigImgUri, int goodsId, int id, int imgCategory, String imgUri) {
            this.bigImgUri = bigImgUri;
            this.goodsId = goodsId;
            this.id = id;
            this.imgCategory = imgCategory;
            this.imgUri = imgUri;
        }

        public String getBigImgUri() {
            return bigImgUri;
        }

        public void setBigImgUri(String bigImgUri) {
            this.bigImgUri = bigImgUri;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getImgCategory() {
            return imgCategory;
        }

        public void setImgCategory(int imgCategory) {
            this.imgCategory = imgCategory;
        }

        public String getImgUri() {
            return imgUri;
        }

        public void setImgUri(String imgUri) {
            this.imgUri = imgUri;
        }

        @Override
        public String toString() {
            // Prints both URIs in single quotes and the three ints bare.
            return "GoodsImage{" +
                    "bigImgUri='" + bigImgUri + '\'' +
                    ", goodsId=" + goodsId +
                    ", id=" + id +
                    ", imgCategory=" + imgCategory +
                    ", imgUri='" + imgUri + '\'' +
                    '}';
        }
    }

    /**
     * Also a non-static inner class, so like GoodsImage it needs an enclosing bean when created
     * and brings that bean along when serialized.
     */
    public class GoodsBuyNotice implements Serializable {

        @JSONField(name = "content")
        private String content;
        /**
         * The notice id is a String, unlike GoodsImage.id, which is an int.
         */
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "title")
        private String title;


        public GoodsBuyNotice() {
            super();
        }

        public GoodsBuyNotice(String content, String id, String title) {
            this.content = content;
            this.id = id;
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Wraps all three strings in single quotes; a null prints as null.
            return "GoodsBuyNotice{" +
                    "content='" + content + '\'' +
                    ", id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
