package com.calvenor.function.common;

import com.calvenor.function.cate.bean.LifeSfDetailsBean;

/**
 * 商铺条目点击事件（LikesAdapter、LifeListAdapter）
 */
public interface BeanClickListener {
    /**
     * Receives the tapped store's details bean; the screen decides where to go with it.
     */
    void onBeanClick(LifeSfDetailsBean bean);
}
