/*
 * Holds one hotel record for a campaign listing as a serializable plain object. Every private
 * field is read and written only through paired getters and setters, with no checks, defaults or
 * derived values. Counts, prices and rates are numeric primitives, so unset ones read as zero.
 * Amenities, coordinates, dates, region codes and the average rating are strings, which read as
 * null when unset, as does the service list. The prompted accessors use the prompted field, and
 * the advertised accessors use the isAdvertised field.
 */
package com.calvenor.function.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java computes one from the
 * class shape. Adding, removing or renaming fields or methods changes that id, and earlier
 * serialized instances then fail to deserialize.
 */
public class CampaignHotelListItemBean implements Serializable {
    private int id;
    private String name;
    private String thumbPicUrl;
    private int category;
    /**
     * Read by isFavorite() and written by setFavorite(); the setter's parameter is named favorite,
     * but the value lands in this field.
     */
    private boolean isFavorite; // 是否已收藏
    private float starRate;
    /**
     * A float keeps about seven significant digits, so a price such as 123456.78 comes back as
     * 123456.78125 rather than exactly.
     */
    private float lowestPrice;
    private int distance;
    private String address; // 地址
    private int salesVolume; // 销量
    private float virtualPointsRate;
    private String introduction;
    private float amountOfSales;
    private boolean isPrompted;
    /**
     * Backs isPrompted() and setPrompted(), so whatever setPrompted stores is what isPrompted
     * returns.
     */
    private boolean prompted;
    private String status;
    /**
     * Exposed as getSattlementCycle()/setSattlementCycle(), so any tool that reads bean properties
     * sees the name sattlementCycle with this spelling; renaming the field alone does not change
     * it.
     */
    private int sattlementCycle;
    private String operationType;
    /**
     * Latitude and longitude are strings, so any distance or map calculation has to parse them
     * first and handle null or non-numeric text.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String recreationAmenities;
    private String airportPickUpService;
    private String diningAmenities;
    private String conferenceAmenities;
    private String roomAmenities;
    private String generalAmenities;
    private String features;
    private String cityCode;
    private String areaCode;
    private String provinceCode;
    /**
     * The count and star total are independent ints set by callers; nothing here keeps them
     * consistent with each other or with averageEvaluateStars.
     */
    private int totalEvaluateCount; // 评论总数
    private int totalEvaluateStars; // 评论总星数
    /**
     * Kept as a String here, while HotelListItemBean holds the same idea as a float, so moving
     * values between the two beans needs a conversion.
     */
    private String averageEvaluateStars;
    private String sourceHotelId;
    private String sourceChannel;
    private int hotelType;
    private String establishmentDate;
    private String renovationDate; // 翻新时间
    private String surroundings; // 酒店周边
    /**
     * Stored by reference, so a list passed to the setter and the list returned by the getter are
     * the same object, and changes through either show up here.
     */
    private List<String> allServiceItemList;
    private String fax;
    /**
     * Backs isAdvertised() and setAdvertised(); the setter's parameter writes this field.
     */
    private boolean isAdvertised;
    private boolean advertised;

    public float getVirtualPointsRate() {
        return this.virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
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

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSalesVolume() {
        return this.salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getEstablishmentDate() {
        return this.establishmentDate;
    }

    public void setEstablishmentDate(String establishmentDate) {
        this.establishmentDate = establishmentDate;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSourceChannel() {
        return this.sourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGeneralAmenities() {
        return this.generalAmenities;
    }

    public void setGeneralAmenities(String generalAmenities) {
        this.generalAmenities = generalAmenities;
    }

    public String getRenovationDate() {
        return this.renovationDate;
    }

    public void setRenovationDate(String renovationDate) {
        this.renovationDate = renovationDate;
    }

    public String getSurroundings() {
        return this.surroundings;
    }

    public void setSurroundings(String surroundings) {
        this.surroundings = surroundings;
    }

    public String getRecreationAmenities() {
        return this.recreationAmenities;
    }

    public void setRecreationAmenities(String recreationAmenities) {
        this.recreationAmenities = recreationAmenities;
    }

    public String getFeatures() {
        return this.features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public boolean isAdvertised() {
        return this.isAdvertised;
    }

    public void setAdvertised(boolean isAdvertised) {
        this.isAdvertised = isAdvertised;
    }

    public List<String> getAllServiceItemList() {
        return this.allServiceItemList;
    }

    /**
     * No copy is made and null is accepted, so getAllServiceItemList can return null.
     */
    public void setAllServiceItemList(List<String> allServiceItemList) {
        this.allServiceItemList = allServiceItemList;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public int getTotalEvaluateCount() {
        return this.totalEvaluateCount;
    }

    public void setTotalEvaluateCount(int totalEvaluateCount) {
        this.totalEvaluateCount = totalEvaluateCount;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getRoomAmenities() {
        return this.roomAmenities;
    }

    public void setRoomAmenities(String roomAmenities) {
        this.roomAmenities = roomAmenities;
    }

    /**
     * Returns the prompted field, the same field setPrompted writes.
     */
    public boolean isPrompted() {
        return this.prompted;
    }

    public void setPrompted(boolean prompted) {
        this.prompted = prompted;
    }

    public String getDiningAmenities() {
        return this.diningAmenities;
    }

    public void setDiningAmenities(String diningAmenities) {
        this.diningAmenities = diningAmenities;
    }

    /**
     * Plain int with no range check; zero is what an unset cycle reads as.
     */
    public int getSattlementCycle() {
        return this.sattlementCycle;
    }

    public void setSattlementCycle(int sattlementCycle) {
        this.sattlementCycle = sattlementCycle;
    }

    public float getAmountOfSales() {
        return this.amountOfSales;
    }

    public void setAmountOfSales(float amountOfSales) {
        this.amountOfSales = amountOfSales;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSourceHotelId() {
        return this.sourceHotelId;
    }

    public void setSourceHotelId(String sourceHotelId) {
        this.sourceHotelId = sourceHotelId;
    }

    public String getAirportPickUpService() {
        return this.airportPickUpService;
    }

    public void setAirportPickUpService(String airportPickUpService) {
        this.airportPickUpService = airportPickUpService;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public int getHotelType() {
        return this.hotelType;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    /**
     * Writes isFavorite, the field isFavorite() returns.
     */
    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public float getStarRate() {
        return this.starRate;
    }

    public void setStarRate(float starRate) {
        this.starRate = starRate;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored text unchanged and computes nothing. With totalEvaluateStars 12 and
     * totalEvaluateCount 3, it still returns whatever was last set, not "4", and null if nothing
     * was set.
     */
    public String getAverageEvaluateStars() {
        return this.averageEvaluateStars;
    }

    public void setAverageEvaluateStars(String averageEvaluateStars) {
        this.averageEvaluateStars = averageEvaluateStars;
    }

    public String getConferenceAmenities() {
        return this.conferenceAmenities;
    }

    public void setConferenceAmenities(String conferenceAmenities) {
        this.conferenceAmenities = conferenceAmenities;
    }

    public int getTotalEvaluateStars() {
        return this.totalEvaluateStars;
    }

    public void setTotalEvaluateStars(int totalEvaluateStars) {
        this.totalEvaluateStars = totalEvaluateStars;
    }
}
