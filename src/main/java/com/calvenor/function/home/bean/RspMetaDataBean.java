/*
 * Wraps a reply whose "info" object fastjson maps into a MetaDatInfo; getInfo returns null when
 * the reply has no "info" key.
 */
package com.calvenor.function.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.hotel.bean.MetaDatInfo;

import java.io.Serializable;

public class RspMetaDataBean implements Serializable {

    @JSONField(name = "info")
    private MetaDatInfo info;

    public MetaDatInfo getInfo() {
        return info;
    }

    public void setInfo(MetaDatInfo info) {
        this.info = info;
    }
}
