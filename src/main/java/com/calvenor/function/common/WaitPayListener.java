/*
 * Callback pair for pending-payment orders: a start notification and a data notification carrying
 * a LifeWaitPayActBean.
 */
package com.calvenor.function.common;

import com.calvenor.function.cate.bean.LifeWaitPayActBean;

/**
 * 待付款订单回调接口
 */
public interface WaitPayListener {
    void onWaitPayStart();

    void onWaitPayData(LifeWaitPayActBean info);
}
