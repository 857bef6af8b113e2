/*
 * Holds the full detail record of one storefront, read from JSON through fastjson's @JSONField key
 * mappings. Besides flat fields such as ids, settlement values, points rate, phone, opening time
 * and descriptions, it nests three objects: a cover image, a RestaurantLocationBase with region
 * ids, address and coordinates, and a restaurantSituationBase with praise, sales, score and stars.
 * Both nested types are declared here as non-static inner classes, so each of their instances is
 * tied to an enclosing LifeSfBaseNewBean. deinit releases most references, and toString prints the
 * record along with its nested objects for logging.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LifeSfBaseNewBean implements Serializable {

    @JSONField(name = "businessSubType")
    private int businessSubType;


    /**
     * This is an int here, while CateLikesItemNewBean keeps a float of the same name, so the two
     * beans cannot share values without conversion.
     */
    @JSONField(name = "consumptionPerPerson")
    private int consumptionPerPerson;

    @JSONField(name = "distance")
    private int distance;

    @JSONField(name = "id")
    private int id;

    /**
     * The JSON keys are spelled "sattlementCycle" and "sattlementDiscount", and they must match
     * what the server sends. The Java field names may change as long as the annotation strings are
     * left untouched.
     */
    @JSONField(name = "sattlementCycle")
    private int sattlementCycle;

    @JSONField(name = "sattlementDiscount")
    private int sattlementDiscount;

    @JSONField(name = "virtualPointsRate")
    private float virtualPointsRate;//积分率

    @JSONField(name = "status")
    private int status;

    @JSONField(name = "uid")
    private int uid;

    @JSONField(name = "detailDescription")
    private String detailDescription;

    @JSONField(name = "landline")
    private String landline;

    @JSONField(name = "openTime")
    private String openTime;

    @JSONField(name = "shortDescription")
    private String shortDescription;

    /**
     * businessType is a String in this bean but an int in CateLikesItemNewBean, so comparing the
     * two needs parsing or formatting first.
     */
    @JSONField(name = "businessType")
    private String businessType;

    @JSONField(name ="storefrontName")
    private String storefrontName;

    /**
     * Stored as an int, not a boolean, so callers compare it against numeric codes.
     */
    @JSONField(name = "hasFavorites")
    private  int hasFavorites;

    @JSONField(name ="photoCount")
    private int photoCount;

    @JSONField(name ="coversImage")
    private LifeCateCoversImageBean coversImage;

    /**
     * The JSON key "storefrontLocationBase" fills the field restaurantLocationBase; the annotation
     * string, not the field name, selects the key.
     */
    @JSONField(name = "storefrontLocationBase")
    private RestaurantLocationBase restaurantLocationBase;

    /**
     * The field and its inner-class type share the name restaurantSituationBase. Java resolves it
     * as the class in type positions and as the field in expressions, so both uses here compile.
     */
    @JSONField(name = "storefrontSituationBase")
    private  restaurantSituationBase restaurantSituationBase;

    public int getBusinessSubType() {
        return businessSubType;
    }

    public void setBusinessSubType(int businessSubType) {
        this.businessSubType = businessSubType;
    }

    public int getConsumptionPerPerson() {
        return consumptionPerPerson;
    }

    public void setConsumptionPerPerson(int consumptionPerPerson) {
        this.consumptionPerPerson = consumptionPerPerson;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSattlementCycle() {
        return sattlementCycle;
    }

    public void setSattlementCycle(int sattlementCycle) {
        this.sattlementCycle = sattlementCycle;
    }

    public int getSattlementDiscount() {
        return sattlementDiscount;
    }

    public void setSattlementDiscount(int sattlementDiscount) {
        this.sattlementDiscount = sattlementDiscount;
    }

    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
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

    public RestaurantLocationBase getRestaurantLocationBase() {
        return restaurantLocationBase;
    }

    public void setRestaurantLocationBase(RestaurantLocationBase restaurantLocationBase) {
        this.restaurantLocationBase = restaurantLocationBase;
    }

    public int getHasFavorites() {
        return hasFavorites;
    }

    public void setHasFavorites(int hasFavorites) {
        this.hasFavorites = hasFavorites;
    }

    public  restaurantSituationBase getRestaurantSituationBase() {
        return restaurantSituationBase;
    }

    public void setRestaurantSituationBase( restaurantSituationBase restaurantSituationBase) {
        this.restaurantSituationBase = restaurantSituationBase;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Prints fields in the order they are declared, with strings in single quotes, and relies on
     * each nested object's own toString. virtualPointsRate and businessType are not included, so a
     * log line does not show them.
     */
    @Override
    public String toString() {
        return "LifeSfBaseNewBean{" +
                "businessSubType=" + businessSubType +
                ", consumptionPerPerson=" + consumptionPerPerson +
                ", distance=" + distance +
                ", id=" + id +
                ", sattlementCycle=" + sattlementCycle +
                ", sattlementDiscount=" + sattlementDiscount +
                ", status=" + status +
                ", uid=" + uid +
                ", detailDescription='" + detailDescription + '\'' +
                ", landline='" + landline + '\'' +
                ", openTime='" + openTime + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", storefrontName='" + storefrontName + '\'' +
                ", hasFavorites=" + hasFavorites +
                ", photoCount=" + photoCount +
                ", coversImage=" + coversImage +
                ", restaurantLocationBase=" + restaurantLocationBase +
                ", restaurantSituationBase=" + restaurantSituationBase +
                '}';
    }

    /**
     * Clears the seven string and object references listed below. restaurantSituationBase,
     * businessType, virtualPointsRate and every int field keep their values. The object stays
     * usable afterwards, and the getters for the cleared fields return null.
     */
    public void deinit(){

        storefrontName = null;
        shortDescription = null;

        coversImage = null;
        restaurantLocationBase = null;

        landline = null;
        openTime = null;
        detailDescription = null;

    }

    /**
     * Non-static inner class: creating one directly needs an enclosing instance (outer.new
     * RestaurantLocationBase()). Java-serializing it also serializes the enclosing
     * LifeSfBaseNewBean through the implicit outer reference.
     */
    public class RestaurantLocationBase implements Serializable {

        @JSONField(name = "business")
        private int business;

        @JSONField(name = "cityId")
        private int cityId;

        @JSONField(name = "countyId")
        private int countyId;

        @JSONField(name = "provinceId")
        private int provinceId;

        @JSONField(name = "storefrontId")
        private int storefrontId;

        @JSONField(name = "address")
        private String address;

        /**
         * Latitude and longitude are kept as strings, so any caller doing distance or map work has
         * to parse them into numbers first.
         */
        @JSONField(name = "latitude")
        private String latitude;

        @JSONField(name = "longitude")
        private String longitude;

        public int getBusiness() {
            return business;
        }

        public void setBusiness(int business) {
            this.business = business;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getCountyId() {
            return countyId;
        }

        public void setCountyId(int countyId) {
            this.countyId = countyId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getStorefrontId() {
            return storefrontId;
        }

        public void setStorefrontId(int storefrontId) {
            this.storefrontId = storefrontId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Prints the ints bare and the three strings in single quotes; a null address shows as
         * 'null'.
         */
        @Override
        public String toString() {
            return "RestaurantLocationBase{" +
                    "business=" + business +
                    ", cityId=" + cityId +
                    ", countyId=" + countyId +
                    ", provinceId=" + provinceId +
                    ", storefrontId=" + storefrontId +
                    ", address='" + address + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    '}';
        }
    }

    /**
     * Non-static inner class with a lowercase name, which the outer class also uses as a field
     * name. The same enclosing-instance rule holds here as for RestaurantLocationBase.
     */
    public class  restaurantSituationBase implements Serializable {

        @JSONField(name = "praiseCount")
        private int praiseCount;

        @JSONField(name = "sales")
        private int sales;

        /**
         * score is an int while stars is a float, so the two ratings have different precision.
         */
        @JSONField(name = "score")
        private int score;

        @JSONField(name = "stars")
        private float stars;

        @JSONField(name = "storefrontId")
        private int storefrontId;

        /**
         * The JSON key "sumPrice" fills the field storefrosumPricentId, and its getter and setter
         * use that same field name.
         */
        @JSONField(name = "sumPrice")
        private int storefrosumPricentId;

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public float getStars() {
            return stars;
        }

        public void setStars(float stars) {
            this.stars = stars;
        }

        public int getStorefrontId() {
            return storefrontId;
        }

        public void setStorefrontId(int storefrontId) {
            this.storefrontId = storefrontId;
        }

        public int getStorefrosumPricentId() {
            return storefrosumPricentId;
        }

        public void setStorefrosumPricentId(int storefrosumPricentId) {
            this.storefrosumPricentId = storefrosumPricentId;
        }

        /**
         * Labels the last value with the Java field name storefrosumPricentId, not the JSON key
         * "sumPrice".
         */
        @Override
        public String toString() {
            return "restaurantSituationBase{" +
                    "praiseCount=" + praiseCount +
                    ", sales=" + sales +
                    ", score=" + score +
                    ", stars=" + stars +
                    ", storefrontId=" + storefrontId +
                    ", storefrosumPricentId=" + storefrosumPricentId +
                    '}';
        }
    }


}
