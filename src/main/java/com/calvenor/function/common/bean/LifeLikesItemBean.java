package com.calvenor.function.common.bean;

import java.io.Serializable;

/**
 * Element of PaginatedLikesBean.list (key "list"). No code reads its members: screens use CateLikesItemNewBean for these rows.
 */
public class LifeLikesItemBean implements Serializable {

}
