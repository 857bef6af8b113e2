package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Element of the category list (RspLifeCategory); no field of it is read.
 */
public class LifeCategoryBean implements Serializable {

    public void deinit() {
    }
}
