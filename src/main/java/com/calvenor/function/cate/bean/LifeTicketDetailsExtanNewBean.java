/*
 * Newer version of the ticket detail bundle. Beyond the package bean, ids, praise item and comment
 * count, it also carries a product name, a phone string and a storefront location. The location
 * type is the inner class LifeSfBaseNewBean.RestaurantLocationBase, so each location object keeps
 * a reference to the LifeSfBaseNewBean that created it. Values are filled through setters, and
 * toString prints all eight fields.
 */
package com.calvenor.function.cate.bean;

import com.calvenor.function.common.bean.RspUserPraiseBean;

import java.io.Serializable;

public class LifeTicketDetailsExtanNewBean implements Serializable {

    private LifeWarepagNewBean pagBean;
    private int shopId;
    private String serName;
    private String phone;
    /**
     * Java-serializing this bean also pulls in the enclosing LifeSfBaseNewBean of the location,
     * through the inner class's implicit outer reference.
     */
    private LifeSfBaseNewBean.RestaurantLocationBase locationBase;
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public LifeSfBaseNewBean.RestaurantLocationBase getLocationBase() {
        return locationBase;
    }

    public void setLocationBase(LifeSfBaseNewBean.RestaurantLocationBase locationBase) {
        this.locationBase = locationBase;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    /**
     * Declared partway through the class, but field order has no effect on behaviour here;
     * toString lists these two in its own fixed order.
     */
    private int tagId;
    private int commentCnt;

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    /**
     * The praise item type is nested inside RspUserPraiseBean, unlike the older
     * LifeTicketDetailsExtanBean, which uses LifeUserPraiseItemBean.
     */
    private RspUserPraiseBean.RspUserPraiseItemBean bean;

    public RspUserPraiseBean.RspUserPraiseItemBean getBean() {
        return bean;
    }

    public void setBean(RspUserPraiseBean.RspUserPraiseItemBean bean) {
        this.bean = bean;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public LifeWarepagNewBean getPagBean() {
        return pagBean;
    }

    public void setPagBean(LifeWarepagNewBean pagBean) {
        this.pagBean = pagBean;
    }

    /**
     * Strings are printed in single quotes, and nested objects rely on their own toString. A null
     * pagBean or bean prints as null.
     */
    @Override
    public String toString() {
        return "LifeTicketDetailsExtanNewBean{" +
                "pagBean=" + pagBean +
                ", shopId=" + shopId +
                ", serName='" + serName + '\'' +
                ", phone='" + phone + '\'' +
                ", locationBase=" + locationBase +
                ", tagId=" + tagId +
                ", commentCnt=" + commentCnt +
                ", bean=" + bean +
                '}';
    }
}
