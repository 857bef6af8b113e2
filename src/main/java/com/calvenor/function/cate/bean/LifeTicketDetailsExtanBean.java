/*
 * Bundles the values a ticket detail view passes around: a package bean, shop and tag ids, one
 * user praise item and a comment count. It has no JSON annotations and is filled only through its
 * setters. For Java serialization to succeed, the referenced bean types must be Serializable too.
 */
package com.calvenor.function.cate.bean;

import java.io.Serializable;

public class LifeTicketDetailsExtanBean implements Serializable {

    /**
     * Both object fields start as null and stay that way until set, so readers must null-check
     * getPagBean() and getBean().
     */
    private LifeWarepagItemBean pagBean;
    private int shopId;
    private int tagId;
    private LifeUserPraiseItemBean bean;
    private int commentCnt;

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public LifeUserPraiseItemBean getBean() {
        return bean;
    }

    public void setBean(LifeUserPraiseItemBean bean) {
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

    public LifeWarepagItemBean getPagBean() {
        return pagBean;
    }

    public void setPagBean(LifeWarepagItemBean pagBean) {
        this.pagBean = pagBean;
    }
}
