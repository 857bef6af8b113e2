/*
 * Maps one hotel entry of a JSON list response onto Java fields through fastjson, where each
 * @JSONField name fixes the JSON key for its field. The keys equal the field names, so renaming a
 * field does not change the JSON it reads. The two date fields keep the raw strings under the keys
 * renovationDateStr and establishmentDateStr. Category and averageEvaluateStars are floats here,
 * unlike in the campaign bean.
 */
package com.calvenor.function.hotel.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HotelListItemBean implements Serializable {
    @JSONField(name = "id")
    private int id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "thumbPicUrl")
    private String thumbPicUrl;

    /**
     * A float here, while CampaignHotelListItemBean keeps category as an int, so copying across
     * needs a cast that drops any fraction, e.g. (int) 2.7f gives 2.
     */
    @JSONField(name = "category")
    private float category;

    @JSONField(name = "starRate")
    private float starRate;

    @JSONField(name = "lowestPrice")
    private float lowestPrice;

    @JSONField(name = "distance")
    private int distance;

    @JSONField(name = "address")
    private String address;     // 地址

    @JSONField(name = "salesVolume")
    private int salesVolume;    // 销量

    @JSONField(name = "virtualPointsRate")
    private float virtualPointsRate;

    @JSONField(name = "introduction")
    private String introduction;

    /**
     * The annotation names the JSON key isPrompted explicitly. The accessors isPrompted() and
     * setPrompted() follow the boolean bean pattern, whose default property name would be
     * prompted.
     */
    @JSONField(name = "isPrompted")
    private boolean isPrompted;

    /**
     * Stored and returned by reference with no copy; when unset, the getter returns null rather
     * than an empty list.
     */
    @JSONField(name = "allServiceItemList")
    private List<String> allServiceItemList;

    /**
     * A float here, whereas the campaign bean stores this rating as a String, so copying needs a
     * conversion, e.g. String.valueOf(4.5f) gives "4.5".
     */
    @JSONField(name = "averageEvaluateStars")
    private float averageEvaluateStars; // 平均评论星数

    /**
     * Kept as the raw string from the renovationDateStr key and never parsed into a date, so its
     * format is whatever the JSON carried.
     */
    @JSONField(name = "renovationDateStr")
    private String renovationDateStr;

    @JSONField(name = "establishmentDateStr")
    private String establishmentDateStr;

    @JSONField(name = "conferenceAmenities")
    private String conferenceAmenities;

    @JSONField(name = "airportPickUpService")
    private String airportPickUpService;

    public boolean isPrompted() {
        return this.isPrompted;
    }

    public void setPrompted(boolean prompted) {
        this.isPrompted = prompted;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbPicUrl() {
        return this.thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    public float getLowestPrice() {
        return this.lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConferenceAmenities() {
        return conferenceAmenities;
    }

    public void setConferenceAmenities(String conferenceAmenities) {
        this.conferenceAmenities = conferenceAmenities;
    }

    public float getVirtualPointsRate() {
        return this.virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getAirportPickUpService() {
        return this.airportPickUpService;
    }

    public void setAirportPickUpService(String airportPickUpService) {
        this.airportPickUpService = airportPickUpService;
    }

    public String getRenovationDateStr() {
        return this.renovationDateStr;
    }

    public void setRenovationDateStr(String renovationDateStr) {
        this.renovationDateStr = renovationDateStr;
    }

    public String getEstablishmentDateStr() {
        return this.establishmentDateStr;
    }

    public void setEstablishmentDateStr(String establishmentDateStr) {
        this.establishmentDateStr = establishmentDateStr;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getCategory() {
        return this.category;
    }

    public void setCategory(float category) {
        this.category = category;
    }

    public float getStarRate() {
        return this.starRate;
    }

    public void setStarRate(float starRate) {
        this.starRate = starRate;
    }

    public int getSalesVolume() {
        return this.salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public List<String> getAllServiceItemList() {
        return this.allServiceItemList;
    }

    public void setAllServiceItemList(List<String> allServiceItemList) {
        this.allServiceItemList = allServiceItemList;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public float getAverageEvaluateStars() {
        return this.averageEvaluateStars;
    }

    public void setAverageEvaluateStars(float averageEvaluateStars) {
        this.averageEvaluateStars = averageEvaluateStars;
    }
}
