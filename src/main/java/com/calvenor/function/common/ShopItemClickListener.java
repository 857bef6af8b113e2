/*
 * Click callback for shop lists that receives the tapped storefront's LifeSfDetailsBean.
 */
package com.calvenor.function.common;

import com.calvenor.function.cate.bean.LifeSfDetailsBean;

/**
 * 商铺列表点击事件
 */
public interface ShopItemClickListener {
    void onItemClick(LifeSfDetailsBean info);
}
