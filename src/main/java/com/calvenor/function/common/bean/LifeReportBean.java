/*
 * Collects the details of a store error report as one Serializable object: the store's id, name
 * and address, its phone numbers, the chosen error category and the type. Setters store values as
 * given, with no checks.
 */
package com.calvenor.function.common.bean;

import java.io.Serializable;

/**
 * Serializable error report on a store (extra "ACT_BEAN_EXTRAS_KEY", then the fields ShopApi.reportError/reportHotelError send). type 2 marks a hotel. No JSON annotations.
 */
public class LifeReportBean implements Serializable {

    private int storefrontId;
    private String storefrontName;
    private String storefrontAddress;
    /**
     * phones and tels are two separate Strings holding whatever text the screen puts in; nothing
     * here splits them into numbers or checks their format.
     */
    private String phones;
    private String tels;
    private int errorCategory;
    private int type;

    public int getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(int storefrontId) {
        this.storefrontId = storefrontId;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
    }

    public String getStorefrontAddress() {
        return storefrontAddress;
    }

    public void setStorefrontAddress(String storefrontAddress) {
        this.storefrontAddress = storefrontAddress;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public int getErrorCategory() {
        return errorCategory;
    }

    public void setErrorCategory(int errorCategory) {
        this.errorCategory = errorCategory;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Drops the texts once the report screen is done with them.
     */
    public void deinit() {
        // Only the four Strings are cleared: storefrontId, errorCategory and type keep their
        // values. A later read of the texts returns null, and calling deinit twice just sets null
        // again.
        storefrontName = null;
        storefrontAddress = null;
        phones = null;
        tels = null;
    }
}
