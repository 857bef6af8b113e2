package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * Province/city/area picker request and reply. The request goes to the picker as an intent extra
 * with only eventType (and idCode) set; the reply comes back on the event bus with the names and
 * ids picked. eventType tells which screen asked.
 */
public class LifeEbPEAPickerBean implements Serializable {
    public static final int EVENT_TYPE_ADD_ADDRESS = 1;
    public static final int EVENT_TYPE_SETUPSHOP = 2;

    private int eventType;
    private String province;
    private String city;
    private String area;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String idCode;

    public LifeEbPEAPickerBean(int eventType, String province, String city, String area,
                               String provinceId, String cityId, String areaId, String idCode) {
        this.eventType = eventType;
        this.province = province;
        this.city = city;
        this.area = area;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.idCode = idCode;
    }

    public int getEventType() {
        return eventType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getIdCode() {
        return idCode;
    }
}
