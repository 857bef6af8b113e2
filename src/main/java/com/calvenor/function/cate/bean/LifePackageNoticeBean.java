package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Notice line of the old ticket detail response (JSON notice); no field of it is read.
 */
public class LifePackageNoticeBean implements Serializable {

    public void deinit() {
    }
}
