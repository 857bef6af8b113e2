/*
 * Keeps the signed-in user's profile and an online flag in one process-wide instance. The profile
 * is backed by a key-value cache entry "KEY_USERINFO" and a stored object file "mw/data.mw".
 * getUserInfo lazily loads it and never returns null, and setUserInfo merges new data into it and
 * rewrites the cache. getUserState derives NOLOGIN, OFFLINE or ONLINE from the token and the
 * in-memory online flag. doCheckUserStatus and reqSynUserStatus use that state to refresh the
 * profile from the server and report the outcome to a UserStatusListener. Third-party account data
 * and auth codes are written to and removed from two cache instances, CacheHelper.get(context,
 * true) and CacheHelper.get(context), under the same keys.
 */
package com.calvenor.function.login;

import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.cache.CacheHelper;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ObjectStore;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.bean.LoginIntValue;
import com.calvenor.function.mine.bean.RspUserInfo;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.function.mine.bean.eUserStatus;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspWxUserinfo;

import java.util.Date;

/**
 * 管理用户信息，如token及缓存的第三方账号信息
 */
public class UserSessionManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static UserSessionManager instance;
    /**
     * Null until the first getUserInfo call and again after clearUserInfo; every other method goes
     * through getUserInfo to reach it.
     */
    private UserInfo userInfo;
    //是否在线（与服务器）
    private boolean online;
    /**
     * Auth-code keys are this prefix followed by the phone number, so "123" is stored under
     * "AUTH_CODE_123".
     */
    private final String authCodePrefix = "AUTH_CODE_";
    private final String qqUserInfoKey = "KEY_QQ_USERINFO";
    private final String wxUserInfoKey = "KEY_WX_USERINFO";
    private final String aliyUserInfoKey = "KEY_ALIY_USERINFO";
    private final String dpAutoUserInfoKey = "KEY_DP_AUTOMATIC_USERINFO";
    private final String myDpAutoUserInfoKey = "KEY_MY_DP_AUTOMATIC_USERINFO";

    public UserSessionManager() {

    }
    /**
     * Synchronized so that two threads calling this at once cannot each create an instance; the
     * other methods have no locking.
     */
    public static synchronized UserSessionManager getInstance() {
        if (null == instance) {
            instance = new UserSessionManager();
        }

        return instance;
    }
    /*获取数据，通过本地缓存中获取数据，若不存在，则从文件中获取数据*/
    public UserInfo getUserInfo(Context context) {
        if (null != userInfo) {
            return userInfo;
        }

        // Both sources are read whenever memory is empty. The cache value wins when both exist. A
        // value found only in the file is copied into the cache, so the next cold read finds it
        // there.
        UserInfo objectFromCache = (UserInfo) CacheHelper.get(context).getValue("KEY_USERINFO");
        UserInfo objectFromFile = (UserInfo) ObjectStore.getInstance().readObject(context, "mw/data.mw");
        if (null == objectFromCache && null != objectFromFile) {
            CacheHelper.get(context).put("KEY_USERINFO", objectFromFile);
            userInfo = objectFromFile;
        } else if (null != objectFromCache && null == objectFromFile) {
            userInfo = objectFromCache;
        } else if (null != objectFromCache && null != objectFromFile) {
            userInfo = objectFromCache;
        }

        // With nothing stored anywhere, a blank UserInfo is kept in memory but not persisted, so
        // this method never returns null and a blank user has no token, which reads as NOLOGIN.
        if (null == userInfo) {
            userInfo = new UserInfo();
        }

        return userInfo;
    }

    /*更新内存和缓存中的用户信息*/
    public void setUserInfo(Context context, UserInfo userInfo) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> setUserInfo : userInfo=" + userInfo);
        if (null == userInfo) {
            return;
        }

        // Loads the held instance, creating it if needed, and passes the argument to its copy
        // method. That held instance is the object written to the cache below, so this.userInfo is
        // non-null by then.
        UserInfo mUserInfo = getUserInfo(context);
        mUserInfo.copy(userInfo);

        // The head path is taken from the argument rather than from the merged object; the file
        // "mw/data.mw" is not rewritten here, only the cache.
        UserPrefs.getInstance().setUserHeadPath(context, userInfo.getFaceUrl());//保存用户头像地址
        CacheHelper.get(context).put("KEY_USERINFO", this.userInfo);//更新缓存中保存的数据
    }

    /*清除用户信息*/
    public void clearUserInfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> clearUserInfo");

        // Third-party entries are removed first, then memory, the online flag, the cache and the
        // file are cleared. After this, the next getUserInfo finds nothing, builds an empty user
        // and reports NOLOGIN.
        UserPrefs.getInstance().clearUserData(context);
        removeWxUserinfo(context);
        removeQQUserinfo(context);
        removeAliyUserinfo(context);

        this.userInfo = null;
        setOnline(false);

        CacheHelper.get(context).remove("KEY_USERINFO");
        ObjectStore.getInstance().deleteObject(context, "mw/data.mw");
    }

    /*获取当前用户的状态*/
    public eUserStatus getUserState(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> getUserState");

        UserInfo userInfo = getUserInfo(context);
        // A non-empty token means a login exists; the online flag then tells whether the server
        // confirmed it in this process.
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getToken())) {
            if (!isOnline()) {
                return eUserStatus.OFFLINE;
            }
            return eUserStatus.ONLINE;
        }

        return eUserStatus.NOLOGIN;
    }

    /*请求用户信息并保存，无用户信息时清除本地用户*/
    public void reqUserInfo(Context context, HttpCallback<UserInfo> http) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> reqUserInfo");
        // Wraps the caller's callback, turning the RspUserInfo response into its UserInfo; every
        // call on http is guarded because http may be null.
        HttpCallback<RspUserInfo> callback = new HttpCallback<RspUserInfo>() {
            @Override
            public void onSuccess(int statusCode, RspUserInfo rspUserInfo) {
                LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> reqUserInfo ->onSuccess : statusCode=" + statusCode + " rspUserInfo=" + rspUserInfo);
                // Status 0 with a body counts as a server reply for a valid session.
                if (0 == statusCode && null != rspUserInfo) {
                    // A success reply with no user info is treated as logged out: local data is
                    // cleared, so the token becomes empty, and the caller gets onFail(200, 0,
                    // null, null).
                    if (null == rspUserInfo.getInfo()) {
                        clearUserInfo(context);
                        if (null != http)
                            http.onFail(200, statusCode, null, null);
                        return;
                    }

                    // The online flag and profile are updated before the LoginIntValue(1) event is
                    // posted, so receivers calling getUserState already see ONLINE.
                    setOnline(true);
                    setUserInfo(context, rspUserInfo.getInfo());
                    EventBusHelper.getInstance().post(new LoginIntValue(1));
                    if (null != http)
                        http.onSuccess(statusCode, rspUserInfo.getInfo());
                } else {
                    // Any non-zero status is passed on as a failure with HTTP code 200, because
                    // the request itself completed.
                    if (null != http)
                        http.onFail(200, statusCode, null, null);
                }
            }

            @Override
            public void onFail(int httpStatusCode, int statusCode, RspUserInfo rspUserInfo, String message) {
                LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> reqUserInfo ->onFail : statusCode=" + statusCode + " httpCode=" + httpStatusCode);
                if (http != null)
                    http.onFail(httpStatusCode, statusCode, null, message);
            }

            @Override
            public void onFinish() {
                if (null != http)
                    http.onFinish();
            }

        };
        // Asynchronous; everything above runs later through the callback.
        ShopApi.getInstance().getMyProfile(context, callback);
    }

    public void doCheckUserStatus(final Context context, final UserStatusListener listener) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> doCheckUserStatus ");
        // Only OFFLINE leads to a network request; NOLOGIN and ONLINE are answered at once through
        // the listener.
        eUserStatus status = UserSessionManager.getInstance().getUserState(context);
        if (eUserStatus.NOLOGIN == status) {//无登录
            if (null != listener) {
                listener.onNoLogin();
            }
        } else if (eUserStatus.OFFLINE == status) {//离线时请求接口同步
            reqSynUserStatus(context, listener);
        } else {
            //在线状态
            if (null != listener) {
                listener.onOnline();
            }
        }
    }

    /*开始请求接口同步状态*/
    public void reqSynUserStatus(final Context context, final UserStatusListener listener) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> reqSynUserStatus ");
        if (null != listener) {
            // onSyncStart fires before the request is sent, so a listener can show progress that
            // onOnline, onNoLogin or onSyncFailed later ends.
            listener.onSyncStart();
        }
        UserSessionManager.getInstance().reqUserInfo(context, new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(int statusCode, UserInfo userInfo) {
                LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> reqSynUserStatus ->onSuccess : statusCode=" + statusCode + " userInfo=" + userInfo);
                if (null != listener) {
                    listener.onOnline();
                }
            }

            @Override
            public void onFail(int httpStatusCode, int statusCode, UserInfo userInfo, String message) {
                LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> reqSynUserStatus ->onSuccess : statusCode=" + statusCode + " httpCode=" + httpStatusCode);
                if (null != listener) {
                    // Reading the token again separates the two failure paths. If reqUserInfo
                    // cleared the user because the info was null, the token is now empty and
                    // onNoLogin is reported. Otherwise the stored login remains and onSyncFailed
                    // is reported, leaving the state OFFLINE.
                    String token = UserSessionManager.getInstance().getUserInfo(context).getToken();
                    if (TextUtils.isEmpty(token)) {
                        listener.onNoLogin();
                        return;
                    }
                    listener.onSyncFailed();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /*保存用户输入的验证码*/
    public void saveAuthCode(Context context, String tel, String authCode) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> saveAuthCode : tel=" + tel);
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(authCode)) {
            return;
        }
        // The code is written to both cache instances under the same key.
        CacheHelper.get(context, true).put(authCodePrefix + tel, authCode);
        CacheHelper.get(context).put(authCodePrefix + tel, authCode);
    }

    /*清除验证码*/
    public void removeAuthCode(Context context, String authCode) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> removeAuthCode : tel=" + authCode);
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        // The argument is appended to the same prefix that saveAuthCode uses with the phone
        // number, so passing that phone number removes its entry.
        CacheHelper.get(context, true).remove(authCodePrefix + authCode);
        CacheHelper.get(context).remove(authCodePrefix + authCode);
    }

    /*保存微信用户信息到缓存*/
    public void saveWxUserinfo(Context context, RspWxUserinfo rspWxUserinfo) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> saveWxUserinfo");
        if (null == rspWxUserinfo) {
            return;
        }
        CacheHelper.get(context, true).put(wxUserInfoKey, rspWxUserinfo);
        CacheHelper.get(context).put(wxUserInfoKey, rspWxUserinfo);
    }

    /*获取微信缓存用户中信息*/
    public RspWxUserinfo getWxUserinfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> getWxUserinfo");
        // The instance from get(context, true) is checked first. Whichever instance holds a value
        // has it copied into the other, so both agree. Null is returned only when neither has one.
        RspWxUserinfo userinfo = (RspWxUserinfo) CacheHelper.get(context, true).getValue(wxUserInfoKey);
        if (null != userinfo) {
            CacheHelper.get(context).put(wxUserInfoKey, userinfo);//同步两份缓存中的数据
            return userinfo;
        }
        RspWxUserinfo tempUserinfo = (RspWxUserinfo) CacheHelper.get(context).getValue(wxUserInfoKey);
        if (null != tempUserinfo) {
            CacheHelper.get(context, true).put(wxUserInfoKey, tempUserinfo);//同步两份缓存中的数据
            return tempUserinfo;
        }
        return null;
    }

    /*移除微信缓存用户中信息*/
    public void removeWxUserinfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> removeWxUserinfo");
        CacheHelper.get(context, true).remove(wxUserInfoKey);
        CacheHelper.get(context).remove(wxUserInfoKey);
    }

    /*保存QQ用户信息到缓存*/
    public void saveQQUserinfo(Context context, RspQQUserInfo rspQQUserInfo) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> saveQQUserinfo");
        if (null == rspQQUserInfo) {
            return;
        }
        CacheHelper.get(context, true).put(qqUserInfoKey, rspQQUserInfo);
        CacheHelper.get(context).put(qqUserInfoKey, rspQQUserInfo);
    }

    /*获取QQ缓存用户中信息*/
    public RspQQUserInfo getQQUserinfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> getQQUserinfo");
        // Same two-instance lookup and copy-back as getWxUserinfo, for the QQ key.
        RspQQUserInfo userinfo = (RspQQUserInfo) CacheHelper.get(context, true).getValue(qqUserInfoKey);
        if (null != userinfo) {
            CacheHelper.get(context).put(qqUserInfoKey, userinfo);//同步两份缓存中的数据
            return userinfo;
        }
        RspQQUserInfo tempUserinfo = (RspQQUserInfo) CacheHelper.get(context).getValue(qqUserInfoKey);
        if (null != tempUserinfo) {
            CacheHelper.get(context, true).put(qqUserInfoKey, tempUserinfo);//同步两份缓存中的数据
            return tempUserinfo;
        }
        return null;
    }

    /*移除QQ缓存用户中信息*/
    public void removeQQUserinfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> removeQQUserinfo");
        CacheHelper.get(context, true).remove(qqUserInfoKey);
        CacheHelper.get(context).remove(qqUserInfoKey);
    }

    /*保存阿里用户信息到缓存*/
    public void saveAliyUserinfo(Context context, RspAliyAccessTokenInfo rspAliyAccessTokenInfo) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> saveAliyUserinfo");
        // Only the inner Info is stored, which is why getAliyUserinfo returns
        // RspAliyAccessTokenInfo.Info.
        if (null == rspAliyAccessTokenInfo || null == rspAliyAccessTokenInfo.getInfo()) {
            return;
        }
        CacheHelper.get(context, true).put(aliyUserInfoKey, rspAliyAccessTokenInfo.getInfo());
        CacheHelper.get(context).put(aliyUserInfoKey, rspAliyAccessTokenInfo.getInfo());
    }

    /*获取阿里缓存用户中信息*/
    public RspAliyAccessTokenInfo.Info getAliyUserinfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> getAliyUserinfo");
        // Same two-instance lookup and copy-back as getWxUserinfo, for the Aliy key.
        RspAliyAccessTokenInfo.Info userinfo = (RspAliyAccessTokenInfo.Info) CacheHelper.get(context, true).getValue(aliyUserInfoKey);
        if (null != userinfo) {
            CacheHelper.get(context).put(aliyUserInfoKey, userinfo);//同步两份缓存中的数据
            return userinfo;
        }
        RspAliyAccessTokenInfo.Info tempUserinfo = (RspAliyAccessTokenInfo.Info) CacheHelper.get(context).getValue(aliyUserInfoKey);
        if (null != tempUserinfo) {
            CacheHelper.get(context, true).put(aliyUserInfoKey, tempUserinfo);//同步两份缓存中的数据
            return tempUserinfo;
        }
        return null;
    }

    /*移除阿里缓存用户中信息*/
    public void removeAliyUserinfo(Context context) {
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> removeAliyUserinfo");
        CacheHelper.get(context, true).remove(aliyUserInfoKey);
        CacheHelper.get(context).remove(aliyUserInfoKey);
    }

    /*登录成功通知*/
    public void ntfLoginSuc() {
        // Only writes a log line.
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> ntfLoginSuc");
    }

    /*登录失败通知*/
    public void ntfLoginErr() {
        // Only writes a log line.
        LogUtils.debug(AppNavigator.loginTag, "LifeUserManager -> ntfLoginErr");
    }

    /**
     * 在线状态 ：在线（与服务器）
     */
    public void setOnline(boolean online) {
        // Kept in memory only and false in each new process, so a token restored from cache or
        // file reads as OFFLINE until reqUserInfo succeeds.
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    /*是否登录*/
    public boolean isLoggedIn(Context context) {
        eUserStatus state = UserSessionManager.getInstance().getUserState(context);
        // OFFLINE counts as logged in; only a missing or empty token gives false.
        return !(eUserStatus.NOLOGIN == state);
    }

    /*获取用户头像*/
    public String getFaceUrl(Context context) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
        if (null == userInfo) {
            return null;
        }
        // The profile's own URL is preferred; when it is empty, the head path that setUserInfo
        // saved in UserPrefs is returned instead.
        String faceUrl = userInfo.getFaceUrl();
        //登陆后返回的头像地址
        if (!TextUtils.isEmpty(faceUrl)) {
            return faceUrl;
        }
        //本地保存的头像地址
        return UserPrefs.getInstance().getUserHeadPath(context);
    }

    /*获取用户昵称*/
    public String getNickname(Context context) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
        if (null == userInfo) {
            return null;
        }
        return userInfo.getNickname();
    }

    /*获取用户手机号*/
    public String getTelephone(Context context) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
        // There is no null check on userInfo because getUserInfo never returns null; an empty
        // phone number is returned as null.
        if (TextUtils.isEmpty(userInfo.getTelephone())) {
            return null;
        }
        return userInfo.getTelephone();
    }

    public void setBirthday(Context context, Date birthday) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
        if (null == userInfo) {
            return;
        }
        // Changes only the in-memory object; neither the cache nor the file is written here.
        userInfo.setBirthday(birthday);
    }

    public Date getBirthday(Context context) {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
        if (null == userInfo) {
            return null;
        }
        return userInfo.getBirthday();
    }
}
