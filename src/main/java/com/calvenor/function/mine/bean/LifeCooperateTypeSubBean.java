package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * A sub-type of a cooperation type (element of LifeCooperateTypeBean.subList).
 */
public class LifeCooperateTypeSubBean implements Serializable {

    public void deinit() {
    }
}
