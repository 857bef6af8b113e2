/*
 * Holds one storefront entry from a JSON response, read through fastjson's @JSONField key
 * mappings. It keeps scalar data such as name, description, type codes, spend per person, points
 * rate and distance, plus two nested objects: a cover image and a LifeCateRestaurantSituationBase
 * carrying sales and stars. Entries are grouped under a business type name by
 * HomeCateLikesItemNewBean. deinit drops the two nested references and leaves the scalar fields
 * alone.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CateLikesItemNewBean implements Serializable {

    @JSONField(name = "id")
    private int id;

    @JSONField(name ="storefrontName")
    private String storefrontName;

    @JSONField(name = "shortDescription")
    private String shortDescription;

    @JSONField(name = "businessSubType")
    private int businessSubType;

    @JSONField(name = "businessType")
    private int businessType;

    /**
     * Kept as float here, while LifeSfBaseNewBean stores consumptionPerPerson as int, so copying a
     * value between the two beans needs a cast that drops the fraction.
     */
    @JSONField(name = "consumptionPerPerson")
    private float consumptionPerPerson;

    @JSONField(name = "virtualPointsRate")
    private float virtualPointsRate;

    @JSONField(name = "distance")
    private int distance;//距离（米）

    @JSONField(name = "coversImage")
    private LifeCateCoversImageBean coversImage;

    /**
     * The JSON key is "storefrontSituationBase" but the Java field is restaurantSituationBase; the
     * annotation string decides which key is read, so the field can be renamed freely but the
     * string must stay as it is.
     */
    @JSONField(name = "storefrontSituationBase")
    private LifeCateRestaurantSituationBase restaurantSituationBase;

    @JSONField(name = "inActivity")
    private int inActivity;// 0-没活动为门票，1-以为活动门票

    /**
     * The empty constructor leaves every field at its default (0, 0.0f or null), so an instance
     * filled from JSON only holds the keys that were present.
     */
    public CateLikesItemNewBean() {
    }

    /**
     * Both businessSubType and businessType are int and sit next to each other, so the compiler
     * cannot catch swapped arguments: new CateLikesItemNewBean(1, "A", "B", 3, 7, ...) stores
     * businessSubType=3 and businessType=7, and passing 7, 3 instead would be accepted silently.
     */
    public CateLikesItemNewBean(int id, String storefrontName, String shortDescription, int businessSubType, int businessType, float consumptionPerPerson, float virtualPointsRate, int distance, LifeCateCoversImageBean coversImage, LifeCateRestaurantSituationBase restaurantSituationBase, int inActivity) {
        this.id = id;
        this.storefrontName = storefrontName;
        this.shortDescription = shortDescription;
        this.businessSubType = businessSubType;
        this.businessType = businessType;
        this.consumptionPerPerson = consumptionPerPerson;
        this.virtualPointsRate = virtualPointsRate;
        this.distance = distance;
        this.coversImage = coversImage;
        this.restaurantSituationBase = restaurantSituationBase;
        this.inActivity = inActivity;
    }

    /**
     * Only coversImage and restaurantSituationBase are set to null; id, names, rates, distance and
     * inActivity keep their values. After this call getCoversImage() and
     * getRestaurantSituationBase() return null, so callers must null-check them before reading
     * nested data.
     */
    public void deinit(){
        coversImage = null;
        restaurantSituationBase = null;
    }

    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public int getBusinessSubType() {
        return businessSubType;
    }

    public void setBusinessSubType(int businessSubType) {
        this.businessSubType = businessSubType;
    }

    public float getConsumptionPerPerson() {
        return consumptionPerPerson;
    }

    public void setConsumptionPerPerson(float consumptionPerPerson) {
        this.consumptionPerPerson = consumptionPerPerson;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
