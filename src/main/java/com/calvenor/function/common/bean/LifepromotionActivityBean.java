/*
 * Mirrors one promotion tile as fastjson decodes it. Title, introduction and icon are shown as
 * sent, while actionType and actionAndroid together say what a tap does. Every field is a String,
 * so the bean accepts any text and checks none of it.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A promotion tile of the home page (RspHomeBean "promotionActivitys"). actionType is a number sent as text, parsed before AppNavigator.dispatchAction; actionAndroid is its action.
 */
public class LifepromotionActivityBean implements Serializable {

    @JSONField(name = "title")
    private String title;
    @JSONField(name = "introduction")
    private String introduction;
    @JSONField(name = "iconUrl")
    private String iconUrl;
    /**
     * Kept as text even though it carries a number, so a missing key gives null rather than 0, and
     * a non-numeric value decodes here without error; the parse step has to cope with both.
     */
    @JSONField(name = "actionType")
    private String actionType;
    @JSONField(name = "actionAndroid")
    private String actionAndroid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionAndroid() {
        return actionAndroid;
    }

    public void setActionAndroid(String actionAndroid) {
        this.actionAndroid = actionAndroid;
    }
}
