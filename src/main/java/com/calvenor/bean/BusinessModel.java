/*
 * Holds one business circle's name, postal code, id, sort value and pinyin as strings set one at a
 * time through setters. Only name and id have getters, so the other three can be read back only
 * through toString, which prints every field except pinyin.
 */
package com.calvenor.bean;

import java.io.Serializable;

/**
 * Description : 商圈实体类（区域下的商圈）
 */
public class BusinessModel implements Serializable {

    /**商圈名**/
    private String name;
    /**邮政编码**/
    private String zipcode;
    /**商圈ID**/
    private String id;
    /**序号**/
    private String sort;
    /**拼音**/
    private String pinyin;

    /**
     * Nulls every field.
     */
    public void destory() {
        // Clearing the fields leaves the object reusable: the setters can fill it again, and until
        // they do toString prints "null" for each cleared field.
        name = null;
        zipcode = null;
        id = null;
        sort = null;
        pinyin = null;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "BusinessModel [name=" + name + " zipcode=" + zipcode + " id=" + id + " sort=" + sort + "]";
    }
}
