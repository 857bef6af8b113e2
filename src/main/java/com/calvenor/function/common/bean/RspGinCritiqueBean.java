/*
 * Wraps the single LifeGinCritiqueBean found under the JSON key info; getInfo returns null until
 * it is set.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspGinCritiqueBean implements Serializable {
    @JSONField(name = "info")
    private LifeGinCritiqueBean info;

    public LifeGinCritiqueBean getInfo() {
        return info;
    }

    public void setInfo(LifeGinCritiqueBean info) {
        this.info = info;
    }
}
