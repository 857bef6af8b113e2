/*
 * Wraps a version check response whose "list" key carries the version details as a
 * LifeVersionInfoBean.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspVersionCheckBean implements Serializable {
    /**
     * "list":{
     * "mainVersion": "1.0.8",
     * "subVersion": 80,
     * "osType": 1,
     * "createdAt":1496459866842,
     * "downloadUrl":"...",
     * "upgradeFlag":1,
     * "status": 1
     * }
     */
    @JSONField(name = "list")
    private LifeVersionInfoBean bean;

    /**
     * Reports an upgrade whenever a "list" object is present at all. It does not look at
     * upgradeFlag, status or version numbers inside it, so a null or absent "list" is the only way
     * to get false.
     */
    public boolean needUpgrade(){
        return null != bean;
    }
    public LifeVersionInfoBean getBean() {
        return bean;
    }

    public void setBean(LifeVersionInfoBean bean) {
        this.bean = bean;
    }
}
