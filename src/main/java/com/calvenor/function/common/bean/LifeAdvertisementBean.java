/*
 * Holds one advertisement record as plain fields, with a getter and setter for each and no logic
 * of its own; being Serializable, an instance can be passed whole through Java serialization.
 */
package com.calvenor.function.common.bean;

import java.io.Serializable;
import java.util.Date;

public class LifeAdvertisementBean implements Serializable {

    private int id;
    private String positionId;
    private String name;
    /**
     * imgUri and bigImgUri are both stored, but unlike LifeBannerBean no method here chooses
     * between them.
     */
    private String imgUri;
    private String bigImgUri;
    /**
     * Separate action strings are kept for each platform, and this class does not pick between
     * them.
     */
    private String actionOfAndroid;
    private String actionOfIos;
    /**
     * actionType is a String here, while LifeBannerBean stores its actionType as an int.
     */
    private String actionType;
    private int sort;
    /**
     * sort and onlineStatus are plain ints that read 0 when never set; the setters enforce no
     * range.
     */
    private int onlineStatus;
    /**
     * createAt is a Date, so serializing the bean also serializes that Date object.
     */
    private Date createAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getBigImgUri() {
        return bigImgUri;
    }

    public void setBigImgUri(String bigImgUri) {
        this.bigImgUri = bigImgUri;
    }

    public String getActionOfAndroid() {
        return actionOfAndroid;
    }

    public void setActionOfAndroid(String actionOfAndroid) {
        this.actionOfAndroid = actionOfAndroid;
    }

    public String getActionOfIos() {
        return actionOfIos;
    }

    public void setActionOfIos(String actionOfIos) {
        this.actionOfIos = actionOfIos;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }
}
