package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Goods item of the old ticket detail beans; no member of it is used.
 */
public class LifeWarepagItemBean implements Serializable {
}
