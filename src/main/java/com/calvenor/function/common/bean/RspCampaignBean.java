/*
 * Wraps the single LifeCampaignBean found under the JSON key info; getInfo returns null until it
 * is set.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspCampaignBean implements Serializable {
    @JSONField(name = "info")
    private LifeCampaignBean info;

    public LifeCampaignBean getInfo() {
        return info;
    }

    public void setInfo(LifeCampaignBean info) {
        this.info = info;
    }
}
