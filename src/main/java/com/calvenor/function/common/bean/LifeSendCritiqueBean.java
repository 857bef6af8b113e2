package com.calvenor.function.common.bean;

import java.io.File;

import java.io.Serializable;

/**
 * A review to submit: the order item and store it is about, the stars, the text, whether it is anonymous (1) and the photo files. No JSON annotations.
 */
public class LifeSendCritiqueBean implements Serializable {

    private String orderItemId;
    private int storefrontId;
    private float star;
    private String content;
    private int anonymous;
    private File[] images;

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(int storefrontId) {
        this.storefrontId = storefrontId;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public File[] getImages() {
        return images;
    }

    public void setImages(File[] images) {
        this.images = images;
    }
}
