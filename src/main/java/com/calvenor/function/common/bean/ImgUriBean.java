/*
 * Holds one image URI string, read from and written to the JSON key imgUri.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ImgUriBean {
    @JSONField(name = "imgUri")
    private String imgUri;

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}

