/*
 * Holds the full record of one store as plain Serializable fields, each with a getter and setter
 * and no logic. It shares the name, descriptions, cover image, situation base, distance and
 * business type with LifeListItemNewBean, but it has no JSON annotations and no deinit, so its
 * fields change only through their setters.
 */
package com.calvenor.function.common.bean;

import com.calvenor.function.cate.bean.LifeCateCoversImageBean;
import com.calvenor.function.cate.bean.LifeCateRestaurantSituationBase;

import java.io.Serializable;
import java.util.Date;

public class LifeStoreBean implements Serializable {

    /**
     * id and uid are separate ints; the setters store any value, and an unset one reads 0.
     */
    private int id;
    private int uid;
    /**
     * The text fields, such as telephone and landline, are stored exactly as set, with no format
     * check.
     */
    private String activityHeader;
    private String personInCharge;
    private String telephone;
    private String storefrontName;
    private String shortDescription;
    private String detailDescription;
    private String storefrontNo;
    private String landline;
    /**
     * openTime is a String, and this class never parses it.
     */
    private String openTime;
    /**
     * inActivity, hasFavorites, isAdvertised and isPrompted are ints rather than booleans, and an
     * unset one reads 0.
     */
    private int inActivity;
    private int businessType;
    private int businessSubType;
    /**
     * createAt is a Date while modifyAt is a String, so the two times need different handling when
     * they are compared or shown.
     */
    private Date createAt;
    private String modifyAt;
    /**
     * sattlementCycle is an int and sattlementDiscount a double; neither is applied to any price
     * here.
     */
    private int sattlementCycle;
    private double sattlementDiscount;
    private int status;
    /**
     * consumptionPerPerson is an int here, while LifeListItemNewBean keeps a field of the same
     * name as a float, so storing that float here needs a cast, which drops any fraction.
     */
    private int consumptionPerPerson;
    /**
     * coversImage and storefrontSituationBase are nested beans, and Java serialization of this
     * bean serializes them too, so their classes must be Serializable whenever they are non-null.
     */
    private LifeCateCoversImageBean coversImage;
    /**
     * This field has the same name as the JSON key that LifeListItemNewBean maps onto its
     * restaurantSituationBase field.
     */
    private LifeCateRestaurantSituationBase storefrontSituationBase;
    /**
     * storefrontLocationBase is held as a String, not as a nested bean like the situation base
     * above it.
     */
    private String storefrontLocationBase;
    /**
     * distance is an int, the same type as in LifeListItemNewBean.
     */
    private int distance;
    private int hasFavorites;
    private int isAdvertised;
    private int isPrompted;
    /**
     * restaurantImageList is one String, not a List, and this class does not split it into
     * entries.
     */
    private String restaurantImageList;
    private String thumbnailPicUrl; //缩略图
    /**
     * photoCount is stored on its own, so nothing here keeps it equal to the number of entries in
     * restaurantImageList.
     */
    private int photoCount;//商铺相册图片数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getActivityHeader() {
        return activityHeader;
    }

    public void setActivityHeader(String activityHeader) {
        this.activityHeader = activityHeader;
    }

    public String getPersonInCharge() {
        return personInCharge;
    }

    public void setPersonInCharge(String personInCharge) {
        this.personInCharge = personInCharge;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getDetailDescription() {
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    public String getStorefrontNo() {
        return storefrontNo;
    }

    public void setStorefrontNo(String storefrontNo) {
        this.storefrontNo = storefrontNo;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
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

    public int getBusinessSubType() {
        return businessSubType;
    }

    public void setBusinessSubType(int businessSubType) {
        this.businessSubType = businessSubType;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public String getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(String modifyAt) {
        this.modifyAt = modifyAt;
    }

    public int getSattlementCycle() {
        return sattlementCycle;
    }

    public void setSattlementCycle(int sattlementCycle) {
        this.sattlementCycle = sattlementCycle;
    }

    public double getSattlementDiscount() {
        return sattlementDiscount;
    }

    public void setSattlementDiscount(double sattlementDiscount) {
        this.sattlementDiscount = sattlementDiscount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getConsumptionPerPerson() {
        return consumptionPerPerson;
    }

    public void setConsumptionPerPerson(int consumptionPerPerson) {
        this.consumptionPerPerson = consumptionPerPerson;
    }

    public LifeCateCoversImageBean getCoversImage() {
        return coversImage;
    }

    public void setCoversImage(LifeCateCoversImageBean coversImage) {
        this.coversImage = coversImage;
    }

    public LifeCateRestaurantSituationBase getStorefrontSituationBase() {
        return storefrontSituationBase;
    }

    public void setStorefrontSituationBase(LifeCateRestaurantSituationBase storefrontSituationBase) {
        this.storefrontSituationBase = storefrontSituationBase;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getStorefrontLocationBase() {
        return storefrontLocationBase;
    }

    public void setStorefrontLocationBase(String storefrontLocationBase) {
        this.storefrontLocationBase = storefrontLocationBase;
    }

    public String getRestaurantImageList() {
        return restaurantImageList;
    }

    public void setRestaurantImageList(String restaurantImageList) {
        this.restaurantImageList = restaurantImageList;
    }

    public int getHasFavorites() {
        return hasFavorites;
    }

    public void setHasFavorites(int hasFavorites) {
        this.hasFavorites = hasFavorites;
    }

    /**
     * Because the getters are named getIsAdvertised and getIsPrompted, their JavaBeans property
     * names are isAdvertised and isPrompted, unlike the is-prefixed booleans of LifePayBean.
     */
    public int getIsAdvertised() {
        return isAdvertised;
    }

    public void setIsAdvertised(int isAdvertised) {
        this.isAdvertised = isAdvertised;
    }

    public int getIsPrompted() {
        return isPrompted;
    }

    public void setIsPrompted(int isPrompted) {
        this.isPrompted = isPrompted;
    }

    public String getThumbnailPicUrl() {
        return thumbnailPicUrl;
    }

    public void setThumbnailPicUrl(String thumbnailPicUrl) {
        this.thumbnailPicUrl = thumbnailPicUrl;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
}
