/*
 * Builds an Alipay auth result from the map that AuthTask.authV2 returns. resultStatus is copied
 * as is, and the result string is split on '&' to pick out auth_code and result_code, each passed
 * through unquote. Every field stays null when the map, the result string or its key is missing;
 * after construction the object is read-only.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果，由 AuthTask.authV2 返回的 Map 构造
 */
public class RspAliyOpenid {
    /** 9000 成功 ... */
    private String resultStatus;
    /** 200 成功 */
    private String resultCode;
    /** 授权码 */
    private String authCode;

    /**
     * @param rawResult      the map from AuthTask.authV2: resultStatus, result ("k=v&k=v...")
     * @param stripQuotes    strip the double quotes around the values in result
     */
    public RspAliyOpenid(Map<String, String> rawResult, boolean stripQuotes) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // When the result string is empty or missing, authCode and resultCode stay null, while
        // resultStatus may already be set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // With `success="true"&auth_code="A1"&result_code="200"` and stripQuotes true, this gives
        // authCode A1 and resultCode 200. Other keys are skipped, and a key that appears twice
        // keeps its last value. The '=' in each prefix stops a longer key such as auth_code_x from
        // matching.
        for (String pair : result.split("&")) {
            if (pair.startsWith("auth_code=")) {
                authCode = unquote(pair.substring("auth_code=".length()), stripQuotes);
            } else if (pair.startsWith("result_code=")) {
                resultCode = unquote(pair.substring("result_code=".length()), stripQuotes);
            }
        }
    }

    /**
     * Removes at most one quote from each end, each end checked on its own: `"A1` becomes A1, and
     * `""` becomes an empty string. With strip false the value comes back unchanged.
     */
    private String unquote(String value, boolean strip) {
        if (strip && !TextUtils.isEmpty(value)) {
            if (value.startsWith("\"")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
