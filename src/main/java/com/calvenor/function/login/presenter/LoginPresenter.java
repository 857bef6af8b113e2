/*
 * Turns login requests into calls on a LoginModelImpl and passes every outcome to the view set
 * through setView. Each of the three entry points builds its own callback with the same mapping
 * and hands it to one model method. Those methods are third-party login chosen by a type code,
 * phone login with an SMS code, and registerByPhone. setView must be called before any callback
 * fires, because the callbacks use view without a null check.
 */
package com.calvenor.function.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.calvenor.function.login.LoginCallback;
import com.calvenor.function.login.activity.LoginResultListener;
import com.calvenor.function.login.model.LoginModel;
import com.calvenor.function.login.model.LoginModelImpl;
import com.calvenor.function.mine.bean.RspLoginInfo;

public class LoginPresenter {
    /**
     * Shared by all callbacks and read only when a callback runs, so a later setView redirects
     * results that are still pending.
     */
    private LoginResultListener view;
    private LoginModel loginModel;

    public LoginPresenter() {
        // Each presenter builds its own LoginModelImpl; no other model can be supplied.
        this.loginModel = new LoginModelImpl();
    }

    public void setView(LoginResultListener view) {
        this.view = view;
    }

    public void loginByType(Activity context, int loginType) {
        // Maps onData to onSuccess, onResult to onFailed, onFailure to onError, onError to
        // onStatusChanged and onFinish to onNetworkError.
        LoginCallback callback = new LoginCallback<RspLoginInfo>() {

            @Override
            public void onData(RspLoginInfo result) {
                view.onSuccess(result);
            }

            @Override
            public void onResult(int resultState, int code, RspLoginInfo result, String message) {
                view.onFailed(resultState, code, result, message);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                view.onError(statusCode, content);
            }

            @Override
            public void onError(int status) {
                view.onStatusChanged(status);
            }

            @Override
            public void onFinish() {
                view.onNetworkError();
            }
        };

        // Type codes: 2 selects WeChat, 3 QQ, 5 Aliyun.
        switch (loginType) {
            case 2:
                loginModel.loginWeChat(context, callback);
                break;
            case 3:
                loginModel.loginQQ(context, callback);
                break;
            case 5:
                loginModel.loginAliyun(context, callback);
                break;
            // Any other code starts no login, so the view never hears back.
            default:
                break;
        }
    }

    public void loginWithCredentials(Context context, String authCode,
                                     String phoneNumber, String tel_num,
                                     int smsType, String tenantId,
                                     String userId) {
        // Same forwarding as the callback in loginByType.
        LoginCallback callback = new LoginCallback<RspLoginInfo>() {

            @Override
            public void onData(RspLoginInfo result) {
                view.onSuccess(result);
            }

            @Override
            public void onResult(int resultState, int code, RspLoginInfo result, String message) {
                view.onFailed(resultState, code, result, message);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                view.onError(statusCode, content);
            }

            @Override
            public void onError(int status) {
                view.onStatusChanged(status);
            }

            @Override
            public void onFinish() {
                view.onNetworkError();
            }
        };

        // All seven arguments reach loginByPhone unchanged; nothing is checked here.
        loginModel.loginByPhone(context, authCode, phoneNumber, tel_num, smsType, tenantId, userId, callback);
    }

    public void loginWithPassword(Context context, String phone,
                                  String verifycode, String pwd,
                                  String tenantId) {
        // Identical forwarding again; only the model call differs.
        LoginCallback callback = new LoginCallback<RspLoginInfo>() {

            @Override
            public void onData(RspLoginInfo result) {
                view.onSuccess(result);
            }

            @Override
            public void onResult(int resultState, int code, RspLoginInfo result, String message) {
                view.onFailed(resultState, code, result, message);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                view.onError(statusCode, content);
            }

            @Override
            public void onError(int status) {
                view.onStatusChanged(status);
            }

            @Override
            public void onFinish() {
                view.onNetworkError();
            }
        };

        // The model call is registerByPhone, which receives phone, code, password and tenant
        // exactly as given.
        loginModel.registerByPhone(context, phone, verifycode, pwd, tenantId, callback);
    }
}
