/*
 * Collects the fields of an add or edit address request, filled through setters and read back
 * through getters. Unlike LifeAddressBean it has no JSONField annotations, keeps the region ids as
 * strings and holds the default mark as a boolean.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 新增/修改收货地址的请求: 联系人、电话、省市区ID、详细地址、是否默认。
 */
public class LifeAddAddressBean implements Serializable {
    /**
     * An int, so it reads 0 until setAddressId is called.
     */
    private int addressId;
    /**
     * Because the field is named isDefault, its accessors are isDefault and setDefault rather than
     * getIsDefault.
     */
    private boolean isDefault;
    private String personName;
    private String tel;
    /**
     * The region ids are strings here but ints in LifeAddressBean, so copying between the two
     * needs a conversion.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String idCode;
    private String address;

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

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
