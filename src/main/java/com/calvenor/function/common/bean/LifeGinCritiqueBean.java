/*
 * Holds a hotel's review page as fastjson decodes it. star is the overall rating as text,
 * evaluationStatistics gives one count per review type, and evaluationList carries the reviews
 * themselves, each with face URL, nick name, float stars, timestamp, text and a list of ImgUriBean
 * images. The nested classes are static and Serializable like the outer one, so the whole tree can
 * be passed on in one piece. Missing lists and texts stay null, and missing numbers stay 0.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel review summary (RspGinCritiqueBean "info"): average star, counts per review type and the reviews.
 */
public class LifeGinCritiqueBean implements Serializable {

    /**
     * The average star comes as a String, unlike the float stars of each review, so it has to be
     * parsed before any arithmetic; the bean stores whatever text arrives, numeric or not.
     */
    @JSONField(name = "star")
    private String star;
    @JSONField(name = "evaluationStatistics")
    private List<EvaluationStatisticsBean> evaluationStatistics;
    @JSONField(name = "evaluationList")
    private List<EvaluationListBean> evaluationList;

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public List<EvaluationStatisticsBean> getEvaluationStatistics() {
        return evaluationStatistics;
    }

    public void setEvaluationStatistics(List<EvaluationStatisticsBean> evaluationStatistics) {
        this.evaluationStatistics = evaluationStatistics;
    }

    public List<EvaluationListBean> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<EvaluationListBean> evaluationList) {
        this.evaluationList = evaluationList;
    }

    /**
     * One hotel review; createdAt is in ms.
     */
    public static class EvaluationListBean implements Serializable {

        @JSONField(name = "faceUrl")
        private String faceUrl;
        @JSONField(name = "nickName")
        private String nickName;
        /**
         * float, so half stars such as 4.5 survive decoding; a review without the key reads as 0.
         */
        @JSONField(name = "stars")
        private float stars;
        /**
         * Kept as a long because epoch milliseconds, already above 10^12, overflow an int's limit
         * of 2^31 − 1.
         */
        @JSONField(name = "createdAt")
        private long createdAt;
        @JSONField(name = "content")
        private String content;
        @JSONField(name = "images")
        private List<ImgUriBean> images;

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public float getStars() {
            return stars;
        }

        public void setStars(float stars) {
            this.stars = stars;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ImgUriBean> getImages() {
            return images;
        }

        public void setImages(List<ImgUriBean> images) {
            this.images = images;
        }
    }

    /**
     * How many reviews there are of one type.
     */
    public static class EvaluationStatisticsBean implements Serializable {

        /**
         * Each entry is one (type, totalNum) pair; match on type, since nothing here fixes the
         * order or completeness of the list.
         */
        @JSONField(name = "type")
        private int type;
        @JSONField(name = "totalNum")
        private int totalNum;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
