/*
 * Carries the option lists for a hotel filter as four lists: hotel types, price ranges, star
 * rating types and sort types. Fastjson fills each list from the JSON key named in its annotation.
 * Each option is a name/value string pair, and HotelTypes also holds an isFocus flag that has no
 * JSON key annotation. getNewPriceRanges and getNewStarRateTypes build placeholder entries whose
 * strings are both "0". Three of the option classes are inner classes bound to an enclosing
 * MetaDatInfo, while SortTypes is static.
 */
package com.calvenor.function.hotel.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MetaDatInfo implements Serializable {
    @JSONField(name = "hotelTypes")
    private List<HotelTypes> hotelTypes;

    @JSONField(name = "priceRanges")
    private List<PriceRanges> priceRanges;

    @JSONField(name = "starRateTypes")
    private List<StarRateTypes> starRateTypes;

    @JSONField(name = "sortTypes")
    private List<SortTypes> sortTypes;

    public List<HotelTypes> getHotelTypes() {
        return hotelTypes;
    }

    public void setHotelTypes(List<HotelTypes> hotelTypes) {
        this.hotelTypes = hotelTypes;
    }

    public List<PriceRanges> getPriceRanges() {
        return priceRanges;
    }

    public void setPriceRanges(List<PriceRanges> priceRanges) {
        this.priceRanges = priceRanges;
    }

    public List<SortTypes> getSortTypes() {
        return sortTypes;
    }

    public void setSortTypes(List<SortTypes> sortTypes) {
        this.sortTypes = sortTypes;
    }

    public List<StarRateTypes> getStarRateTypes() {
        return starRateTypes;
    }

    public void setStarRateTypes(List<StarRateTypes> starRateTypes) {
        this.starRateTypes = starRateTypes;
    }

    /**
     * 获得一个空的价格范围
     */
    public PriceRanges getNewPriceRanges() {
        // Each call returns a new PriceRanges with name "0" and value "0", whose enclosing
        // instance is this MetaDatInfo. Nothing is added to priceRanges.
        return new PriceRanges("0", "0");
    }

    /**
     * 获得一个空的星级范围
     */
    public StarRateTypes getNewStarRateTypes() {
        // Each call returns a new StarRateTypes with both value and name "0"; since both are the
        // same, the constructor's value-then-name order makes no difference here.
        return new StarRateTypes("0", "0");
    }

    /**
     * An inner class, so every instance holds a hidden reference to a MetaDatInfo, and Java
     * serialization of a HotelTypes also writes that enclosing object.
     */
    public class HotelTypes implements Serializable {
        @JSONField(name = "hotelTypeName")
        private String hotelTypeName;

        @JSONField(name = "hotelTypeValue")
        private String hotelTypeValue;

        private boolean isFocus;

        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public String getHotelTypeName() {
            return hotelTypeName;
        }

        public void setHotelTypeName(String hotelTypeName) {
            this.hotelTypeName = hotelTypeName;
        }

        public String getHotelTypeValue() {
            return hotelTypeValue;
        }

        public void setHotelTypeValue(String hotelTypeValue) {
            this.hotelTypeValue = hotelTypeValue;
        }

        @Override
        public String toString() {
            // Includes isFocus alongside the name and value, so two entries with equal text but
            // different focus print differently.
            return "HotelTypes{"
                    + "hotelTypeName='"
                    + hotelTypeName
                    + '\''
                    + ", hotelTypeValue='"
                    + hotelTypeValue
                    + '\''
                    + ", isFocus="
                    + isFocus
                    + '}';
        }
    }

    /**
     * An inner class, so creating one needs an enclosing MetaDatInfo, as getNewPriceRanges uses
     * this. Serializing a PriceRanges also writes that enclosing object.
     */
    public class PriceRanges implements Serializable {
        /**
         * Leaves both strings null.
         */
        public PriceRanges() {
        }

        /**
         * Takes the name first and the value second; StarRateTypes takes the reverse order, so
         * swapped arguments compile without error.
         */
        public PriceRanges(String priceRangeName, String priceRangeValue) {
            this.priceRangeName = priceRangeName;
            this.priceRangeValue = priceRangeValue;
        }

        @JSONField(name = "priceRangeName")
        private String priceRangeName;

        @JSONField(name = "priceRangeValue")
        private String priceRangeValue;

        public String getPriceRangeName() {
            return priceRangeName;
        }

        public void setPriceRangeName(String priceRangeName) {
            this.priceRangeName = priceRangeName;
        }

        public String getPriceRangeValue() {
            return priceRangeValue;
        }

        public void setPriceRangeValue(String priceRangeValue) {
            this.priceRangeValue = priceRangeValue;
        }

        @Override
        public String toString() {
            return "PriceRanges{"
                    + "priceRangeName='"
                    + priceRangeName
                    + '\''
                    + ", priceRangeValue='"
                    + priceRangeValue
                    + '\''
                    + '}';
        }
    }

    public class StarRateTypes implements Serializable {
        public StarRateTypes() {
        }

        /**
         * Takes the value first and the name second, the opposite of PriceRanges, so check the
         * order when passing two different strings.
         */
        public StarRateTypes(String starRateTypeValue, String starRateTypeName) {
            this.starRateTypeValue = starRateTypeValue;
            this.starRateTypeName = starRateTypeName;
        }

        @JSONField(name = "starRateTypeValue")
        private String starRateTypeValue;

        @JSONField(name = "starRateTypeName")
        private String starRateTypeName;

        public String getStarRateTypeValue() {
            return starRateTypeValue;
        }

        public void setStarRateTypeValue(String starRateTypeValue) {
            this.starRateTypeValue = starRateTypeValue;
        }

        public String getStarRateTypeName() {
            return starRateTypeName;
        }

        public void setStarRateTypeName(String starRateTypeName) {
            this.starRateTypeName = starRateTypeName;
        }

        @Override
        public String toString() {
            return "StarRateTypes{"
                    + "starRateTypeValue='"
                    + starRateTypeValue
                    + '\''
                    + ", starRateTypeName='"
                    + starRateTypeName
                    + '\''
                    + '}';
        }
    }

    /**
     * Static, so unlike the other three option classes it holds no reference to a MetaDatInfo and
     * can be created on its own.
     */
    public static class SortTypes implements Serializable {
        @JSONField(name = "sortTypeName")
        private String sortTypeName;

        @JSONField(name = "sortTypeValue")
        private String sortTypeValue;

        public String getSortTypeName() {
            return sortTypeName;
        }

        public void setSortTypeName(String sortTypeName) {
            this.sortTypeName = sortTypeName;
        }

        public String getSortTypeValue() {
            return sortTypeValue;
        }

        public void setSortTypeValue(String sortTypeValue) {
            this.sortTypeValue = sortTypeValue;
        }

        @Override
        public String toString() {
            return "SortTypes{"
                    + "sortTypeName='"
                    + sortTypeName
                    + '\''
                    + ", sortTypeValue='"
                    + sortTypeValue
                    + '\''
                    + '}';
        }
    }
}
