package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Cover image of a store or goods; only the image address is kept.
 */
public class LifeCateCoversImageBean implements Serializable {

    @JSONField(name = "imgUri")
    private String imgUri;

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}
