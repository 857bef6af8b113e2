/*
 * Mirrors one business-type object from the server: fastjson fills each field from the JSON key
 * named in its @JSONField, and searchModes holds the nested search-mode objects as
 * LifeSearchModesBean elements. Plain getters and setters share the stored references. An absent
 * id reads as 0, and absent texts or an absent list read as null.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level business type (restaurants, hotels, other industries): id, name, icon and the search modes it offers.
 */
public class LifeBusinessTypeBean implements Serializable {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "iconUrl")
    private String iconUrl;
    @JSONField(name = "searchModes")
    private List<LifeSearchModesBean> searchModes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<LifeSearchModesBean> getSearchModes() {
        return searchModes;
    }

    public void setSearchModes(List<LifeSearchModesBean> searchModes) {
        this.searchModes = searchModes;
    }
}
