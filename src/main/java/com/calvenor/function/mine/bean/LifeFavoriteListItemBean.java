/*
 * Maps one storefront favorite from JSON through fastjson and adds a selection flag, lookups into
 * nested discount and extend data, a cover URL that respects the Wi-Fi image setting, and a
 * conversion into LifeSfDetailsBean. getDiscountContent scans the discount list for a given type,
 * and getGinshopExtend reads the house layout when extend is present. deinit drops the strings and
 * nested objects, so name, description and these lookups return null afterwards. toCateDetailsBean
 * copies the identifying and summary fields into a new details bean.
 */
package com.calvenor.function.mine.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.dk.frame.utils.NetworkUtils;

import java.io.Serializable;
import java.util.List;

public class LifeFavoriteListItemBean implements Serializable {
    /**
     * The JSON key storefrontId lands in the field id, so both getId and toCateDetailsBean pass on
     * the storefront id.
     */
    @JSONField(name = "storefrontId")
    private int id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "shortDescription")
    private String shortDescription;
    /**
     * coverImgUrl and inActivity are public, so code can read and write them directly as well as
     * through accessors; getIconUrl reads the same field.
     */
    @JSONField(name = "coverImgUrl")
    public String coverImgUrl;
    @JSONField(name = "price")
    private float price;
    @JSONField(name = "inActivity")
    public int inActivity;
    @JSONField(name = "star")
    private int star;
    @JSONField(name = "businessType")
    private int businessType;
    @JSONField(name = "virtualPointsRate")
    private float  virtualPointsRate;
    @JSONField(name = "sales")
    private int  sales;

    /**
     * Bound from the key discount; each Discount pairs an int type with a description string.
     */
    @JSONField(name = "discount")
    private List<Discount> discountArray;
    @JSONField(name = "extend")
    private Extend extend;

    private boolean isSel;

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

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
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

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Returns null while isWifiPicSwitchOn reports true off Wi-Fi, and otherwise coverImgUrl.
     * Callers must handle a null URL.
     */
    public String getIconUrl(Context context) {
        if (UserPrefs.getInstance().isWifiPicSwitchOn(context) && !NetworkUtils.isWifi(context)) {
            return null;
        }
        return coverImgUrl;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getDiscountContent(int discountType) {
        // A null list, an empty list and a list with no matching type all return null; with
        // entries of types 1 and 2, asking for 2 returns the type-2 description.
        if (discountArray != null && discountArray.size() > 0) {
            for (Discount discount : discountArray) {
                // When several entries share a type, the first one in list order wins.
                if (discountType == discount.getType()) {
                    return discount.getDescript();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns null when extend was absent from the JSON or cleared by deinit; otherwise it returns
     * houseLayout, which may itself be null.
     */
    public String getGinshopExtend() {
        if (extend == null) {
            return null;
        }
        return extend.getHouseLayout();
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public int getInActivity() {
        return inActivity;
    }

    public void setInActivity(int inActivity) {
        this.inActivity = inActivity;
    }

    /**
     * deinit nulls each discount's descript before dropping the list, so any other reference to
     * those Discount objects also loses the text; price, star, businessType, sales and
     * virtualPointsRate keep their values.
     */
    public void deinit(){
        name = null;
        shortDescription = null;
        coverImgUrl = null;
        if (discountArray != null) {
            for (Discount discount : discountArray) {
                discount.descript =null;
            }
            discountArray = null;
        }
        if (extend != null) {
            extend = null;
        }
    }

    /**
     * Discount and Extend are inner, non-static classes, so each instance is tied to an enclosing
     * LifeFavoriteListItemBean; the outer class can still reach their private fields, which deinit
     * relies on.
     */
    class Discount implements Serializable{
        private int type;
        private String descript;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }
    }

    class Extend implements Serializable{
        private String houseLayout;

        public String getHouseLayout() {
            return houseLayout;
        }

        public void setHouseLayout(String houseLayout) {
            this.houseLayout = houseLayout;
        }
    }

    /**
     * Copies name, id, short description and star into a new LifeSfDetailsBean and passes
     * businessType as the tag id; cover URL, price, discounts and extend are not carried over.
     */
    public LifeSfDetailsBean toCateDetailsBean(){
        LifeSfDetailsBean detailsBean = new LifeSfDetailsBean();
        detailsBean.setName(name);
        detailsBean.setId(id);
        detailsBean.setShortDescript(shortDescription);
        detailsBean.setStar(star);
        detailsBean.setTagId(businessType);
       return detailsBean;
    }
}
