package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Line of a LifePackageBean (JSON packageItem); no field of it is read.
 */
public class LifePackageItem implements Serializable {

    public void deinit() {
    }
}
