/*
 * Singleton that wraps BaiduApiManager location requests and keeps a status code and the last good
 * location. startLocating clears both and registers a callback. On success the callback normalises
 * the country, posts the bean through EventBusHelper when the saved life_location_type is 1, keeps
 * it, and saves it through WaitPayCache. On failure it sets that type to 2 and stops the request.
 * The stop, pause and resume methods set the status first and fall back to 5 when the manager
 * reports failure.
 */
package com.calvenor.app.cache;

import android.content.Context;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.PrefUtils;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.bdapi.BdapiConstants;
import com.calvenor.bdapi.SdkManager;
import com.calvenor.bdapi.location.BaiduApiManager;
import com.calvenor.bdapi.location.LocationResultListener;
import com.calvenor.bean.DKLocationEbBean;

/**
 * 定位管理
 */
public class LifeLocationManager {
    private static LifeLocationManager instance;
    public static synchronized LifeLocationManager getInstance() {
        if (null == instance) {
            instance = new LifeLocationManager();
        }
        return instance;
    }

    /**
     * 定位状态：1定位中，2暂停，3定位成功，4定位失败，5已停止
     */
    private int status = 5;
    /**
     * 定位信息
     */
    private DKLocationEbBean location;

    /**
     * 开始定位
     */
    public void startLocating(Context context) {
        // Clearing first means getLocation returns null until the next successful result, even if
        // an earlier fix existed.
        location = null;
        status = 1;
        LocationResultListener onResultListener = new LocationResultListener() {
            @Override
            public void onResult(boolean isSuccess, DKLocationEbBean locationBean) {
                // Set on every callback, so a result that arrives after pauseLocating or
                // stopLocating overwrites their 2 or 5 with 3 or 4.
                status = isSuccess ? 3 : 4;
                LogUtils.debug(BdapiConstants.logTag, "LifeLocationManager -> onResult :isSuc=" + isSuccess + " status=" + status);
                if (isSuccess) {
                    LogUtils.debug(BdapiConstants.logTag, "LifeLocationManager -> onResult :经度=" + locationBean.getmLongitude() + " 纬度=" + locationBean.getmLatitude());
                    //国外定位时默认切到深圳，类型为2；国内类型为1
                    if (!locationBean.getCountry().equals("中国")) {
                       // The bean itself is changed, so the posted event, the stored field and the
                       // cache all carry the replaced country, city and type.
                       locationBean.setCountry("中国");
                        locationBean.setCityName("深圳");
                        locationBean.setType(2);
                    } else {
                        locationBean.setType(1);
                    }
                    //定位类型为1时通知首页
                    if (PrefUtils.getInstance().getInt(ContextHolder.getInstance().getContext(), "life_location_type") == 1) {
                        EventBusHelper.getInstance().post(locationBean);
                    }
                    LifeLocationManager.this.location = locationBean;
                    //保存基本位置信息
                    WaitPayCache.getInstance().saveDefaultLocation(ContextHolder.getInstance().getContext(), location);
                } else {
                    //定位失败，定位类型改为2
                    PrefUtils.getInstance().putInt(SdkManager.getInstance().getContext(), "life_location_type", 2);
                    //停止定位
                    BaiduApiManager.getInstance().stopLocation();
                }
            }
        };
        //发起定位请求
        BaiduApiManager.getInstance().startLocation(context, onResultListener);
    }

    //停止定位
    public void stopLocating() {
        if (status == 3) {
            stopRequested = true;
        }
        // The status becomes 5 whatever it was, before the request is stopped.
        status = 5;
        BaiduApiManager.getInstance().stopLocation();
    }

    /**
     * 暂停定位
     */
    public void pauseLocating() {
        status = 2;
        // pauseLocation reports whether the pause took effect; on false the status drops to 5
        // rather than staying 2.
        boolean isStopped = BaiduApiManager.getInstance().pauseLocation();
        if (!isStopped){
            status = 5;
        }
    }

    /**
     * 恢复定位
     */
    public void resumeLocating() {
        status = 1;
        boolean isStarted = BaiduApiManager.getInstance().resumeLocation();
        // On false from resumeLocation the status drops to 5 instead of staying 1.
        if (!isStarted){
            status = 5;
        }
    }

    private boolean stopRequested = false;

    /**
     * 是否正在定位
     */
    public boolean isLocating() {
        //是否已开始定位
        return BaiduApiManager.getInstance().isStarted;
    }


    public DKLocationEbBean getLocation() {
        return location;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
