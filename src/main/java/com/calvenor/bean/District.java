/*
 * Holds one district's name, zipcode, id, sort value and pinyin plus its list of BusinessModel
 * objects, the lowest level of the model tree. clear ends the cascade that ProvinceModel and
 * CityModel start, calling destory on each business.
 */
package com.calvenor.bean;

import java.util.List;

/**
 * Description : 区域实体类
 */
public class District {

    /**区域名**/
    private String name;
    /**邮政编码**/
    private String zipcode;
    /**地区ID**/
    private String id;
    /**序号**/
    private String sort;
    /**拼音**/
    private String pinyin;
    /**商圈列表**/
    private List<BusinessModel> businesses;

    public void clear(){
        name = null;
        zipcode = null;
        id = null;
        sort = null;
        pinyin = null;
        // destory runs on every business before the list is detached; a null list is skipped, so a
        // second clear only nulls the fields again.
        if(businesses != null){
            for(BusinessModel tBusinessModel:businesses){
                tBusinessModel.destory();
            }
            businesses = null;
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

    @Override
    public String toString() {
        // listSize counts the businesses, and a null list counts as 0.
        return "BusinessModel [name=" + name + " zipcode=" + zipcode + " id=" + id + " sort=" + sort + " listSize=" + (businesses == null ? 0 : businesses.size()) + "]";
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

    public List<BusinessModel> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(List<BusinessModel> businesses) {
        this.businesses = businesses;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
