/*
 * Holds one banner as filled by fastjson from named JSON keys, and picks which image address to
 * show from the network state and a user preference. deinit clears the string fields but keeps id,
 * actionType and title.
 */
package com.calvenor.function.common.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.dk.frame.utils.NetworkUtils;
import com.calvenor.app.cache.UserPrefs;

import java.io.Serializable;

public class LifeBannerBean implements Serializable {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "imgUri")
    private String imgUri;
    @JSONField(name = "bigImgUri")
    private String bigImgUri;
    /**
     * The JSON key name fills title, and actionOfAndroid fills action, so these Java names differ
     * from their keys.
     */
    @JSONField(name = "name")
    private String title;
    @JSONField(name = "actionOfAndroid")
    private String action;
    @JSONField(name = "actionType")
    private int actionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * A wifi connection gives bigImgUri; otherwise a set wifi-pic switch gives null, so the caller
     * gets no address, and an unset switch gives imgUri.
     */
    public String getIconUrl(Context context) {
        if (NetworkUtils.isWifiConnected(context)) {
            return this.bigImgUri;
        } else {
            if (UserPrefs.getInstance().isWifiPicSwitchOn(context)) {
                return null;
            } else {
                return this.imgUri;
            }
        }
    }

    /**
     * After this call getIconUrl returns null on every path, because both image fields are
     * cleared.
     */
    public void deinit() {
        imgUri = null;
        bigImgUri = null;
        action = null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
