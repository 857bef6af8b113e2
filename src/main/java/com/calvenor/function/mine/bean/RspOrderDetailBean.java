/*
 * Order detail model filled by fastjson from the JSON keys named in each annotation, covering the
 * storefront, its location and images, order and payment state, points settings and two lists of
 * detail items. Besides plain accessors it adds two pieces of logic. getIconUrl picks which cover
 * image URL to load from the network type and a stored preference. deinit drops the strings, the
 * payInfo bean and the orderItems list. After deinit the cleared getters return null and
 * getIconUrl returns null, while primitive fields keep their values.
 */
package com.calvenor.function.mine.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.dk.frame.utils.NetworkUtils;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.function.common.bean.LifeGoodsDetailPayInfoBean;

import java.io.Serializable;
import java.util.List;

public class RspOrderDetailBean implements Serializable {
    @JSONField(name = "storefrontName")
    private String storefrontName;  //商户名
    @JSONField(name = "storefrontId")
    private int storefrontId;
    @JSONField(name = "address")
    private String address;  //地址
    @JSONField(name = "longitude")
    private double longitude;  //经度
    @JSONField(name = "latitude")
    private double latitude;  //纬度
    @JSONField(name = "shortDescript")
    private String shortDescript;  //一句话描述
    @JSONField(name = "detailDescript")
    private String detailDescript;  //详情描述
    @JSONField(name = "coverImgUrl")
    private String coverImgUrl;  //商户的图片
    @JSONField(name = "coverBigImgUrl") // 大图
    private String coverBigImgUrl;  //大图图片
    @JSONField(name = "phone")
    private String phone; //电话
    @JSONField(name = "praiseStatus")
    private int praiseStatus; //点赞状态
    @JSONField(name = "sales")
    private int sales;//销量
    /**
     * orderStatus and payStatus are separate ints from the response; nothing in this class relates
     * them.
     */
    @JSONField(name = "orderStatus")
    private int orderStatus;
    @JSONField(name = "star")
    private String star; //几颗星星
    @JSONField(name = "price")
    private float price ;
    @JSONField(name = "payInfo")
    private LifeGoodsDetailPayInfoBean payInfo;
    /**
     * orderItems and goodsDetail share the element type LifeOrderDetailItemsBean but come from
     * different keys; only orderItems is released by deinit.
     */
    @JSONField(name = "orderItems")
    private List<LifeOrderDetailItemsBean> orderItems;
    @JSONField(name = "goodsDetail")
    private List<LifeOrderDetailItemsBean> goodsDetail;
    @JSONField(name = "brokerRewardPointsPayPercent")
    private float brokerRewardPointsPayPercent;  //积分比列
    @JSONField(name = "isLockPoints")
    private int isLockPoints;  //是否锁分
    /**
     * The JSON key is consumptionPoints, while the field and its accessors are named points.
     */
    @JSONField(name = "consumptionPoints")
    private int points; //消费积分
    @JSONField(name = "virtualPoints")
    private int virtualPoints; //虚拟积分
    @JSONField(name = "businessType")
    private int businessType;//业务类型
    @JSONField(name = "payStatus")
    private int payStatus; //支付状态

    /**
     * Releases references: seven String fields are set to null, payInfo is told to deinit itself
     * before the field is cleared, and each orderItems element gets destory() before the list is
     * dropped. The null checks let this run on a bean whose response lacked payInfo or orderItems.
     * Calling it a second time does no further work, because both are null by then.
     */
    public void deinit() {
        this.storefrontName = null;
        this.address = null;
        this.shortDescript = null;
        this.detailDescript = null;
        this.coverImgUrl = null;
        this.coverBigImgUrl = null;
        this.phone = null;
        if (payInfo != null) {
            // Called before payInfo is nulled, since afterwards there is no reference left to
            // reach it.
            payInfo.deinit();
            payInfo = null;
        }
        if (orderItems != null) {
            // Each item is destroyed while the list is still reachable; clearing the field first
            // would skip them.
            for (LifeOrderDetailItemsBean item : orderItems) {
                item.destory();
            }
            orderItems = null;
        }
    }

    /**
     * 根据网络状态以及图片开关状态来判断下载大图或者小图
     */
    public String getIconUrl(Context context) {
        // On Wi-Fi the large image URL is returned whatever the preference says, e.g. Wi-Fi with
        // the switch on still yields coverBigImgUrl.
        if (NetworkUtils.isWifi(context))
            return coverBigImgUrl;
        // Read only when not on Wi-Fi; the value comes from UserPrefs for this context.
        boolean wifiPicSwitchOn = UserPrefs.getInstance().isWifiPicSwitchOn(context);
        // Off Wi-Fi with the switch on, the method returns null rather than any URL, so callers
        // must handle a null result.
        if (wifiPicSwitchOn)
            return null;
        // Off Wi-Fi with the switch off, the small cover image URL is used; it is also null if the
        // response had no coverImgUrl or deinit ran.
        return coverImgUrl;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
    }

    public int getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(int storefrontId) {
        this.storefrontId = storefrontId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getShortDescript() {
        return shortDescript;
    }

    public void setShortDescript(String shortDescript) {
        this.shortDescript = shortDescript;
    }

    public String getDetailDescript() {
        return detailDescript;
    }

    public void setDetailDescript(String detailDescript) {
        this.detailDescript = detailDescript;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCoverBigImgUrl() {
        return coverBigImgUrl;
    }

    public void setCoverBigImgUrl(String coverBigImgUrl) {
        this.coverBigImgUrl = coverBigImgUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public List<LifeOrderDetailItemsBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<LifeOrderDetailItemsBean> orderItems) {
        this.orderItems = orderItems;
    }

    public LifeGoodsDetailPayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(LifeGoodsDetailPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public List<LifeOrderDetailItemsBean> getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(List<LifeOrderDetailItemsBean> goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public float getBrokerRewardPointsPayPercent() {
        return brokerRewardPointsPayPercent;
    }

    public void setBrokerRewardPointsPayPercent(float brokerRewardPointsPayPercent) {
        this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
    }

    public int getIsLockPoints() {
        return isLockPoints;
    }

    public void setIsLockPoints(int isLockPoints) {
        this.isLockPoints = isLockPoints;
    }

    /**
     * Returns the value read from the consumptionPoints key.
     */
    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getVirtualPoints() {
        return virtualPoints;
    }

    public void setVirtualPoints(int virtualPoints) {
        this.virtualPoints = virtualPoints;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
