/*
 * Stores and reads home-page data in the framework ObjectCache: tag lists, sub business types,
 * banners, metadata and business types. Each item goes under a string key built from fixed
 * prefixes and suffixes. Every getter casts the stored object back to the type its save method
 * wrote, so a key must be read with the getter that matches its writer. The list key depends on
 * the default location saved through WaitPayCache.
 */
package com.calvenor.app.business;

import android.content.Context;

import com.dk.frame.cache.ObjectCache;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.bean.RspMetdataBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.function.hotel.bean.MetaDatInfo;

/**
 * getInstance lazily creates one shared instance; the public constructor still allows separate
 * instances, which build the same keys.
 */
public class CateHomeCache {
    private static CateHomeCache instance = null;
    public static CateHomeCache getInstance() {
        if (instance == null) {
            instance = new CateHomeCache();
        }

        return instance;
    }
    public CateHomeCache() {

    }

    private final String metadataSuffix = "_Metdata";
    private final String tagIdSuffix    = "_Tagid";
    private final String categoryIdSuffix="_Categoryid";

    private final String cateHomePrefix = "CateHome_";
    private final String ginshopHomePrefix = "GinshopHome_";
    private final String businessTypePrefix = "BusinessType_";
    private final String cateHomeListPrefix = "CateHomeList_";
    private final String  bannerPoscodeSuffix="_BannerPoscode";

    private final String cateWaitPayPrefix = "cate_wait_pay_";
    private final String shopIdPrefix="shopid_";


    //
    // catehomelist
    //
    public String buildCateHomeKey(Context context, int tagId, int catId) {
        DKLocationEbBean  locationEbBean = WaitPayCache.getInstance().getDefaultLocation(context);
        // Example: tagId 3, catId 7 and city code "sz" give
        // "CateHome__Tagid3_Categoryid7cityCode-sz". With no saved location the tail is
        // "cityCode--null", so lists cached before and after a location is set are stored apart.
        String key=cateHomePrefix + tagIdSuffix + tagId+ categoryIdSuffix + catId
                + "cityCode-"+ (locationEbBean!=null?locationEbBean.getCityCode():"-null");
        return key;

    }

    public void saveCateHomeList(Context context,int tagId,int catId,RspListNewBean page) {
        // Because the key includes the current city, each city's list for a tag and category is
        // cached separately.
        ObjectCache.get(context).put(buildCateHomeKey(context,tagId,catId),page);
    }

    public String buildTagKey(int tagId) {
        // tagId 4 gives "CateHome__Tagid4". This is also the leading part of buildCateHomeKey, but
        // the two keys never collide because that key always continues with the category suffix.
        return   cateHomePrefix + tagIdSuffix + String.valueOf(tagId);
    }

    public reqSubBusinessTypeBean getSubBusinessType(Context context, int tagId) {
           return (reqSubBusinessTypeBean) ObjectCache.get(context).getObject(buildTagKey(tagId));
    }

    public void saveSubBusinessType(Context context, int tagId, reqSubBusinessTypeBean subBusinessTypeBean) {
            ObjectCache.get(context).put(buildTagKey(tagId),subBusinessTypeBean);
    }

    //
    // banner cache
    //
    public String buildBannerKey(int tagId) {
        // tagId 2 gives "CateHome__BannerPoscode2", one banner entry per tag.
        return   cateHomePrefix  + bannerPoscodeSuffix + String.valueOf(tagId);
    }

    public RspBannerBean getBanner(Context context, int tagId) {
        return (RspBannerBean)ObjectCache.get(context).getObject(buildBannerKey(tagId));
    }

    public void saveBanner(Context context, int tagId, RspBannerBean lifeRspCateHomePageBanner) {
          ObjectCache.get(context).put(buildBannerKey(tagId),lifeRspCateHomePageBanner);
    }


    //
    // metadatainfo
    //
    public MetaDatInfo getMetadata(Context context) {
          // Reads the key written by saveGinshopMetaData, not the one written by saveCateMetaData.
          return (MetaDatInfo)ObjectCache.get(context).getObject(metadataKey());
    }

    public void saveGinshopMetaData(Context context, MetaDatInfo metaDatInfo) {
        ObjectCache.get(context).put(metadataKey(), metaDatInfo);
    }

    public void saveCateMetaData(Context context, RspMetdataBean metdataBean) {
        ObjectCache.get(context).put(cateMetadataKey(), metdataBean);
    }

    public RspBusinessTypeBean getBusinessType(Context context) {
        return (RspBusinessTypeBean)ObjectCache.get(context).getObject(businessTypeKey());
    }


    public void saveBusinessType(Context context, RspBusinessTypeBean businessTypeBean) {
        ObjectCache.get(context).put(businessTypeKey(), businessTypeBean);

    }
    
    public String metadataKey() {
        // Always "GinshopHome__Metdata_Tagid2"; the method takes no argument, so there is a single
        // ginshop metadata entry.
        return ginshopHomePrefix + metadataSuffix + tagIdSuffix + String.valueOf(2);
    }

    /**
     * Fixed at tag 1: "CateHome__Metdata_Tagid1".
     */
    public String cateMetadataKey() {
        return cateHomePrefix + metadataSuffix + tagIdSuffix + String.valueOf(1);
    }

    public String businessTypeKey() {
        // Always "BusinessType__Metdata_Tagid0", the one entry shared by saveBusinessType and
        // getBusinessType.
        return businessTypePrefix + metadataSuffix + tagIdSuffix + String.valueOf(0);
    }
}
