/*
 * Holds one search mode as filled by fastjson from JSON keys that match the field names one to
 * one, with a getter and setter for each field and no logic.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LifeSearchModesBean implements Serializable {

    @JSONField(name = "id")
    private int id;
    /**
     * Three int ids are kept apart, id, businessTypeId and searchModeId, and none is derived from
     * another.
     */
    @JSONField(name = "businessTypeId")
    private int businessTypeId;
    @JSONField(name = "searchModeId")
    private int searchModeId;
    @JSONField(name = "searchModeName")
    private String searchModeName;
    /**
     * This class only stores sort and never compares beans by it.
     */
    @JSONField(name = "sort")
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(int businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public int getSearchModeId() {
        return searchModeId;
    }

    public void setSearchModeId(int searchModeId) {
        this.searchModeId = searchModeId;
    }

    public String getSearchModeName() {
        return searchModeName;
    }

    public void setSearchModeName(String searchModeName) {
        this.searchModeName = searchModeName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
