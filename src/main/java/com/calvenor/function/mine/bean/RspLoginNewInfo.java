/*
 * Login response model: the JSON object under info is read into an Info holding the user's
 * account, profile and binding fields. Info is a non-static inner class, so each instance is tied
 * to an enclosing RspLoginNewInfo. Every field is tied to a JSON key by @JSONField and exposed
 * through a plain getter and setter, with no checks or conversion beyond what fastjson does when
 * parsing. Reference fields stay null and int fields stay 0 when their key is missing from the
 * response.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class RspLoginNewInfo implements Serializable {

    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public class Info implements Serializable {
        @JSONField(name = "uid")
        private int uid;
        @JSONField(name = "userName")
        private String userName;
        @JSONField(name = "faceUrl")
        private String faceUrl;
        @JSONField(name = "status")
        private int status;
        @JSONField(name = "telephone")
        private String telephone;
        @JSONField(name = "nickName")
        private String nickName;
        /**
         * Unlike RspCouponMallBean.Info, which reads createdAt, this key is createAt; both parse
         * into a Date.
         */
        @JSONField(name = "createAt")
        private Date createAt;
        @JSONField(name = "password")
        private String password;
        /**
         * Held as the raw String from the response, while lastAt just below is parsed into a Date;
         * nothing here converts between the two.
         */
        @JSONField(name = "banAt")
        private String banAt;
        @JSONField(name = "lastAt")
        private Date lastAt;
        /**
         * The qq, sina and wx open id, face URL and nickname fields come in parallel groups, one
         * per third-party account, and each is an independent String.
         */
        @JSONField(name = "qqOpenId")
        private String qqOpenId;
        @JSONField(name = "sinaOpenId")
        private String sinaOpenId;
        @JSONField(name = "wxOpenId")
        private String wxOpenId;
        @JSONField(name = "banTime")
        private int banTime;
        /**
         * The JSON key keeps the is prefix, while the accessors isHasTransPassword and
         * setHasTransPassword follow the boolean bean form, so the annotation is what fixes the
         * key name.
         */
        @JSONField(name = "isHasTransPassword")
        private boolean isHasTransPassword;
        @JSONField(name = "lrPoint")
        private int lrPoint;
        @JSONField(name = "token")
        private String token;
        @JSONField(name = "qqFaceUrl")
        private String qqFaceUrl;
        @JSONField(name = "sinaFaceUrl")
        private String sinaFaceUrl;
        @JSONField(name = "wxFaceUrl")
        private String wxFaceUrl;
        @JSONField(name = "qqNickName")
        private String qqNickName;
        @JSONField(name = "sinaNickName")
        private String sinaNickName;
        /**
         * The key and field spell Nickname with a lowercase n, unlike qqNickName and sinaNickName,
         * and the accessors follow that spelling.
         */
        @JSONField(name = "wxNickname")
        private String wxNickname;
        /**
         * Kept as a String rather than a Date, so any formatting is left to the caller.
         */
        @JSONField(name = "birthday")
        private String birthday;
        @JSONField(name = "gender")
        private int gender;
        /**
         * tenantFlag and gender are ints with no constants or checks here; 0 is what a missing key
         * leaves.
         */
        @JSONField(name = "tenantFlag")
        private int tenantFlag;

        /**
         * The accessors are not in field order; each one only reads or writes its own field.
         */
        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getWxOpenId() {
            return wxOpenId;
        }

        public void setWxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public String getWxFaceUrl() {
            return wxFaceUrl;
        }

        public void setWxFaceUrl(String wxFaceUrl) {
            this.wxFaceUrl = wxFaceUrl;
        }

        public int getTenantFlag() {
            return tenantFlag;
        }

        public void setTenantFlag(int tenantFlag) {
            this.tenantFlag = tenantFlag;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getSinaOpenId() {
            return sinaOpenId;
        }

        public void setSinaOpenId(String sinaOpenId) {
            this.sinaOpenId = sinaOpenId;
        }

        public int getBanTime() {
            return banTime;
        }

        public void setBanTime(int banTime) {
            this.banTime = banTime;
        }

        public String getQqFaceUrl() {
            return qqFaceUrl;
        }

        public void setQqFaceUrl(String qqFaceUrl) {
            this.qqFaceUrl = qqFaceUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getWxNickname() {
            return wxNickname;
        }

        public void setWxNickname(String wxNickname) {
            this.wxNickname = wxNickname;
        }

        public String getQqOpenId() {
            return qqOpenId;
        }

        public void setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getQqNickName() {
            return qqNickName;
        }

        public void setQqNickName(String qqNickName) {
            this.qqNickName = qqNickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * lrPoint is returned as stored; no point arithmetic happens in this class.
         */
        public int getLrPoint() {
            return lrPoint;
        }

        public void setLrPoint(int lrPoint) {
            this.lrPoint = lrPoint;
        }

        public String getSinaNickName() {
            return sinaNickName;
        }

        public void setSinaNickName(String sinaNickName) {
            this.sinaNickName = sinaNickName;
        }

        /**
         * token is returned as received; this class never creates or clears it.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getBanAt() {
            return banAt;
        }

        public void setBanAt(String banAt) {
            this.banAt = banAt;
        }

        public Date getLastAt() {
            return lastAt;
        }

        public void setLastAt(Date lastAt) {
            this.lastAt = lastAt;
        }

        public boolean isHasTransPassword() {
            return isHasTransPassword;
        }

        /**
         * Takes hasTransPassword and writes the isHasTransPassword field, pairing with the
         * isHasTransPassword() getter above.
         */
        public void setHasTransPassword(boolean hasTransPassword) {
            isHasTransPassword = hasTransPassword;
        }

        public String getSinaFaceUrl() {
            return sinaFaceUrl;
        }

        public void setSinaFaceUrl(String sinaFaceUrl) {
            this.sinaFaceUrl = sinaFaceUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
