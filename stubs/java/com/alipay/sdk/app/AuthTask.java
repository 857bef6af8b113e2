/* Stand-in for the Alipay SDK (not served): AuthTask; answers "6001" (not authorised) unless a test set the next result. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /** Test hook: the result map the next authV2 call returns (once). Null clears it. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<String, String>(result);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            return result;
        }
        return PayTask.notDone("用户取消授权");
    }
}
