package com.calvenor.bdapi.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calvenor.bdapi.BdapiConstants;
import com.calvenor.bean.DKLocationEbBean;
import com.dk.frame.utils.LogUtils;

/**
 * 百度定位管理：开始、停止、暂停、恢复定位，并把 BDLocation 转为 DKLocationEbBean。
 */
public class BaiduApiManager {
    /** GPS fix. */
    private static final int TYPE_GPS = 61;
    /** Fix from the cache. */
    private static final int TYPE_CACHE = 65;
    /** Offline fix. */
    private static final int TYPE_OFFLINE = 66;
    /** Network fix. */
    private static final int TYPE_NETWORK = 161;

    private static BaiduApiManager instance;

    public static synchronized BaiduApiManager getInstance() {
        if (null == instance) {
            instance = new BaiduApiManager();
        }
        return instance;
    }

    /** Whether the location client is running. */
    public boolean isStarted = false;

    private LocationClient client;
    private LocationResultListener resultListener;
    /** When false, fixes are no longer passed to the listener. startLocation sets it back. */
    private boolean enabled = true;
    /** Paused while a fix was still awaited: the client stops once that fix arrives. */
    private boolean pausePending = false;
    /** True from start until the first result of that start. */
    private boolean awaitingResult = false;

    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            onLocation(bdLocation);
        }
    };

    /**
     * 发起定位
     */
    public void startLocation(Context context, LocationResultListener listener) {
        resultListener = listener;
        enabled = true;
        pausePending = false;
        if (client == null) {
            client = new LocationClient(context.getApplicationContext());
            client.registerLocationListener(locationListener);
        }
        awaitingResult = true;
        isStarted = true;
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
        LogUtils.debug(BdapiConstants.logTag, "BaiduApiManager -> startLocation");
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        pausePending = false;
        awaitingResult = false;
        isStarted = false;
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    /**
     * 暂停定位. A fix still awaited from the last start is delivered first, then the client
     * stops.
     *
     * @return true when the client was running
     */
    public boolean pauseLocation() {
        if (client == null || !isStarted) {
            return false;
        }
        if (awaitingResult) {
            pausePending = true;
        } else {
            client.stop();
            isStarted = false;
        }
        return true;
    }

    /**
     * 恢复定位
     *
     * @return true when the client runs afterwards
     */
    public boolean resumeLocation() {
        if (client == null || resultListener == null) {
            return false;
        }
        pausePending = false;
        isStarted = true;
        if (!client.isStarted()) {
            awaitingResult = true;
            client.start();
        }
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void onLocation(BDLocation bdLocation) {
        awaitingResult = false;
        if (pausePending) {
            pausePending = false;
            stopLocation();
        }
        if (!enabled || resultListener == null) {
            return;
        }
        int locType = (bdLocation == null) ? 0 : bdLocation.getLocType();
        LogUtils.debug(BdapiConstants.logTag, "BaiduApiManager -> onReceiveLocation :locType=" + locType);
        if (locType == TYPE_GPS || locType == TYPE_NETWORK || locType == TYPE_OFFLINE || locType == TYPE_CACHE) {
            resultListener.onResult(true, toLocationBean(bdLocation));
        } else {
            resultListener.onResult(false, null);
        }
    }

    private static DKLocationEbBean toLocationBean(BDLocation bdLocation) {
        DKLocationEbBean bean = new DKLocationEbBean();
        bean.setCityName(nonNull(bdLocation.getCity()));
        bean.setCityCode(nonNull(bdLocation.getCityCode()));
        bean.setCountry(nonNull(bdLocation.getCountry()));
        bean.setmLatitude(String.valueOf(bdLocation.getLatitude()));
        bean.setmLongitude(String.valueOf(bdLocation.getLongitude()));
        bean.setType(1);
        return bean;
    }

    private static String nonNull(String s) {
        return (s == null) ? "" : s;
    }
}
