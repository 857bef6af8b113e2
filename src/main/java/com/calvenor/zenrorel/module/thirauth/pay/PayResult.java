/*
 * Wraps the map from Alipay's PayTask.payV2 and keeps only resultStatus. A null map or a missing
 * key leaves it null, and toString prints the status inside braces.
 */
package com.calvenor.zenrorel.module.thirauth.pay;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 构造
 */
public class PayResult {
    /** 9000 成功，8000 处理中，5000 重复请求，6001 用户取消 ... */
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "}";
    }
}
