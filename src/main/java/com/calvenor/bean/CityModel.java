/*
 * Holds one city's name, zipcode, id, sort value and pinyin with its list of District objects, the
 * middle level of the province, city and district tree. clear walks down into each district before
 * dropping the list, and toString reports the district count instead of the districts themselves.
 */
package com.calvenor.bean;

import java.util.List;

/**
 * Description : 城市实体类
 */
public class CityModel {
    /**地区名称**/
    private String name;
    /**邮政编码**/
    private String zipcode;
    /**地区ID**/
    private String id;
    /**序号**/
    private String sort;
    /**拼音**/
    private String pinyin;
    /**区域列表**/
    private List<District> districts;

    public CityModel(){}
    /**
     * Only name and zipcode are set here; id, sort, pinyin and districts stay null until their
     * setters run.
     */
    public CityModel(String name,String zipcode){
        this.name = name;
        this.zipcode = zipcode;
    }

    /*** 清空数据 ***/
    public void clear(){
        name = null;
        zipcode = null;
        id = null;
        sort = null;
        pinyin = null;
        // Each district is cleared before the reference is dropped, so other holders of the same
        // District objects see them emptied too; the list object itself is only detached, not
        // emptied.
        if(districts != null){
            for(District tDistrict:districts){
                tDistrict.clear();
            }
            districts = null;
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

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    @Override
    public String toString() {
        // A null district list reports listSize=0, the same as an empty one.
        return "CityModel [name=" + name + " zipcode=" + zipcode + " id=" + id + " sort=" + sort + " listSize=" + (districts == null ? 0 : districts.size()) + "]";
    }

    public String getZipcode() {
        return zipcode;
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
