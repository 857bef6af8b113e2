/*
 * Holds the signed-in user's profile, credentials and flags as one Serializable object: ids,
 * tokens and keys, wallet balance, third-party account bindings, verification and password states,
 * merchant and broker roles, and notification switches. The id and uid fields are kept equal,
 * because setId and setUid each write both. copy merges a fresher UserInfo into this one and
 * overwrites most fields. It keeps the existing tokens, key, time offset, login source and address
 * when the incoming values are empty, non-positive, zero or null. The bank card and transaction
 * password flags each have two accessor pairs over one backing field, so either name reads or
 * writes the same value.
 */
package com.calvenor.function.mine.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class UserInfo implements Serializable {
    public static final String KEY_USERINFO = "KEY_USERINFO";

    private String                 username;                                  // Android系统需要的
    private int                    id;                                        // 用户Id
    private String                 token;                                     // 调用接口的token
    private String                 securityKey;                               // 解密密钥
    private int                    loginFrom;                                 // 登录来源
    private int                    tokenStatus;                               // token可用标识
    private float                  balance;                                   // 钱包余额
    private String                 nickname;                                  // 微信昵称
    private int                    gender;                                    // 性别（0：男，1：女）
    private String                 faceUrl;                                   // 微信头像
    private String                 telephone;                                 // 电话
    private int                    isBindQq;                                  // 是否绑定腾讯账号；1：是，0：否
    private String                 qqNickname;                                // 腾讯账号昵称
    private String                 qqFaceUrl;                                 // 腾讯账号用户头像
    private int                    isBindWx;                                  // 是否绑定微信账号；1：是，0：否
    private String                 wxNickname;                                // 微信账号昵称
    private String                 wxFaceUrl;                                 // 微信账号用户头像
    private int                    isBindAlipay;                              // 是否绑定支付宝账号；1：是，0：否
    private String                 alipayNickname;                            // 支付宝账号昵称
    private String                 alipayFaceUrl;                             // 支付宝账号用户头像

    /**
     * Only ever replaced by a non-null value, because setAddress ignores null; once set, no setter
     * can clear it.
     */
    private Address                address;                                   // 用户默认收货地址
    private int                    type;                                      // 用户类型：0-普通用户，1-蓝V用户
    private int                    isRealName;                                // 是否实名认证 ；1：是，0：否
    private int                    realStatus;                                // 实名认证状态；0：待审核，1：通过，2：未通过
    private int                    hasLoginPwd;                               // 是否设置登录密码；1：是，0：否
    private Date                   birthday;                                  // 生日
    private String                 password;                                  // 登录密码
    private boolean                isHasTransPassword;                        // 是否设置交易密码
    private Date                   lastAt;                                    // 上次登录时间
    private boolean                isTenant;                                  // 是否为商户 默认为false
    private boolean                isTenantBroker;                            // 是否为商圈经纪人 默认为false
    private int                    brokerMembership;                          // 商圈经纪人会员类型 默认为0
    /**
     * setId and setUid each write both this field and id, so reading either gives the last value
     * set through either setter.
     */
    private int                    uid;                                       // 用户id
    private String                 wxOpenId;                                  // 微信openId
    private String                 sinaOpenId;                                // 新浪openId
    private String                 qqOpenId;                                  // qqOpenId
    private String                 alipayOpenid;                              // 支付宝openid
    private boolean                isHasBankCard;                             // 是否绑定银行卡
    private boolean                isHasDefaultAddress;                       // 是否绑定默认收货地址
    private String                 referrerUid;                               // 邀请人的uid,获取不到为0或者""
    private String                 referrerPhone;                             // 邀请人的手机号，获取不到为""
    /**
     * copy overwrites this only when the incoming value is above 0.
     */
    private long                   webProxyTimeDiffMills;                     // webproxy 登录token成功时候的客户服务器时差
    private String                 webProxyToken;                             // webproxy token
    private String                 brokerMembershipIcon;                      // 经纪人图标
    /**
     * All three notification switches default to false, are carried over by copy and are printed
     * by toString.
     */
    private boolean              notificationImPush;
    private boolean notificationSystemMsg;
    private boolean notificationInnerMsg;

    /**
     * 是否绑定银行卡
     *
     * @return
     */
    public boolean isHasBankCard() {
        // Reads the same field as isIsHasBankCard, and setHasBankCard and setIsHasBankCard both
        // write it; copy fills it through setIsHasBankCard.
        return isHasBankCard;
    }

    public void setHasBankCard(boolean isHasBankCard) {
        this.isHasBankCard = isHasBankCard;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(int isBindWx) {
        this.isBindWx = isBindWx;
    }

    public int getIsBindQq() {
        return isBindQq;
    }

    public void setIsBindQq(int isBindQq) {
        this.isBindQq = isBindQq;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getWxFaceUrl() {
        return wxFaceUrl;
    }

    public void setWxFaceUrl(String wxFaceUrl) {
        this.wxFaceUrl = wxFaceUrl;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getQqFaceUrl() {
        return qqFaceUrl;
    }

    public void setQqFaceUrl(String qqFaceUrl) {
        this.qqFaceUrl = qqFaceUrl;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        // Null is ignored rather than stored, so copying from a source without an address keeps
        // the current one, and passing null cannot clear it.
        if (address == null) {
            return;
        }

        this.address = address;
    }

    public int getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(int tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWebProxyToken() {
        return webProxyToken;
    }

    public void setWebProxyToken(String webProxyToken) {
        this.webProxyToken = webProxyToken;
    }

    public long getWebProxyTimeDiffMills() {
        return webProxyTimeDiffMills;
    }

    public void setWebProxyTimeDiffMills(long webProxyTimeDiffMills) {
        this.webProxyTimeDiffMills = webProxyTimeDiffMills;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public int getId() {
        return id;
    }

    /**
     * Writes both id and uid; for example setId(42) makes getId and getUid both return 42,
     * replacing any earlier uid.
     */
    public void setId(int id) {
        this.id = id;
        this.uid = id;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Mirrors setId in the other direction. copy uses setId alone, so the source's uid reaches
     * this object only through the source's id.
     */
    public void setUid(int uid) {
        this.uid = uid;
        this.id = uid;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * isHasTransPassword and isIsHasTransPassword read one field, and setHasTransPassword and
     * setIsHasTransPassword both write it.
     */
    public boolean isHasTransPassword() {
        return isHasTransPassword;
    }

    public void setHasTransPassword(boolean isHasTransPassword) {
        this.isHasTransPassword = isHasTransPassword;
    }

    public boolean isIsHasTransPassword() {
        return isHasTransPassword;
    }

    public void setIsHasTransPassword(boolean isHasTransPassword) {
        this.isHasTransPassword = isHasTransPassword;
    }

    public Date getLastAt() {
        return lastAt;
    }

    public void setLastAt(Date lastAt) {
        this.lastAt = lastAt;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getSinaOpenId() {
        return sinaOpenId;
    }

    public void setSinaOpenId(String sinaOpenId) {
        this.sinaOpenId = sinaOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getAlipayOpenid() {
        return alipayOpenid;
    }

    public void setAlipayOpenid(String alipayOpenid) {
        this.alipayOpenid = alipayOpenid;
    }

    /**
     * Merges the source into this object in place; the source must be non-null, since its getters
     * are called without a check. password, lastAt, type, the four open ids and isBingHving are
     * not copied and keep their current values.
     */
    public void copy(UserInfo userInfo) {

        // Balance, names, avatars and binding flags are overwritten even when the source holds
        // null or 0, unlike the guarded fields further down.
        this.setBalance(userInfo.getBalance());
        this.setNickname(userInfo.getNickname());
        this.setGender(userInfo.getGender());
        this.setFaceUrl(userInfo.getFaceUrl());
        this.setUsername(userInfo.getUsername());
        this.setIsBindWx(userInfo.getIsBindWx());
        this.setIsBindQq(userInfo.getIsBindQq());
        this.setWxNickname(userInfo.getWxNickname());
        this.setWxFaceUrl(userInfo.getWxFaceUrl());
        this.setQqNickname(userInfo.getQqNickname());
        this.setQqFaceUrl(userInfo.getQqFaceUrl());
        // Goes through setAddress, which skips null, so a source without an address leaves the
        // current address in place.
        this.setAddress(userInfo.getAddress());
        this.setTokenStatus(userInfo.getTokenStatus());
        // TextUtils.isEmpty is true for null and for a zero-length string, so a source without a
        // token, web proxy token or key keeps the existing value instead of wiping it.
        if (!TextUtils.isEmpty(userInfo.getToken()))
            this.setToken(userInfo.getToken());
        if (!TextUtils.isEmpty(userInfo.getWebProxyToken()))
            this.setWebProxyToken(userInfo.getWebProxyToken());
        if (!TextUtils.isEmpty(userInfo.getSecurityKey()))
            this.setSecurityKey(userInfo.getSecurityKey());
        // Only positive offsets replace the stored one: with 1500 stored, an incoming 0 or -200
        // leaves 1500, while 300 replaces it.
        if (userInfo.getWebProxyTimeDiffMills() > 0)
            this.setWebProxyTimeDiffMills(userInfo.getWebProxyTimeDiffMills());

        // setId also writes uid, so after copy both fields equal the source's id.
        this.setId(userInfo.getId());
        this.setTelephone(userInfo.getTelephone());

        // A loginFrom of 0 in the source is treated as unset and leaves the current value.
        if (userInfo.getLoginFrom() != 0)
            this.setLoginFrom(userInfo.getLoginFrom());

        this.setAlipayFaceUrl(userInfo.getAlipayFaceUrl());
        this.setAlipayNickname(userInfo.getAlipayNickname());
        this.setIsBindAlipay(userInfo.getIsBindAlipay());
        this.setIsRealName(userInfo.getIsRealName());
        this.setHasLoginPwd(userInfo.getHasLoginPwd());
        // Copies the same Date reference, not a clone, so a later change to that Date object shows
        // through both UserInfo instances.
        this.setBirthday(userInfo.getBirthday());
        this.setRealStatus(userInfo.getRealStatus());
        this.setIsTenant(userInfo.isTenant());
        this.setIsTenantBroker(userInfo.isIsTenantBroker());
        this.setBrokerMembership(userInfo.getBrokerMembership());
        this.setIsHasBankCard(userInfo.isHasBankCard());
        this.setIsHasDefaultAddress(userInfo.isIsHasDefaultAddress());
        this.setReferrerUid(userInfo.getReferrerUid());
        this.setReferrerPhone(userInfo.getReferrerPhone());
        this.setBrokerMembershipIcon(userInfo.getBrokerMembershipIcon());
        this.setIsHasTransPassword(userInfo.isHasTransPassword());
        this.setNotificationImPush(userInfo.isNotificationImPush());
        this.setNotificationSystemMsg(userInfo.isNotificationSystemMsg());
        this.setNotificationInnerMsg(userInfo.isNotificationInnerMsg());
    }

    public int getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(int loginFrom) {
        this.loginFrom = loginFrom;
    }

    public int getType() {
        return type;
    }

    public int getIsBindAlipay() {
        return isBindAlipay;
    }

    public void setIsBindAlipay(int isBindAlipay) {
        this.isBindAlipay = isBindAlipay;
    }

    public String getAlipayNickname() {
        return alipayNickname;
    }

    public void setAlipayNickname(String alipayNickname) {
        this.alipayNickname = alipayNickname;
    }

    public String getAlipayFaceUrl() {
        return alipayFaceUrl;
    }

    public void setAlipayFaceUrl(String alipayFaceUrl) {
        this.alipayFaceUrl = alipayFaceUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }

    public int getHasLoginPwd() {
        return hasLoginPwd;
    }

    public void setHasLoginPwd(int hasLoginPwd) {
        this.hasLoginPwd = hasLoginPwd;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getReferrerUid() {
        return referrerUid;
    }

    public void setReferrerUid(String referrerUid) {
        this.referrerUid = referrerUid;
    }

    public boolean isTenant() {
        return isTenant;
    }

    public void setIsTenant(boolean tenant) {
        isTenant = tenant;
    }

    public boolean isIsTenantBroker() {
        return isTenantBroker;
    }

    public void setIsTenantBroker(boolean tenantBroker) {
        isTenantBroker = tenantBroker;
    }

    public int getBrokerMembership() {
        return brokerMembership;
    }

    public void setBrokerMembership(int brokerMembership) {
        this.brokerMembership = brokerMembership;
    }

    public String getBrokerMembershipIcon() {
        return brokerMembershipIcon;
    }

    public void setBrokerMembershipIcon(String brokerMembershipIcon) {
        this.brokerMembershipIcon = brokerMembershipIcon;
    }

    public boolean isIsHasBankCard() {
        return isHasBankCard;
    }

    public void setIsHasBankCard(boolean isHasBankCard) {
        this.isHasBankCard = isHasBankCard;
    }

    public boolean isIsHasDefaultAddress() {
        return isHasDefaultAddress;
    }

    public void setIsHasDefaultAddress(boolean isHasDefaultAddress) {
        this.isHasDefaultAddress = isHasDefaultAddress;
    }

    public String getReferrerPhone() {
        return referrerPhone;
    }

    public void setReferrerPhone(String referrerPhone) {
        this.referrerPhone = referrerPhone;
    }

    /**
     * True when any of isBindWx, isBindQq or isBindAlipay equals exactly 1; for example 0, 0, 1
     * gives true, while a flag value such as 2 counts as unbound.
     */
    public boolean getIsBindThird() {
        return isBindWx == 1 || isBindQq == 1 || isBindAlipay == 1;
    }

    /**
     * Appears in neither copy nor toString, so it keeps its own value through a merge and never
     * shows in the string form.
     */
    private boolean isBingHving;


    public boolean isBingHving() {
        return isBingHving;
    }

    public void setBingHving(boolean bingHving) {
        isBingHving = bingHving;
    }

    public boolean isNotificationImPush() {
        return notificationImPush;
    }

    public void setNotificationImPush(boolean notificationImPush) {
        this.notificationImPush = notificationImPush;
    }

    public boolean isNotificationSystemMsg() {
        return notificationSystemMsg;
    }

    public void setNotificationSystemMsg(boolean notificationSystemMsg) {
        this.notificationSystemMsg = notificationSystemMsg;
    }

    public boolean isNotificationInnerMsg() {
        return notificationInnerMsg;
    }

    public void setNotificationInnerMsg(boolean notificationInnerMsg) {
        this.notificationInnerMsg = notificationInnerMsg;
    }

    @Override
    public String toString() {
        // Lists nearly every field but leaves out uid, webProxyToken, webProxyTimeDiffMills,
        // brokerMembershipIcon and isBingHving. Null references print as null, and birthday prints
        // through Date's own toString inside quotes.
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", id=" + id +
                ", token='" + token + '\'' +
                ", securityKey='" + securityKey + '\'' +
                ", loginFrom=" + loginFrom +
                ", tokenStatus=" + tokenStatus +
                ", balance=" + balance +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", faceUrl='" + faceUrl + '\'' +
                ", telephone='" + telephone + '\'' +
                ", isBindQq=" + isBindQq +
                ", qqNickname='" + qqNickname + '\'' +
                ", qqFaceUrl='" + qqFaceUrl + '\'' +
                ", isBindWx=" + isBindWx +
                ", wxNickname='" + wxNickname + '\'' +
                ", wxFaceUrl='" + wxFaceUrl + '\'' +
                ", isBindAlipay=" + isBindAlipay +
                ", alipayNickname='" + alipayNickname + '\'' +
                ", alipayFaceUrl='" + alipayFaceUrl + '\'' +
                ", address=" + address +
                ", type=" + type +
                ", isRealName=" + isRealName +
                ", realStatus=" + realStatus +
                ", hasLoginPwd=" + hasLoginPwd +
                ", birthday='" + birthday + '\'' +
                ", password='" + password + '\'' +
                ", isHasTransPassword='" + isHasTransPassword + '\'' +
                ", lastAt=" + lastAt +
                ", isTenant=" + isTenant +
                ", isTenantBroker=" + isTenantBroker +
                ", brokerMembership=" + brokerMembership +
                ", wxOpenId='" + wxOpenId + '\'' +
                ", sinaOpenId='" + sinaOpenId + '\'' +
                ", qqOpenId='" + qqOpenId + '\'' +
                ", alipayOpenid='" + alipayOpenid + '\'' +
                ", isHasBankCard=" + isHasBankCard +
                ", isHasDefaultAddress=" + isHasDefaultAddress +
                ", referrerUid='" + referrerUid + '\'' +
                ", referrerPhone='" + referrerPhone + '\'' +
                ", notificationImPush="+notificationImPush+
                ", notificationInnerMsg="+notificationInnerMsg+
                ", notificationSystemMsg="+notificationSystemMsg+
                '}';
    }
}
