/*
 * Carries one location result: city code and name, country, and latitude and longitude, all kept
 * as text rather than numbers, plus an int type. Being Serializable, it can be stored or passed in
 * an intent as is. A new instance has type 0, which matches neither documented type until setType
 * is called.
 */
package com.calvenor.bean;

import java.io.Serializable;

/**
 * 定位结果（EventBus 事件，也作为默认位置保存）
 */
public class DKLocationEbBean implements Serializable {

    /**城市编码**/
    private String cityCode;
    /**城市名**/
    private String cityName;
    /**国家**/
    private String country;
    /**纬度**/
    private String mLatitude;
    /**经度**/
    private String mLongitude;
    /**定位类型：1 国内定位，2 默认位置**/
    private int type;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
