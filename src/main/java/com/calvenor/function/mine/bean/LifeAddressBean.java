/*
 * Maps one saved address from the server through fastjson, with every field bound to its JSON key
 * by a JSONField annotation. destory empties the text fields but keeps the numeric ids and the
 * default mark.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收货地址: 联系人、电话、省市区名称和ID、详细地址, isDefault 为 1 时是默认地址。
 */
public class LifeAddressBean implements Serializable {
    @JSONField(name = "addressId")
    private int addressId;
    @JSONField(name = "personName")
    private String personName;
    @JSONField(name = "tel")
    private String tel;
    /**
     * Both the field and its JSON key are spelled proviceId, and the accessors follow that
     * spelling. Changing the key string would stop the value from being read.
     */
    @JSONField(name = "proviceId")
    private int proviceId;
    @JSONField(name = "proviceName")
    private String proviceName;
    @JSONField(name = "cityId")
    private int cityId;
    @JSONField(name = "cityName")
    private String cityName;
    /**
     * The area's id comes from the "countyId" key while its name comes from "areaName".
     */
    @JSONField(name = "countyId")
    private int countyId;
    @JSONField(name = "areaName")
    private String areaName;
    @JSONField(name = "address")
    private String address;
    /**
     * An int rather than a boolean; 0 until parsed or set.
     */
    @JSONField(name = "isDefault")
    private int isDefault;

    /**
     * Clears the strings of this address; the ids are kept.
     */
    public void destory() {
        // isDefault is left as it is too. After this call every getter for a text field returns
        // null, so the strings must not be read once it has run.
        personName = null;
        tel = null;
        proviceName = null;
        cityName = null;
        areaName = null;
        address = null;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getProviceId() {
        return proviceId;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
