package com.calvenor.bdapi.location;

import com.calvenor.bean.DKLocationEbBean;

/**
 * 定位结果回调
 */
public interface LocationResultListener {
    /**
     * @param isSuccess    true when the fix is usable
     * @param locationBean the fix; null when isSuccess is false
     */
    void onResult(boolean isSuccess, DKLocationEbBean locationBean);
}
