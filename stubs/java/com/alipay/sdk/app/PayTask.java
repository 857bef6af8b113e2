/* Stand-in for the Alipay SDK (not served): PayTask; answers "6001" (not paid) unless a test set the next result.
 * A result "9000" set by a test also plays Alipay's server: it reports the paid trade to the order's notify_url. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the result map the next payV2 call returns (once). Null clears it. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<String, String>(result);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            if ("9000".equals(result.get("resultStatus"))) {
                notifyMerchant(orderInfo);
            }
            return result;
        }
        return notDone("用户中途取消");
    }

    /** Posts out_trade_no, total_amount and trade_status=TRADE_SUCCESS to the order string's notify_url. */
    private static void notifyMerchant(String orderInfo) {
        Map<String, String> fields = new HashMap<String, String>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (fields.get("notify_url") == null) {
                return;
            }
            byte[] body = ("out_trade_no=" + URLEncoder.encode(String.valueOf(fields.get("out_trade_no")), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(fields.get("total_amount")), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(fields.get("notify_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            conn.getResponseCode();
            conn.disconnect();
        } catch (IOException e) {
            // Alipay's notification is best effort: the order stays unpaid.
        }
    }

    static Map<String, String> notDone(String memo) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }
}
