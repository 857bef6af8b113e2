package com.calvenor.function.cate.bean;

import java.io.Serializable;

/**
 * Review item of the old ticket detail beans; no member of it is used.
 */
public class LifeUserPraiseItemBean implements Serializable {
}
