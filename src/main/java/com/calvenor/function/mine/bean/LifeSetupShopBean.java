/*
 * Holds what a user types into the form for opening a shop or becoming an agent, as plain fields
 * with a getter and a setter each and no checks. The province, city, county, business-area and
 * category values are int ids, so any of them that was never set reads as 0. The text fields stay
 * null until they are set. Because the class is Serializable, a filled form can be put whole into
 * an Intent or Bundle.
 */
package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 商家入驻/代理申请表单: 联系人、店名、电话、验证码、邀请码、省市区ID、商圈、合作品类、地址。
 */
public class LifeSetupShopBean implements Serializable {
    private String name;
    private String person;
    private String telephone;
    private String authCode;
    private String invitecode;
    /**
     * The three region levels are kept apart, and nothing here checks that the county lies in the
     * city or the city in the province.
     */
    private int provinceId;
    private int cityId;
    private int countyId;
    private int businessId;
    /**
     * Chosen cooperation category as an int id; 0 means no setter call was made.
     */
    private int category;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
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

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
