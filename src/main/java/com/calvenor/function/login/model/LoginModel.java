/*
 * Declares the login operations: QQ, WeChat and loginAliyun third-party login, plus phone login
 * and phone registration, each reporting its outcome through the LoginCallback passed in, typed on
 * RspLoginInfo.
 */
package com.calvenor.function.login.model;

import android.app.Activity;
import android.content.Context;

import com.calvenor.function.login.LoginCallback;
import com.calvenor.function.mine.bean.RspLoginInfo;

public interface LoginModel {
    void loginQQ(Activity activity, LoginCallback<RspLoginInfo> loginCallback);

    void loginWeChat(Context context, LoginCallback<RspLoginInfo> loginCallback);

    void loginByPhone(Context context, String countryCode, String phoneNum, String msgCode, int loginType, String ticket, String randSTR, LoginCallback<RspLoginInfo> loginCallback);

    void registerByPhone(Context context, String countryCode, String phoneNum, String msgCode, String pwd, LoginCallback<RspLoginInfo> loginCallback);


    void loginAliyun(Activity activity, LoginCallback<RspLoginInfo> loginCallback);
}
