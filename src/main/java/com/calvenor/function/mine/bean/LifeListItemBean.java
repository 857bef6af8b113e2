package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * Element of the old storefront list response (RspListBean.list). No member is read by the app;
 * the storefront rows are read from LifeListItemNewBean.
 */
public class LifeListItemBean implements Serializable {
}
