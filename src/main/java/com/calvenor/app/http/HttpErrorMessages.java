/*
 * Turns HTTP and server result codes into user-facing feedback, either as a toast in
 * handleResponseCode or as the error view of a ProgressLayout in showErrorLayout. Both first
 * compare the transport status with successCode, and any other status is reported as a network
 * error. For a successful transport, a server code found in the static errorMessages table wins
 * over the server's own message, which in turn wins over a generic server-error string. The table
 * is filled once in the static initializer and only read afterwards.
 */
package com.calvenor.app.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;

import java.util.HashMap;
import java.util.Map;

public class HttpErrorMessages {
    /**
     * Public and non-final, so reassigning it changes which HTTP status both methods treat as
     * success.
     */
    public static int successCode = 200;

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, String> errorMessages = new HashMap<>();

    /**
     * Always returns servCode unchanged so callers can toast and branch on the code in one
     * expression; with a non-success status servCode is still returned even though the toast says
     * network error.
     */
    public static int handleResponseCode(Context context, int status, int servCode, String servMessage) {
        if (successCode != status) {
            ToastUtils.show(context, context.getString(R.string.life_http_req_err_network));
        } else {
            if (errorMessages.containsKey(servCode)) {
                ToastUtils.show(context, errorMessages.get(servCode));
            } else if(!TextUtils.isEmpty(servMessage)) {
                ToastUtils.show(context, servMessage);
            } else {
                ToastUtils.show(context, context.getString(R.string.life_http_req_err_server));
            }
        }

        return servCode;
    }

    static public void showErrorLayout(Context context, ProgressLayout progressLayout,
                                       String retryButtonTitle, int errorType, View.OnClickListener retryListener,
                                       int status, int servCode, String servMessage)
    {
        // Default image for every errorType other than 2 and 3.
        int errorImageId = R.mipmap.global_icon_no_network;

        switch (errorType) {
            case 2:
                errorImageId = R.mipmap.global_icon_service_error;
                break;
            case 3:
                errorImageId = R.mipmap.global_icon_no_data;
                break;
        }

        // Transport failures keep the image chosen from errorType but always use the network-error
        // text and offer retry.
        if (successCode != status) {
            progressLayout.setErrorImage(errorImageId);
            progressLayout.setErrorText(context.getString(R.string.life_http_req_err_network));
            progressLayout.setRetryButtonClickListener(retryButtonTitle, retryListener);
        } else {
            // errorType 3 with a successful status shows the empty-data text and, unlike every
            // other branch, sets no retry button, whatever servCode is.
            if (3 == errorType) {
                progressLayout.setErrorImage(errorImageId);
                progressLayout.setErrorText(context.getString(R.string.life_http_req_empty));
            } else if (errorMessages.containsKey(servCode)) {
                progressLayout.setErrorImage(errorImageId);
                progressLayout.setErrorText(errorMessages.get(servCode));
                progressLayout.setRetryButtonClickListener(retryButtonTitle, retryListener);
            } else if(!TextUtils.isEmpty(servMessage)) {
                progressLayout.setErrorImage(errorImageId);
                // Server text carries its code, so a message "X" with code 1030 shows "X (1030)";
                // texts from the table in the branch above show no code.
                progressLayout.setErrorText(servMessage + " (" + servCode + ")");
                progressLayout.setRetryButtonClickListener(retryButtonTitle, retryListener);
            } else {
                progressLayout.setErrorImage(errorImageId);
                progressLayout.setErrorText(context.getString(R.string.life_http_req_err_server));
                progressLayout.setRetryButtonClickListener(retryButtonTitle, retryListener);
            }
        }
    }

    static {
        // Fixed client-side texts per server code, grouped as 6xx, 10xx and 9xxx; adding an entry
        // here overrides whatever message the server sends for that code in both methods.
        errorMessages.put(602, "抱歉,该接口已被停用");
        errorMessages.put(603, "正在拼命加载,请耐心等待");
        errorMessages.put(604, "抱歉,请求失败");

        errorMessages.put(1001, "抱歉,存在无效输入参数");
        errorMessages.put(1002, "抱歉,您已被禁言");
        errorMessages.put(1003, "抱歉,请先登录");
        errorMessages.put(1004, "抱歉,获取验证码次数过于频繁,请稍后再试");
        errorMessages.put(1005, "抱歉,手机图片验证码功能已关闭");
        errorMessages.put(1006, "抱歉,短信发送验证码失败");
        errorMessages.put(1007, "抱歉,无效Token");
        errorMessages.put(1018, "抱歉,验证码错误次数过多，禁止30分钟");
        errorMessages.put(1019, "抱歉,包含敏感词汇");
        errorMessages.put(1020, "抱歉,找回密码失败");
        errorMessages.put(1021, "抱歉,手机号或验证码错误");
        errorMessages.put(1022, "抱歉,绑定帐号失败");
        errorMessages.put(1023, "此帐号已被绑定，请使用其他账号");
        errorMessages.put(1024, "抱歉,交易密码已设置");
        errorMessages.put(1025, "抱歉,交易密码错误");
        errorMessages.put(1026, "抱歉,密码长度不合法");
        errorMessages.put(1027, "抱歉,订单数据不合法");

        errorMessages.put(9001, "抱歉,无对应文件");
        errorMessages.put(9003, "抱歉,不合法文件");

    }

}
