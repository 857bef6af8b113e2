/*
 * Carries one campaign as fastjson decodes it. The banner URL and texts are shown as sent, and
 * businessType tells a reader which of the two store lists to use: hotelstoreList holds
 * CampaignHotelListItemBean rows and catestoreList holds CateLikesItemNewBean rows. Both lists are
 * declared side by side, so a reply may fill either, both or neither, and whichever key is missing
 * stays null. Setters store the given reference without copying.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.hotel.bean.CampaignHotelListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * A campaign page (RspCampaignBean "info"): banner, texts, and its hotels (businessType 2) or restaurants.
 */
public class LifeCampaignBean implements Serializable {

    @JSONField(name = "bannerUrl")
    private String bannerUrl;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "header")
    private String header;
    @JSONField(name = "description")
    private String description;
    /**
     * Primitive int, so a missing key reads as 0 rather than failing; check this value before
     * picking a list, since the list for the other type may be null.
     */
    @JSONField(name = "businessType")
    private int businessType;
    @JSONField(name = "hotelstoreList")
    private List<CampaignHotelListItemBean> hotelstoreList;
    @JSONField(name = "catestoreList")
    private List<CateLikesItemNewBean> catestoreList;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public List<CampaignHotelListItemBean> getHotelstoreList() {
        return hotelstoreList;
    }

    public void setHotelstoreList(List<CampaignHotelListItemBean> hotelstoreList) {
        this.hotelstoreList = hotelstoreList;
    }

    public List<CateLikesItemNewBean> getCatestoreList() {
        return catestoreList;
    }

    public void setCatestoreList(List<CateLikesItemNewBean> catestoreList) {
        this.catestoreList = catestoreList;
    }
}
