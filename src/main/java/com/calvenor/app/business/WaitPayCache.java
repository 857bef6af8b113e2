/*
 * Keeps per-tag, per-shop pending order data, the signed-in user's default address and one
 * app-wide default location in the framework ObjectCache. Pending orders are stored whole, and
 * their totals are recomputed from the cached item list on each call rather than stored. The
 * address key needs a signed-in user with a positive id, so saving or removing an address without
 * one does nothing. CateHomeCache reads the default location to build its list keys.
 */
package com.calvenor.app.business;

import android.content.Context;

import com.dk.frame.cache.ObjectCache;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.bean.LifeCateWaitPayBean;
import com.calvenor.function.cate.bean.LifetCateWaitPayItemBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.LifeAddressBean;
import com.calvenor.function.mine.bean.UserInfo;

import java.util.List;

public class WaitPayCache {

    private static WaitPayCache instance = null;
    public static WaitPayCache getInstance() {
        if (instance == null) {
            instance = new WaitPayCache();
        }
        return instance;
    }

    public WaitPayCache() {

    }

    private final String keyPrefix = "lIFE_WAITPAY";
    private final String tagIdKey   ="_tagid_";
    private final String shopIdKey  ="_shopid_";

    public String buildWaitPayKey(int tag_id,int shop_id) {
        // tag_id 3 and shop_id 15 give "lIFE_WAITPAY_tagid_3_shopid_15", so there is one entry per
        // tag and shop pair.
        return keyPrefix + tagIdKey + String.valueOf(tag_id) +shopIdKey +String.valueOf(shop_id);
    }

    public LifeCateWaitPayBean getWaitPay(Context context,int tag_id,int shop_id) {
        return (LifeCateWaitPayBean) ObjectCache.get(context).getObject(buildWaitPayKey(tag_id,shop_id));
    }

    public void saveWaitPay(Context context,int tag_id,int shop_id, LifeCateWaitPayBean waitPay) {
        ObjectCache.get(context).put(buildWaitPayKey(tag_id,shop_id),waitPay);
    }

    public void removeWaitPay(Context context,int tag_id,int shop_id) {
        ObjectCache.get(context).remove(buildWaitPayKey(tag_id,shop_id));
    }

    /**
     * Returns 0 when nothing is cached for the pair or its list is null. Otherwise each item adds
     * count times price, so items (2, 10.5) and (1, 3.0) give 24.0.
     */
    public double getWaitPayTotalPrice(Context context,int tag_id,int shop_id) {
        LifeCateWaitPayBean waitPay = getWaitPay(context,tag_id,shop_id);
        if (waitPay == null) {
            return 0.0f;
        }

        List<LifetCateWaitPayItemBean> lists = waitPay.getList();
        if (lists == null) {
            return 0.0f;
        }

        double totalPrice = 0.0f;
        for (LifetCateWaitPayItemBean bean : lists) {

            totalPrice += bean.getCnt() * bean.getPrice();
        }

        return totalPrice;
    }

    /**
     * Uses the same lookup as the price total but sums item counts only; the two items above give
     * 3.
     */
    public int getWaitPayTotalCount(Context context,int tag_id,int shop_id) {
        LifeCateWaitPayBean waitPay = getWaitPay(context,tag_id,shop_id);
        if (waitPay == null) {
            return 0;
        }
        List<LifetCateWaitPayItemBean> lists = waitPay.getList();
        if (lists == null) {
            return 0;
        }
        int totalCount=0;
        for (LifetCateWaitPayItemBean bean : lists) {
            totalCount+=bean.getCnt();
        }

        return totalCount ;
    }

    //
    // default address
    //
    public String buildDefaultAddressKey(Context context) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
        // A missing user or an id of 0 or below yields a null key, which both callers treat as a
        // reason to skip the cache; id 42 gives "DefaultAddress_42".
        if (null != userInfo && userInfo.getId() > 0){
            return "DefaultAddress_" + String.valueOf(userInfo.getId());
        }
        return null;
    }

    /**save select address info*/
    public void saveDefaultAddress(Context context, LifeAddressBean address) {
        String key = buildDefaultAddressKey(context);

        if (key == null) {
            return;
        }

        ObjectCache.get(context).put(key,address);
    }

    public void removeDefaultAddress(Context context) {
        String  key = buildDefaultAddressKey(context);
        if (key == null) {
            return;
        }
        ObjectCache.get(context).remove(key);
    }

    /**
     * location
     */
    public DKLocationEbBean getDefaultLocation(Context context) {
        String key = defaultLocationKey();
        if (key == null) {
            return null;
        }
        DKLocationEbBean location = (DKLocationEbBean) ObjectCache.get(context).getObject(key);
        return location;
    }

    /**save location info*/
    public void saveDefaultLocation(Context context, DKLocationEbBean location) {
        String key = defaultLocationKey();

        if (key == null) {
            return;
        }

        ObjectCache.get(context).put(key,location);
    }

    public String defaultLocationKey() {
        // The key has no user or city part, so one location is shared by all users of the app, and
        // each save replaces the previous location.
        String key =  "DefaultLocationInfo_";
        return key;
    }



}
