/*
 * Top of the province, city and district tree: one province's name, zipcode, id, sort value and
 * pinyin with its CityModel list. CityDataManager reads name, id and cities from these objects to
 * build its picker name lists, and clear cascades through every city and district below it.
 */
package com.calvenor.bean;

import java.util.List;

/**
 * Description : 省份实体类
 */
public class ProvinceModel {
    /**省份名称**/
    private String name;
    /**邮政编码**/
    private String zipcode;
    /**地区ID**/
    private String id;
    /**序号**/
    private String sort;
    /**拼音**/
    private String pinyin;
    /**城市列表**/
    private List<CityModel> cities;

    public void clear(){
        name = null;
        zipcode = null;
        id = null;
        sort = null;
        pinyin = null;
        // Clearing each city first also clears its districts and their businesses, so one call
        // empties the whole subtree.
        if(cities != null){
            for(CityModel tCityModel:cities){
                tCityModel.clear();
            }
            cities = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }


    public List<CityModel> getCities() {
        return cities;
    }

    public void setCities(List<CityModel> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        // listSize is the city count, 0 when cities is null.
        return "ProvinceModel [name=" + name + " zipcode=" + zipcode + " id=" + id + " sort=" + sort + " listSize=" + (cities == null ? 0 : cities.size()) + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
