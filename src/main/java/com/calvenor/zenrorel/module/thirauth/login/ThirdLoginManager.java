/*
 * Drives third-party sign-in through QQ, WeChat, Weibo and Alipay, and reports each outcome
 * through a LoginCallback. Each flow chains its steps with nested callbacks. QQ gets an openid
 * from the Tencent SDK and then fetches the user profile. WeChat asks the WeChat app for a code,
 * receives it later through onWxResponse, exchanges it over HTTP for a token and openid, and then
 * fetches the profile. Weibo hands authorization to an SsoHandler, and Alipay signs its request
 * with server-supplied parameters before running AuthTask on a worker thread. The shared instance
 * holds mAuthType, which onActivityResult reads to pick the SDK that gets an activity result, and
 * it holds mWxAuthType with wxCallback, which pair a WeChat code request with its later response.
 */
package com.calvenor.zenrorel.module.thirauth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.json.JsonUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.bean.AliyInfo;
import com.calvenor.zenrorel.module.request.HttpUtil;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.calvenor.zenrorel.module.thirauth.ThirAuthManager;
import com.calvenor.zenrorel.module.thirauth.login.bean.AuthResult;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspAliyOpenid;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspQQOpenid;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspWxOpenid;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.zenrorel.module.thirauth.login.listener.BaseUiListener;
import com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback;
import com.calvenor.zenrorel.module.thirauth.login.listener.WeiboAuthListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

/**
 * 登录工具
 */
public class ThirdLoginManager {
    
    /**
     * One shared instance, created on the first getInstance call and reused after that. Every
     * login flow therefore shares mAuthType, mWxAuthType and wxCallback, so starting a new login
     * overwrites the routing state of any unfinished one.
     */
    private static ThirdLoginManager instance;
    public static ThirdLoginManager getInstance() {
        if (null == instance) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }
    
    /**当前登录类型*/
    private int mAuthType = -1;

    /**微信*/
    private int mWxAuthType = 0;//0:初始状态  1:等待授权code
    private final int sdkReady = 1;

    /**微信请求code回调*/
    private LoginCallback<String> wxCallback;
    /**微博授权*/
    private SsoHandler mAliySsoHandler;

    /**
     * 第三方登录回传
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch runs only when QQ is enabled and the last flow started was QQ (mAuthType 3,
        // set by doQQLogin, getQQOpenId or qqReqUserInfo). The listener given here only logs, so
        // the caller's callback is driven solely by the listener passed to mTencent.login in
        // getQQOpenId.
        if (ThirAuthConstants.QQ_ENABLED && mAuthType == 3) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object arg0) {
                    LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> onActivityResultData -> onComplete");
                }
                @Override
                public void onError(UiError uiError) {
                    LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> onActivityResultData -> onError :"
                            + "errorCode=" + uiError.errorCode
                            + " errorMessage=" + uiError.errorMessage
                            + " errorDetail=" + uiError.errorDetail);
                }
                @Override
                public void onCancel() {
                    LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> onActivityResultData -> onCancel");
                }
            });
        } else if (ThirAuthConstants.WEIBO_ENABLED && mAuthType == 5) {
            if (mAliySsoHandler != null) {
                LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> mAliySsoHandler : authorizeCallBack ");
                mAliySsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }


    /**QQ登录*/
    public void doQQLogin(final Activity activity, final LoginCallback<RspQQUserInfo> callback) {
        // Two-step QQ login. getQQOpenId yields a token, an expiry and an openid, and
        // qqReqUserInfo then fetches the profile. Cancellation at either step reaches the caller
        // as onLongPress, and errors pass through with their code and message. The onErrorCode
        // statuses from both steps are swallowed here, so the caller never sees them.
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> doQQLogin");
        mAuthType = 3;
        getQQOpenId(activity, new LoginCallback<RspQQOpenid>() {
            @Override
            public void onLongPress() {
                LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> doQQLogin -> onCancel");
                if(null != callback) {
                    callback.onLongPress();
                }
            }
            @Override
            public void onSuccess(final RspQQOpenid rspQQOpenid) {
                LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> doQQLogin -> onSuccess");
                // If any of the three openid fields is empty, qqReqUserInfo fails with -89998
                // before making any request.
                qqReqUserInfo(rspQQOpenid.getAccess_token(), rspQQOpenid.getExpires_in(), rspQQOpenid.getOpenid(),
                        activity, new LoginCallback<RspQQUserInfo>() {
                    @Override
                    public void onSuccess(RspQQUserInfo qqUserInfo) {
                        // A null profile is still forwarded to onSuccess, only without the openid
                        // response attached.
                        if (qqUserInfo != null) {
                            qqUserInfo.setRspQQOpenid(rspQQOpenid);
                        }
                        if (null != callback) {
                            callback.onSuccess(qqUserInfo);
                        }
                    }
                    @Override
                    public void onLongPress() {
                        if (null != callback) {
                            callback.onLongPress();
                        }
                    }
                    @Override
                    public void onErrorCode(int statusNetWorkEnum) {
                    }
                    @Override
                    public void onError(int errCode, String msg) {
                        if (null != callback) {
                            callback.onError(errCode, msg);
                        }
                    }
                });
            }
            @Override
            public void onErrorCode(int statusNetWorkEnum) {
            }
            @Override
            public void onError(int errCode, String msg) {
                LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> doQQLogin -> onError : errCode = "
                        + errCode + " msg=" + msg);
                if (null != callback) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }
    /**
     * Launches the Tencent SDK login with scope "all". It needs the QQ api from ThirAuthManager
     * and reports -89998 through onError when that api is null. It reports -89799 through
     * onErrorCode just before launching the login.
     */
    public void getQQOpenId(Activity activity, final LoginCallback<RspQQOpenid> callback) {
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> getQQOpenId");
        mAuthType = 3;
        Tencent mTencent = ThirAuthManager.getInstance().getQqApi();
        if (null == mTencent) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> getQQOpenId : RETURN!! (null == mTencent)");
            if (null != callback) {
                callback.onError(-89998, "null == mTencent");
            }
            return;
        }
        // A session that is still valid is logged out first, so the login below starts from a
        // signed-out state.
        if (mTencent.isSessionValid() ) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> getQQOpenId : isSessionValid!!!");
            mTencent.logout(activity);
        }
        if (null != callback) {
            callback.onErrorCode(-89799);
        }
        // parseResponse turns the raw JSON into an RspQQOpenid through JsonUtils, and
        // onSuccess(Object) casts its argument to that same type, so these two must stay in step.
        mTencent.login(activity,"all", new BaseUiListener() {
            @Override
            protected Object parseResponse(String response, boolean isPay) throws Throwable {
                return parseQQOpenid(response, isPay);
            }
            @Override
            public void onSuccess(Object result) {
                onSuccess((RspQQOpenid) result);
            }
            // This is an overload and not an override. It is reached only from onSuccess(Object)
            // above.
            public void onSuccess(RspQQOpenid rspQQOpenid) {
                if (null != callback) {
                    callback.onSuccess(rspQQOpenid);
                }
            }
            @Override
            public void onError(int errCode, String msg) {
                if (null != callback) {
                    callback.onError(errCode, msg);
                }
            }
            @Override
            public void onCancelled(String cancelMsg) {
                // A cancelled SDK login is reported as onLongPress, the same path that doQQLogin
                // forwards as its own cancel.
                if (null != callback) {
                    callback.onLongPress();
                }
            }
            protected RspQQOpenid parseQQOpenid(String response,boolean isPay) throws Throwable {
                return JsonUtils.getInstance().fromJson(response, RspQQOpenid.class);
            }
        });
    }
    /**
     * Fetches the QQ profile for an already obtained session. Like getQQOpenId, it fails with
     * -89998 when the QQ api is null. The token itself is kept out of the log line below.
     */
    public void qqReqUserInfo(String accessToken, String expires, String openId,
                              final Context context, final LoginCallback<RspQQUserInfo> callback) {
        // 不记录token
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> qqReqUserinfo :"
                + " expires=" + expires
                + " openId=" + openId);
        mAuthType = 3;
        Tencent mTencent = ThirAuthManager.getInstance().getQqApi();
        if (null == mTencent) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> qqReqUserinfo : RETURN!! (null == mTencent)");
            if (null != callback) {
                callback.onError(-89998, "null == mTencent");
            }
            return;
        }
        // All three values are required, and an empty one ends the call with onError(-89998,
        // "RETURN") and no request.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> qqReqUserinfo : RETURN!!");
            if (null != callback) {
                callback.onError(-89998, "RETURN");
            }
            return;
        }
        // The token and openid are stored on the shared Tencent object before UserInfo is built
        // from getQQToken, so the profile request runs under this session.
        mTencent.setAccessToken(accessToken, expires);
        mTencent.setOpenId(openId);
        if (null != callback) {
            // The status is reported only after validation passes, just before the request is
            // sent.
            callback.onErrorCode(-89798);
        }
        UserInfo userInfo = new UserInfo(context, mTencent.getQQToken());
        userInfo.getUserInfo(new BaseUiListener() {
            @Override
            protected Object parseResponse(String response, boolean isPay) throws Throwable {
                return parseQQUserInfo(response, isPay);
            }
            @Override
            public void onSuccess(Object result) {
                // The cast must match the RspQQUserInfo type that parseResponse builds.
                onSuccess((RspQQUserInfo) result);
            }
            public void onSuccess(RspQQUserInfo rspQQUserInfo) {
                if (null != callback) {
                    callback.onSuccess(rspQQUserInfo);
                }
            }
            @Override
            public void onError(int errCode, String msg) {
                if (null != callback) {
                    callback.onError(errCode, msg);
                }
            }
            @Override
            public void onCancelled(String cancelMsg) {
                if (null != callback) {
                    callback.onLongPress();
                }
            }
            protected RspQQUserInfo parseQQUserInfo(String response,boolean isPay) throws Throwable {
                return JsonUtils.getInstance().fromJson(response, RspQQUserInfo.class);
            }
        });
    }


    /**微信登录*/
    public void doWxLogin(final Context context, final LoginCallback<RspWxUserinfo> callback) {
        // Three-step WeChat login: request an auth code, exchange it for an access token and
        // openid, then fetch the profile. Cancels map to onLongPress and errors pass through. The
        // onErrorCode statuses from the first two steps are dropped or only logged.
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> doWxLogin");
        mAuthType = 2;
        //微信-请求CODE
        wxReqCode(new LoginCallback<String>() {
            @Override
            public void onLongPress() {
                if (null != callback) {
                    callback.onLongPress();
                }
            }
            // This fires only after onWxResponse receives a matching success, which happens after
            // the user returns from the WeChat app.
            @Override
            public void onSuccess(String code) {
                //微信-token 和 openid
                wxReqOpenId(context, code, new LoginCallback<RspWxOpenid>() {

                    @Override
                    public void onLongPress() {
                        if (null != callback) {
                            callback.onLongPress();
                        }
                    }
                    // The caller's callback goes straight to wxReqUserInfo, so its onErrorCode
                    // status, its errors and the final RspWxUserinfo, with the openid response
                    // attached, reach the caller directly.
                    @Override
                    public void onSuccess(RspWxOpenid rspWxOpenid) {
                        //微信-用户信息
                        wxReqUserInfo(context, rspWxOpenid.getAccess_token(), rspWxOpenid.getOpenid(),
                                rspWxOpenid, callback);
                    }
                    // The status from wxReqOpenId is only logged.
                    @Override
                    public void onErrorCode(int statusNetWorkEnum) {
                        LogUtils.log(ThirAuthConstants.TAG, "IThirAuthCallBack -> onStatus");
                    }
                    @Override
                    public void onError(int errCode, String msg) {
                        if (null != callback) {
                            callback.onError(errCode, msg);
                        }
                    }
                });
            }
            @Override
            public void onErrorCode(int statusNetWorkEnum) {
            }
            @Override
            public void onError(int errCode, String msg) {
                if (null != callback) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }
    /**
     * Receives WeChat SDK results that the host code forwards here. The request flag is cleared
     * for every response first. Each case acts only while mWxAuthType is 1, which only wxReqCode
     * sets, and it resets the state to 0 before notifying wxCallback. For example, a success
     * response after wxReqCode passes the code to onSuccess, and a second identical response finds
     * the state at 0 and does nothing. Codes outside the three cases are ignored and leave
     * mWxAuthType at 1.
     */
    public void onWxResponse(int errCode, BaseResp resp) {
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxRsp : retCode="
                + errCode + " mWxAuthType=" + mWxAuthType);
        ThirAuthManager.getInstance().clearWxReqFlag();
        switch (errCode) {
            /**微信授权成功*/
            case -89999 : {
            	if(1 == mWxAuthType) {
            		mWxAuthType = 0;
            		// On this success path the response is assumed to be a SendAuth.Resp carrying
            		// the code.
            		SendAuth.Resp resp2 = (SendAuth.Resp) resp;
            		if (null != wxCallback) {
            			wxCallback.onSuccess(resp2.code);
            		}
            	}
                return;
            }
            /**微信授权失败*/
            case -89998 : {
            	if(1 == mWxAuthType) {
            		mWxAuthType = 0;
            		if (wxCallback != null) {
            			// The SDK's errStr becomes the error message.
            			wxCallback.onError(errCode, resp.errStr);
            		}
            	}
            	return;
            }
            /**微信取消*/
            case -89996 : {
            	if(1 == mWxAuthType) {
            		mWxAuthType = 0;
            		if (null != wxCallback) {
            			wxCallback.onLongPress();
            		}
            	}
            	return;
            }
        }
    }
    /**微信-请求CODE*/
    public void wxReqCode(LoginCallback<String> callback) {
        // Asks the WeChat app for an authorization code. It fails with -89998 when the api is null
        // and with -89995 when WeChat is not installed. In both cases it returns before any state
        // changes. The code itself arrives asynchronously through onWxResponse.
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqCode");
        mAuthType = 2;
        IWXAPI mWxApi = ThirAuthManager.getInstance().getWxApi();
        if (null == mWxApi) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqCode : RETURN!! (null == mWxApi)");
            if (null != callback) {
                callback.onError(-89998,null);
            }
            return;
        }
        if(!mWxApi.isWXAppInstalled()) {
        	LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqCode : RETURN!! (!isWXAppInstalled)");
        	if (null != callback) {
            	callback.onError(-89995, null);
        	}
            return;
        }
        // The callback and waiting state must be set before sendReq, because onWxResponse checks
        // mWxAuthType and reads wxCallback when the answer comes back.
        this.wxCallback = callback;
        mWxAuthType = 1;
        if (null != callback) {
            callback.onErrorCode(-89797);
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The profile scope is needed for the later /sns/userinfo call. The state string travels
        // with the request.
        req.scope = "snsapi_userinfo";
        req.state = "com.zenrorel.MW_WX_REQ_STATE_GET_CODE";
        // This flag is paired with clearWxReqFlag at the start of onWxResponse.
        ThirAuthManager.getInstance().setWxReqFlag();
        mWxApi.sendReq(req);
    }
    /**微信-请求token和openid*/
    public void wxReqOpenId(final Context context, String code, final LoginCallback<RspWxOpenid> callback) {
        // Builds the OAuth access_token URL from the WeChat API host, the app id, the secret and
        // the one-time code.
        String urlStr = ThirAuthManager.getInstance().getWxApiHost() + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"
                + "&secret=YOUR_WX_APP_SECRET" + "&code=" + code
                + "&grant_type=authorization_code";
        // url含secret和code, 不记录
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqOpenId");
        // The handler is bound to the main looper, so the callback runs on the UI thread. msg.what
        // -1 is an HTTP error, and 0 is a success carrying the body as a String. Any other value
        // is ignored and the callback is never told.
        Handler mHttpHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                if (null == msg) {
                    return;
                }
                LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqOpenId : RSP what =" + msg.what);
                switch (msg.what) {
                    /**error*/
                    case -1 : {
                        if (null != callback) {
                            callback.onError(-89998,
                                    "wxReqOpenId -> httpRsp : Error!!");
                        }
                        break;
                    }
                    /**success*/
                    case 0 : {
                        // A missing body and a body that JsonUtils cannot parse both become
                        // onError(-89998) with a parse message. Neither is treated as success.
                        if (null == msg.obj) {
                            if (null != callback) {
                                callback.onError(-89998,
                                        "wxReqOpenId -> httpRsp :parse Error!!");
                            }
                            return;
                        }
                        final String httpRsp = (String) msg.obj;
                        RspWxOpenid rspWxOpenid = JsonUtils.getInstance().fromJson(httpRsp, RspWxOpenid.class);
                        if (null == rspWxOpenid) {
                            if (null!=callback) {
                                callback.onError(-89998,
                                        "wxReqOpenId -> httpRsp :parse Error!!");
                            }
                            return;
                        }
                        if (null != callback) {
                            callback.onSuccess(rspWxOpenid);
                        }
                        break;
                    }
                }
            }
        };
        // The status is reported before the request is issued. The handler above receives the HTTP
        // reply.
        if (null != callback) {
            callback.onErrorCode(-89796);
        }
        new HttpUtil().request(context, urlStr, 20000, mHttpHandler,
        		3);
    }
    /**微信-请求userinfo*/
    public void wxReqUserInfo(final Context context, String access_token, String openid,
                              final RspWxOpenid rspWxOpenid, final LoginCallback<RspWxUserinfo> callback) {
        // Fetches the WeChat profile with the token and openid from wxReqOpenId. The token is in
        // the URL, so only the openid is logged.
        String urlStr = ThirAuthManager.getInstance().getWxApiHost() + "/sns/userinfo?access_token="
                + access_token+"&openid="+openid;
        // url含access_token, 不记录
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqUserinfo :openid=" + openid);
        // The handler follows the same contract as in wxReqOpenId: what -1 is an error, 0 carries
        // a String body, and other values are ignored.
        Handler mHttpHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                if (null == msg) {
                    return;
                }
                LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> wxReqUserinfo : RSP what =" + msg.what);
                switch (msg.what) {
                    case -1 : {
                        if (null != callback) {
                            callback.onError(-89998,
                                    "wxReqUserinfo -> httpRsp : Error!!");
                        }
                        break;
                    }
                    case 0 : {
                        if (null == msg.obj) {
                            if (null != callback) {
                                callback.onError(-89998,
                                        "wxReqUserinfo -> httpRsp : parse Error!!");
                            }
                            return;
                        }
                        final String httpRsp = (String) msg.obj;
                        RspWxUserinfo wxUserinfo = JsonUtils.getInstance().fromJson(httpRsp, RspWxUserinfo.class);
                        if (null == wxUserinfo) {
                            if (null != callback) {
                                callback.onError(-89998,
                                        "wxReqUserinfo -> httpRsp : parse Error!!");
                            }
                            return;
                        }
                        // The token and openid response is attached so that the caller gets both
                        // in one object.
                        wxUserinfo.setRspWxOpenid(rspWxOpenid);
                        if (null != callback) {
                            callback.onSuccess(wxUserinfo);
                        }
                        break;
                    }
                }
            }
        };
        // The status is reported before the request. In doWxLogin this callback is the caller's
        // own, so the caller receives it.
        if (null != callback) {
            callback.onErrorCode(-89795);
        }
        new HttpUtil().request(context, urlStr, 20000, mHttpHandler,
                3);
    }


    /**微博登录*/
    public void sinaReqAccessToken(final Activity activity, final LoginCallback<AuthResult> callback) {
        // Starts Weibo SSO authorization. mAuthType 5 must be set here so that onActivityResult
        // later routes the returned result to mAliySsoHandler.
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> xinlReqAccessToken");
        mAuthType = 5;
        AuthInfo authInfo = ThirAuthManager.getInstance().getWeiboApi();
        if (null == authInfo) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> xinlReqAccessToken "
                    + "RETURN!!!(null == authInfo)");
            callback.onError(-89998,
                    "xinlReqAccessToken (null == authInfo)");
            return;
        }
        // The handler is kept in a field because onActivityResult needs the same instance to
        // finish authorization.
        mAliySsoHandler = new SsoHandler(activity, authInfo);
        if (null == mAliySsoHandler) {
            LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> xinlReqAccessToken "
                    + "RETURN!!!(null == ssoHandler)");
            if (null != callback) {
                callback.onError(-89998,
                        "xinlReqAccessToken (null == ssoHandler)");
            }
            return;
        }
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> authorize");
        // WeiboAuthListener wraps the caller's callback, so the authorization outcome goes
        // straight to the caller.
        mAliySsoHandler.authorize(new WeiboAuthListener(callback));
    }


    /**支付宝登录*/
    public void aliyReqUserInfo(final Activity activity,final LoginCallback<String> callback) {
        // Alipay login, done in two steps. The shop server first returns signed request
        // parameters, and aliyReqAccessCode then runs the Alipay SDK with them to get an auth
        // code.
        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> AliyReqUserInfo");
        ShopApi.getInstance().getAlipayAuthCodeRequestParams(activity, new HttpCallback<AliyInfo>() {
                            @Override
                            public void onSuccess(int i, AliyInfo result) {
                                String authInfo = null;
                                // A request string is built only when the result code i is 0 and
                                // the info object is present. Otherwise the method returns without
                                // calling callback at all.
                                if (i == 0 && result != null && result.getInfo() != null)  {
                                        authInfo = "apiname=com.alipay.account.auth"
                                        + "&method=alipay.open.auth.sdk.code.get"
                                        + "&app_id="+result.getInfo().getApp_id()
                                        + "&app_name="+result.getInfo().getApp_name()
                                        + "&biz_type="+result.getInfo().getBiz_type()
                                        + "&pid="+result.getInfo().getPid()
                                        + "&product_id="+result.getInfo().getProduct_id()
                                        + "&scope=" + "kuaijie" + "&target_id=" + result.getInfo().getTarget_id()
                                        + "&auth_type="+result.getInfo().getAuth_type()
                                        + "&sign_type="+result.getInfo().getSign_type()
                                        + "&sign="+result.getInfo().getSign();
                                }else{
                                    return;
                                }
                                        aliyReqAccessCode(activity, authInfo, callback);
                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onFailure(int i, int status, AliyInfo result, String msg) {
                                // Server failures forward their status and message unchanged.
                                callback.onError(status, msg);

                            }
                        }
        );

    }
    /**
     * Runs AuthTask.authV2 on a new thread and posts the result map to a main-looper handler, so
     * the callback runs on the UI thread. Success requires both the result status and the result
     * code to match. A failure with an empty auth code is reported as -89996, and one with an auth
     * code as -89998, both with resultStatus as the message.
     */
    private void aliyReqAccessCode(final Activity activity, final String authInfo, final LoginCallback<String> callback) {
        final Handler mAliyAuthHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (null == msg) {
                    return;
                }
                // The handler assumes msg.obj is the map from authV2 and does not check msg.what.
                RspAliyOpenid rspAliyOpenid = new RspAliyOpenid((Map<String, String>) msg.obj, true);
                String resultStatus = rspAliyOpenid.getResultStatus();
                // For example, status "9000" with code "200" passes the auth code to onSuccess.
                // Any other status with an empty auth code leads to onError(-89996, status).
                if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(rspAliyOpenid.getResultCode(), "200")) {
                    LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> AliyReqAccessCode" + rspAliyOpenid.getAuthCode());
                        callback.onSuccess(rspAliyOpenid.getAuthCode());

                } else {
                    if (TextUtils.isEmpty(rspAliyOpenid.getAuthCode())) {
                        LogUtils.log(ThirAuthConstants.TAG, "MWThirLoginManager -> AliyReqAccessCode授权取消");
                        callback.onError(-89996,resultStatus);
                    } else {
                        LogUtils.log(ThirAuthConstants.TAG,
                                "MWThirLoginManager -> AliyReqAccessCode授权失败"
                                        + "_authCode:"
                                        + rspAliyOpenid.getAuthCode());
                        callback.onError(-89998,resultStatus);
                    }
                }
            }
        };
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // AuthTask needs the activity and is created on the worker thread, which then
                // blocks in authV2 until the SDK returns.
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                // The value 1 is set but the handler never reads it.
                msg.what = 1;
                msg.obj = result;
                mAliyAuthHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Shows a toast for the four login error codes, each mapped to its string resource. Any other
     * code, including ones the flows above pass to onError, shows nothing.
     */
    public void showLoginError(Context context, int retCode) {
        switch (retCode) {
            case -89998: {
                ToastUtils.show(context, context.getString(R.string.login_thir_err_auth), 0);
                break;
            }
            case -89997: {
                ToastUtils.show(context, context.getString(R.string.login_thir_err_auth_parse), 0);
                break;
            }
            case -89995: {
                ToastUtils.show(context, context.getString(R.string.login_thir_err_noinstall), 0);
                break;
            }
            case -89996: {
                ToastUtils.show(context, context.getString(R.string.login_err_getauth_cancel), 0);
                break;
            }
        }
    }
}
