package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * There is no setter, so imgUri is filled only by deserializing into the annotated field.
 */
public class ImgUriBean {
    @JSONField(name = "imgUri")
    private String imgUri;

    public String getImgUri() {
        return imgUri;
    }
}
