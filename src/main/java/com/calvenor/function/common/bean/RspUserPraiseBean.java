/*
 * Maps one page of reviews from a fastjson reply into three independent parts: a list of review
 * items, a totals object and an average-star object. Each part is filled only from its own key and
 * stays null when that key is missing. Review items keep several overlapping fields as they
 * arrive, such as two avatar strings, two image collections and three date fields, so a reader
 * uses whichever a given reply fills. The nested classes are plain holders; nothing here checks or
 * converts values beyond fastjson's own type mapping.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reviews of a store or goods: the page of reviews under "list", the totals under "list2" and the average star under "list3" (both objects).
 */
public class RspUserPraiseBean implements Serializable {

    /**
     * Null rather than empty when the key is absent, so a caller counting reviews must check for
     * null first.
     */
    @JSONField(name = "list")
    private List<RspUserPraiseItemBean> list;
    /**
     * The key holds a single object, not an array, as this field's type requires; the same goes
     * for list3.
     */
    @JSONField(name = "list2")
    private General list2;
    @JSONField(name = "list3")
    private Summary list3;

    public List<RspUserPraiseItemBean> getList() {
        return list;
    }

    public void setList(List<RspUserPraiseItemBean> list) {
        this.list = list;
    }

    public General getList2() {
        return list2;
    }

    public void setList2(General list2) {
        this.list2 = list2;
    }

    public Summary getList3() {
        return list3;
    }

    public void setList3(Summary list3) {
        this.list3 = list3;
    }

    /**
     * Review totals: how many (count) with the value they were counted under (v).
     */
    public static class General implements Serializable {

        /**
         * Both totals are primitive ints and default to 0 when missing, so a zero count cannot be
         * told apart from an absent one.
         */
        @JSONField(name = "v")
        private int v;
        @JSONField(name = "count")
        private int count;

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * The average star.
     */
    public static class Summary implements Serializable {

        /**
         * A float, so a fractional average such as 4.5 is kept; it reads 0 when absent.
         */
        @JSONField(name = "star")
        private float star;

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }
    }

    /**
     * One review: who wrote it, the stars, the text, the pictures and when; goods or hotel reviews also name what they are about.
     */
    public static class RspUserPraiseItemBean implements Serializable {

        @JSONField(name = "nickName")
        private String nickName;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "faceUrl")
        private String faceUrl;
        @JSONField(name = "faceUri")
        private String faceUri;
        /**
         * A float, so half stars such as 3.5 survive the mapping.
         */
        @JSONField(name = "stars")
        private float stars;
        @JSONField(name = "content")
        private String content;
        /**
         * Plain URL strings, while images holds ImgUriBean entries. The two are filled
         * independently from their own keys, and either may be null.
         */
        @JSONField(name = "imgUrlList")
        private ArrayList<String> imgUrlList;
        @JSONField(name = "images")
        private List<ImgUriBean> images;
        /**
         * createAt, createdAt and praiseAt are three separate keys, each mapped to its own Date.
         * fastjson turns a timestamp number or a date string it recognises into a Date, and any
         * key not present leaves its field null.
         */
        @JSONField(name = "createAt")
        private Date createAt;
        @JSONField(name = "createdAt")
        private Date createdAt;
        @JSONField(name = "praiseAt")
        private Date praiseAt;
        /**
         * The annotation fixes the JSON key, so renaming this field or its accessors getGoods_name
         * and setGoods_name does not change what is read.
         */
        @JSONField(name = "goods_name")
        private String goods_name;
        /**
         * Null when the reply carries no hotel fields; the same holds for hotelThumbPicURL.
         */
        @JSONField(name = "hotelName")
        private String hotelName;
        @JSONField(name = "hotelThumbPicURL")
        private String hotelThumbPicURL;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getFaceUri() {
            return faceUri;
        }

        public void setFaceUri(String faceUri) {
            this.faceUri = faceUri;
        }

        public float getStars() {
            return stars;
        }

        public void setStars(float stars) {
            this.stars = stars;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<String> getImgUrlList() {
            return imgUrlList;
        }

        public void setImgUrlList(ArrayList<String> imgUrlList) {
            this.imgUrlList = imgUrlList;
        }

        public List<ImgUriBean> getImages() {
            return images;
        }

        public void setImages(List<ImgUriBean> images) {
            this.images = images;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }

        public Date getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Date createdAt) {
            this.createdAt = createdAt;
        }

        public Date getPraiseAt() {
            return praiseAt;
        }

        public void setPraiseAt(Date praiseAt) {
            this.praiseAt = praiseAt;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getHotelThumbPicURL() {
            return hotelThumbPicURL;
        }

        public void setHotelThumbPicURL(String hotelThumbPicURL) {
            this.hotelThumbPicURL = hotelThumbPicURL;
        }
    }
}
