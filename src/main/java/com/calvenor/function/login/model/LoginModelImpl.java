/*
 * Runs each login flow and sends every backend login reply through one shared HttpCallback,
 * telLoginCallback. The QQ, WeChat and loginAliyun flows first obtain provider auth from
 * ThirdLoginManager, store the provider's user info in UserSessionManager, then call ShopApi.login
 * with the provider's id; loginByPhone calls ShopApi.login directly, and registerByPhone calls
 * ShopApi.register and logs in only after it succeeds. Each entry method overwrites the fields
 * loginCallback, loginType and, for phone flows, phone, so telLoginCallback reports to the
 * callback and type set by the most recent call. Outcomes reach the caller's LoginCallback and, on
 * most paths, UserSessionManager's ntfLoginSuc or ntfLoginErr.
 */
package com.calvenor.function.login.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.LoginCallback;
import com.calvenor.function.login.LoginConfig;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.EnabledFlagBean;
import com.calvenor.function.mine.bean.RspLoginInfo;
import com.calvenor.function.mine.bean.RspRegisterInfo;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspWxUserinfo;

public class LoginModelImpl implements LoginModel {
    /**
     * Handles the reply of every ShopApi.login call made here; built once in the constructor so it
     * exists before any entry method runs.
     */
    private HttpCallback<RspLoginInfo> telLoginCallback;
    /**
     * Caller callback of the most recent entry call, read only by telLoginCallback; the provider
     * callbacks use the method parameter they capture instead. May be null, and every use checks
     * it.
     */
    private LoginCallback<RspLoginInfo> loginCallback;
    /**
     * Set only by the two phone flows; telLoginCallback uses it to remove the saved auth code on
     * status 941103. A third-party login leaves whatever an earlier phone call stored here, or
     * null.
     */
    private String phone;
    /**
     * Flow type: 1 phone, 2 WeChat, 3 QQ, 5 loginAliyun. Distinct from the loginType parameter of
     * loginByPhone, which is forwarded to the server.
     */
    private int loginType;
    private String nickname;
    private String avatarUrl;

    public LoginModelImpl() {
        telLoginCallback = new HttpCallback<RspLoginInfo>() {
            @Override
            public void onSuccess(int status, RspLoginInfo rspLoginInfo) {
                LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> mTelLoginItfCb -> onSuccess : statusCode=" + status + " RspLoginInfo=" + rspLoginInfo);
                // A reply without info counts as failure. The caller gets onResult with HTTP 200
                // and the server status, and listeners get ntfLoginErr.
                if (rspLoginInfo != null && rspLoginInfo.getInfo() != null) {
                    // The session goes online and user info is stored only when the reply carries
                    // a telephone. Without one, the caller still gets onData and listeners still
                    // get ntfLoginSuc.
                    if (!TextUtils.isEmpty(rspLoginInfo.getInfo().getTelephone())) {
                        UserSessionManager.getInstance().setOnline(true);
                        UserSessionManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), rspLoginInfo.getInfo());
                        // Posted on the event bus only after the session is marked online and the
                        // user info is stored.
                        EventBusHelper.getInstance().post(new EnabledFlagBean(true));
                        // Only types 1 to 3 have a reportStep case; type 5 from loginAliyun
                        // matches no case, so nothing is called.
                        switch (loginType) {
                            case 1:
                                //手机
                                reportStep(63, 0);
                                break;
                            case 2:
                                //微信
                                reportStep(55, 0);
                                break;
                            case 3:
                                //QQ
                                reportStep(61, 0);

                                break;
                        }
                    }

                    // The caller's onData runs before listeners get ntfLoginSuc.
                    if (loginCallback != null) {
                        loginCallback.onData(rspLoginInfo);
                    }

                    UserSessionManager.getInstance().ntfLoginSuc();

                } else {
                    if (loginCallback != null) {
                        loginCallback.onResult(200, status, null, null);
                    }
                    UserSessionManager.getInstance().ntfLoginErr();

                }
            }

            @Override
            public void onFail(int httpCode, int statusCode, RspLoginInfo rspLoginInfo, String msg) {
                LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> mTelLoginItfCb -> onFail : httpCode=" + httpCode + " statusCode=" + statusCode + " msg=" + msg);

                // The auth code removed on status 941103 is keyed by the phone field, which only
                // the phone flows set.
                if (941103 == statusCode) {
                    UserSessionManager.getInstance().removeAuthCode(ContextHolder.getInstance().getContext(), phone);
                }

                if (loginCallback != null) {
                    // Failure reaches the caller as onResult with the HTTP code, server status and
                    // message, and no data.
                    loginCallback.onResult(httpCode, statusCode, null, msg);
                }

                UserSessionManager.getInstance().ntfLoginErr();
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Stores the caller callback and type 3, calls reportStep(58, 0), then starts QQ auth;
     * qqAuthCb turns the provider's results into caller callbacks and, on success, a backend
     * login.
     */
    @Override
    public void loginQQ(Activity activity, final LoginCallback<RspLoginInfo> loginCallback) {

        LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> doQQLogin");
        this.loginCallback = loginCallback;
        this.loginType = 3;
        // Uses the captured loginCallback parameter, not the field, so a later entry call cannot
        // redirect these auth results; only the backend reply goes through the shared field.
        com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback<RspQQUserInfo> qqAuthCb = new com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback<RspQQUserInfo>() {
            @Override
            public void onErrorCode(int statusCode) {
                LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onStatus : statusCode=" + statusCode);
                if (loginCallback != null) {
                    loginCallback.onError(statusCode);
                }
            }

            @Override
            public void onSuccess(RspQQUserInfo reqQQUserInfo) {
                LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onSuccess : reqQQUserInfo=" + reqQQUserInfo);
                // A success with no user info ends the flow as onFailure(-89998, null) plus
                // ntfLoginErr; every third-party flow uses this same value for missing provider
                // data.
                if (reqQQUserInfo == null) {
                    if (loginCallback != null) {
                        loginCallback.onFailure(-89998, null);
                    }
                    UserSessionManager.getInstance().ntfLoginErr();
                    return;
                }

                UserSessionManager.getInstance().saveQQUserinfo(activity, reqQQUserInfo);
                nickname = reqQQUserInfo.getNickname();
                avatarUrl = reqQQUserInfo.getFigureurl_1();
                if (loginCallback != null) {
                    // onError(2) is sent just before each backend login, in every flow that
                    // reaches one except loginByPhone.
                    loginCallback.onError(2);
                }
                //开始调用后台登录
                reportStep(60, 0);

                // Argument order matches loginByPhone: the openid takes the phone number's place
                // and the type is 3, while nickname and avatar URL fill the slots loginByPhone
                // uses for ticket and randSTR.
                ShopApi.getInstance().login(activity, null, reqQQUserInfo.getRspQQOpenid().getOpenid(), 3, null, 0, reqQQUserInfo.getNickname(), reqQQUserInfo.getFigureurl_1(), null, telLoginCallback);
            }

            // Ends the flow without a backend call: the caller gets onFinish and listeners get
            // ntfLoginErr.
            @Override
            public void onLongPress() {
                LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onCancel");
                reportStep(59, 0);

                if (loginCallback != null) {
                    loginCallback.onFinish();
                }

                UserSessionManager.getInstance().ntfLoginErr();
            }

            // Provider errors pass errCode and msg straight to onFailure.
            @Override
            public void onError(int errCode, String msg) {
                LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onError : errCode=" + errCode + " msg=" + msg);
                if (loginCallback != null) {
                    loginCallback.onFailure(errCode, msg);
                }
                UserSessionManager.getInstance().ntfLoginErr();
            }
        };
        reportStep(58, 0);

        ThirdLoginManager.getInstance().doQQLogin(activity, qqAuthCb);
    }

    /**
     * Same shape as loginQQ with type 2: reportStep 52 at start, 54 before the backend login and
     * 53 when the provider calls onLongPress.
     */
    @Override
    public void loginWeChat(Context context, LoginCallback<RspLoginInfo> loginCallback) {
        this.loginCallback = loginCallback;
        this.loginType = 2;
        com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback<RspWxUserinfo> wxAuthCb = new com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback<RspWxUserinfo>() {
            @Override
            public void onErrorCode(int statusCode) {
                if (loginCallback != null) {
                    loginCallback.onError(statusCode);
                }
            }

            @Override
            public void onSuccess(RspWxUserinfo rspWxUserinfo) {
                if (rspWxUserinfo == null) {
                    if (loginCallback != null) {
                        loginCallback.onFailure(-89998, null);
                    }
                    UserSessionManager.getInstance().ntfLoginErr();
                    return;
                }

                UserSessionManager.getInstance().saveWxUserinfo(context, rspWxUserinfo);
                nickname = rspWxUserinfo.getNickname();
                avatarUrl = rspWxUserinfo.getHeadimgurl();
                if (loginCallback != null) {
                    loginCallback.onError(2);
                }

                reportStep(54, 0);

                // WeChat openid as the account, type 2, nickname and headimgurl in the ticket and
                // randSTR slots.
                ShopApi.getInstance().login(context, null, rspWxUserinfo.getOpenid(), 2, null, 0, rspWxUserinfo.getNickname(), rspWxUserinfo.getHeadimgurl(), null, telLoginCallback);
            }

            @Override
            public void onLongPress() {
                if (loginCallback != null) {
                    loginCallback.onFinish();
                }
                reportStep(53, 0);

                UserSessionManager.getInstance().ntfLoginErr();
            }

            @Override
            public void onError(int errCode, String msg) {
                if (loginCallback != null) {
                    loginCallback.onFailure(errCode, msg);
                }
                UserSessionManager.getInstance().ntfLoginErr();
            }
        };
        LogUtils.d(LoginConfig.prefName, "LifeLoginModelImpl -> doWxLogin -> doWxLogin");
        reportStep(52, 0);

        ThirdLoginManager.getInstance().doWxLogin(context, wxAuthCb);
    }

    /**
     * Two stages: the provider returns an auth code string, ShopApi.getAlipayAccessToken exchanges
     * it for an openId and access token, and only then does ShopApi.login run with type 5. This
     * flow makes no reportStep calls.
     */
    @Override
    public void loginAliyun(Activity activity, final LoginCallback<RspLoginInfo> loginCallback) {
        this.loginCallback = loginCallback;
        this.loginType = 5;
        com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback<String> aliyAuthCb = new com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback<String>() {

            @Override
            public void onErrorCode(int statusCode) {
                if (loginCallback != null) {
                    loginCallback.onError(statusCode);
                }
            }

            @Override
            public void onSuccess(String authCode) {
                // A null or empty auth code ends the flow with onFailure(-89998, null) and
                // ntfLoginErr, without a network call.
                if (authCode != null && !TextUtils.isEmpty(authCode)) {
                    ShopApi.getInstance().getAlipayAccessToken(activity, authCode, new HttpCallback<RspAliyAccessTokenInfo>() {

                        @Override
                        public void onSuccess(int httpCode, RspAliyAccessTokenInfo rspAliyAccessTokenInfo) {
                            // The token reply must carry info; its openId and access token feed
                            // the login call.
                            if (rspAliyAccessTokenInfo != null && rspAliyAccessTokenInfo.getInfo() != null) {
                                UserSessionManager.getInstance().saveAliyUserinfo(activity, rspAliyAccessTokenInfo);
                                if (loginCallback != null) {
                                    loginCallback.onError(2);
                                }
                                // Type 5 passes no nickname or avatar; the access token goes in
                                // the ninth argument, which the other flows leave null.
                                ShopApi.getInstance().login(activity, null, rspAliyAccessTokenInfo.getInfo().getOpenId(), 5, null, 0, null, null, rspAliyAccessTokenInfo.getInfo().getAccessToken(), telLoginCallback);
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onFailure(-89998, null);
                                }
                                UserSessionManager.getInstance().ntfLoginErr();
                            }
                        }

                        // A failed token request only forwards errCode to onError; unlike the
                        // other failure paths, it sends no ntfLoginErr.
                        @Override
                        public void onFail(int httpCode, int errCode, RspAliyAccessTokenInfo obj, String msg) {
                            if (loginCallback != null) {
                                loginCallback.onError(errCode);
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                } else {
                    if (loginCallback != null) {
                        loginCallback.onFailure(-89998, null);
                    }
                    UserSessionManager.getInstance().ntfLoginErr();
                    return;
                }
            }

            // Provider onLongPress ends the flow with onFinish and ntfLoginErr.
            @Override
            public void onLongPress() {
                if (loginCallback != null) {
                    loginCallback.onFinish();
                }
                UserSessionManager.getInstance().ntfLoginErr();
            }

            @Override
            public void onError(int errCode, String msg) {
                if (loginCallback != null) {
                    loginCallback.onFailure(errCode, msg);
                }
                UserSessionManager.getInstance().ntfLoginErr();
            }
        };
        ThirdLoginManager.getInstance().aliyReqUserInfo(activity, aliyAuthCb);
    }

    /**
     * The parameter loginType shadows the field: the field is set to 1, while the parameter, with
     * ticket and randSTR, goes to the server unchanged.
     */
    @Override
    public void loginByPhone(Context context, String countryCode, String phoneNum, String msgCode, int loginType, String ticket, String randSTR, LoginCallback<RspLoginInfo> loginCallback) {
        this.loginCallback = loginCallback;
        this.loginType = 1;
        // Kept so telLoginCallback can drop this number's saved auth code on status 941103.
        this.phone = phoneNum;
        reportStep(62, 0);

        ShopApi.getInstance().login(context, countryCode, phoneNum, 1, msgCode, loginType, ticket, randSTR, null, telLoginCallback);
    }

    /**
     * Calls reportStep(66, 0) and registers; registerCallback captures the arguments so a
     * successful registration can log in with the same phone, code and country.
     */
    @Override
    public void registerByPhone(Context context, String countryCode, String phoneNum, String msgCode, String pwd, LoginCallback<RspLoginInfo> loginCallback) {
        this.loginCallback = loginCallback;
        this.phone = phoneNum;
        this.loginType = 1;

        HttpCallback<RspRegisterInfo> registerCallback = new HttpCallback<RspRegisterInfo>() {
            @Override
            public void onSuccess(int statusCode, RspRegisterInfo rspRegisterInfo) {
                reportStep(65, 0);

                // Success needs status 0 and a body. Anything else ends with onResult(200, status)
                // and no login. ntfLoginErr is not sent on this path.
                if (statusCode == 0 && rspRegisterInfo != null) {
                    if (loginCallback != null) {
                        loginCallback.onError(2);
                    }
                    // The password is saved against the phone number before login; a later 941103
                    // status in either failure handler removes it.
                    UserSessionManager.getInstance().saveAuthCode(context, phoneNum, pwd);
                    reportStep(62, 0);

                    // Logs in with login type 0 and no ticket or randSTR, reusing the shared reply
                    // handler.
                    ShopApi.getInstance().login(context, countryCode, phoneNum, 1, msgCode, 0, null, null, null, telLoginCallback);
                    return;
                }

                if (loginCallback != null) {
                    loginCallback.onResult(200, statusCode, null, null);
                }

            }


            @Override
            public void onFail(int httpCode, int errCode, RspRegisterInfo obj, String msg) {
                // Registration failures clear the saved auth code on 941103 and report onResult,
                // but send no ntfLoginErr.
                if (941103 == errCode) {
                    UserSessionManager.getInstance().removeAuthCode(context, phoneNum);
                }

                if (loginCallback != null) {
                    loginCallback.onResult(httpCode, errCode, null, msg);
                }

            }


            @Override
            public void onFinish() {

            }
        };
        reportStep(66, 0);
        ShopApi.getInstance().register(context, phoneNum, msgCode, pwd, registerCallback);
    }


    public void reportStep(int type, int subType) {
    }

}
