/*
 * Describes one item to share: a title and description, a link, and an image given by network
 * address, resource id or local path, with the thumbnail width and height wanted and a type code.
 * The class is Serializable so it can be passed along whole, but the loaded Bitmap is transient
 * and is not carried with it. Callers pick and change the image source and type through the
 * setters after construction.
 */
package com.calvenor.zenrorel.module.thirauth.sharein.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享内容
 */
public class LifeShareBean implements Serializable {
    private String title;
    private String description;
    /** 网络图片地址 */
    private String imgUrl;
    /** 缩略图宽 */
    private int dstWidth;
    /** 缩略图高 */
    private int dstHeight;
    /** 分享链接 */
    private String linkUrl;
    /** 图片资源 ID，0 表示无 */
    private int imgId;
    /** 本地图片路径 */
    private String imgLocatPath;
    /** 已加载的图片；不随 Intent 传递 */
    private transient Bitmap bitmap;
    /** 分享类型（LifeShareinManager：1 文字 … 6 文字加图片加链接） */
    private int type;

    /**
     * imgId stays 0 and bitmap stays null, so until a setter adds another source the network
     * address is the only image. The width and height are stored without any check.
     */
    public LifeShareBean(String title, String description, String imgUrl, int dstWidth, int dstHeight, String linkUrl) {
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        this.linkUrl = linkUrl;
        // Set to 6 because this constructor takes text, an image and a link; only setType changes
        // it.
        this.type = 6; // 文字加图片加链接
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Replacing the address does not change type or dstWidth and dstHeight.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getDstWidth() {
        return dstWidth;
    }

    public int getDstHeight() {
        return dstHeight;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgLocatPath() {
        return imgLocatPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Because the field is transient, a copy made by serialization comes back with null here, and
     * the receiver has only imgUrl, imgId or imgLocatPath to load the image from.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    /**
     * The value is not checked against the fields that are set, so a text-only type leaves imgUrl
     * and linkUrl in place.
     */
    public void setType(int type) {
        this.type = type;
    }
}
