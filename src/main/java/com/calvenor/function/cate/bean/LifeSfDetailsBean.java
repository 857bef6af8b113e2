/*
 * Carries the store summary that list rows pass through BeanClickListener, filled one field at a
 * time through setters. Every primitive field starts at 0. A sender that sets only some fields,
 * such as only the tag id or only the id, leaves the other numbers at 0 and the name, phone and
 * description null.
 */
package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Summary of a store handed to the detail screens: id, tag id (business kind), name, phone, star,
 * short description and business type.
 */
public class LifeSfDetailsBean implements Serializable {

    private int tagId;
    private int id;
    private String name;
    private String phone;
    private String shortDescript;
    private float star;
    private int businessType;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShortDescript() {
        return shortDescript;
    }

    public void setShortDescript(String shortDescript) {
        this.shortDescript = shortDescript;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
