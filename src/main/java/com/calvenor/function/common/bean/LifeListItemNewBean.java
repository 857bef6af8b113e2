/*
 * Holds one store row of a list as filled by fastjson. toString reports a subset of the fields,
 * deinit releases the strings and nested beans, and toCateDetailsBean copies the name, id and
 * description into a new LifeSfDetailsBean. toCateDetailsBean has to run before deinit, because
 * deinit nulls the values it copies.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.cate.bean.LifeCateCoversImageBean;
import com.calvenor.function.cate.bean.LifeCateRestaurantSituationBase;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;

import java.io.Serializable;

public class LifeListItemNewBean implements Serializable {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "distance")
    private int distance;
    /**
     * consumptionPerPerson is a float here but an int in LifeStoreBean.
     */
    @JSONField(name = "consumptionPerPerson")
    private float consumptionPerPerson;
    @JSONField(name = "shortDescription")
    private String shortDescription;
    @JSONField(name = "storefrontName")
    private String storefrontName;
    /**
     * coversImage and restaurantSituationBase are nested beans, and serializing this bean also
     * serializes them, so their classes must be Serializable whenever they are non-null.
     */
    @JSONField(name = "coversImage")
    private LifeCateCoversImageBean coversImage;
    /**
     * The JSON key storefrontSituationBase fills this field; it is the same name that
     * LifeStoreBean uses for its own field.
     */
    @JSONField(name = "storefrontSituationBase")
    private LifeCateRestaurantSituationBase restaurantSituationBase;
    @JSONField(name = "businessType")
    private int businessType;
    @JSONField(name = "inActivity")
    private int inActivity;
    @JSONField(name = "virtualPointsRate")
    private float virtualPointsRate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public float getConsumptionPerPerson() {
        return consumptionPerPerson;
    }

    public void setConsumptionPerPerson(float consumptionPerPerson) {
        this.consumptionPerPerson = consumptionPerPerson;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
    }

    public LifeCateCoversImageBean getCoversImage() {
        return coversImage;
    }

    public void setCoversImage(LifeCateCoversImageBean coversImage) {
        this.coversImage = coversImage;
    }

    public LifeCateRestaurantSituationBase getRestaurantSituationBase() {
        return restaurantSituationBase;
    }

    public void setRestaurantSituationBase(LifeCateRestaurantSituationBase restaurantSituationBase) {
        this.restaurantSituationBase = restaurantSituationBase;
    }

    public int getInActivity() {
        return inActivity;
    }

    public void setInActivity(int inActivity) {
        this.inActivity = inActivity;
    }

    @Override
    public String toString() {
        // Leaves out businessType, inActivity and virtualPointsRate, and relies on the nested
        // beans' own toString for coversImage and restaurantSituationBase.
        return "LifeListItemNewBean{" +
                "id=" + id +
                ", distance=" + distance +
                ", consumptionPerPerson=" + consumptionPerPerson +
                ", shortDescription='" + shortDescription + '\'' +
                ", storefrontName='" + storefrontName + '\'' +
                ", coversImage=" + coversImage +
                ", restaurantSituationBase=" + restaurantSituationBase +
                '}';
    }

    /**
     * id, distance, businessType, inActivity, virtualPointsRate and consumptionPerPerson survive
     * this call; only the reference fields are cleared.
     */
    public void deinit() {
        storefrontName = null;
        shortDescription = null;
        coversImage = null;
        if (restaurantSituationBase != null) {
            restaurantSituationBase = null;
        }
    }

    /**
     * Example: id 42, storefrontName A and a situation base whose getStars gives 4 produce a bean
     * with name A, id 42, star 4 and tag id 1. With no situation base the star setter is skipped,
     * and the new bean keeps its own default.
     */
    public LifeSfDetailsBean toCateDetailsBean() {
        LifeSfDetailsBean bean = new LifeSfDetailsBean();
        bean.setName(storefrontName);
        bean.setId(id);
        bean.setShortDescript(shortDescription);
        if (restaurantSituationBase != null) {
            bean.setStar(restaurantSituationBase.getStars());
        }
        // The tag id is always 1, whatever the businessType.
        bean.setTagId(1);
        return bean;
    }
}
