/*
 * Fills the shared fields every API request carries, namely fixed client identifiers, device IMEI,
 * app version, token, optional command, a clock-corrected time and the user id, into a
 * RequestParams. fillSignedParams also adds, for a logged-in user, a sign digest built from the
 * method path, user id, token, security key and the same time value that is sent, so the two must
 * stay in step. Both return a random request id that is not itself put into the parameters.
 * getAppVersion and getImei supply device fields and can also be called on their own.
 */
package com.calvenor.app.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dk.frame.http.RequestParams;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.utils.CipherUtils;

import java.util.Random;

public class CommonParams {
    public static String fillCommonParams(Context context, RequestParams params, int command, String token) {


        // A null params returns null before any preference or session lookup is made.
        if (params == null)
            return null;

        params.put("v", "1.0");
        params.put("app", "DDDP");
        params.put("pt", 1);
        params.put("osPlatform", 100);
        params.put("imei", getImei(context));
        params.put("ver", getAppVersion(context));
        params.put("token", TextUtils.isEmpty(token) ? "" : token);
        params.put("clientType", 0);

        // Random id from 0 to 9999998, returned to the caller only; it never enters params.
        String requestId = String.valueOf(new Random().nextInt(9999999));

        // Zero or negative commands leave the command field out of the request entirely.
        if (command > 0) {
            params.put("command", command);
        }

        // correct the local clock by the stored server time offset
        Long lTime = System.currentTimeMillis();
        long delta = 0;
        // Mode 0 is MODE_PRIVATE; the offset defaults to 0 when never saved. With an offset of
        // 5000 and a clock of 1,000,005,000 ms, the time sent is 1,000,000,000.
        SharedPreferences preferences = context.getSharedPreferences("timeDiffMills",0);
        delta = preferences.getLong("LongValue", 0);
        lTime -= delta;

        params.put("time", lTime);
        params.put("uid", UserSessionManager.getInstance().getUserInfo(context).getId());

        return requestId;
    }

    public static String fillSignedParams(Context context, RequestParams params, int command, String token,       String methodPath) {
        if (params == null)
            return null;

        params.put("v", "1.0");
        params.put("app", "DDDP");
        params.put("pt", 1);
        params.put("osPlatform", 100);
        params.put("imei", getImei(context));
        params.put("ver", getAppVersion(context));
        params.put("token", TextUtils.isEmpty(token) ? "" : token);
        params.put("clientType", 0);

        String requestId = String.valueOf(new Random().nextInt(9999999));

        if (command > 0) {
            params.put("command", command);
        }

        // correct the local clock by the stored server time offset
        Long lTime = System.currentTimeMillis();
        long delta = 0;
        SharedPreferences preferences = context.getSharedPreferences("timeDiffMills",0);
        delta = preferences.getLong("LongValue", 0);
        lTime -= delta;

        // Anonymous calls get no sign field; the digest input is methodPath + id + token +
        // securityKey + lTime, upper-cased, using the corrected lTime that is also sent as time so
        // the receiver can rebuild the same string.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
            params.put("sign", CipherUtils.digestString(methodPath + userInfo.getId() + userInfo.getToken() + userInfo.getSecurityKey() + lTime).toUpperCase());
        }

        params.put("time", lTime);
        params.put("uid",UserSessionManager.getInstance().getUserInfo(context).getId());

        return requestId;
    }

    /**
     * Reads versionName of this app's own package and returns "1.0.0" only when the package lookup
     * throws NameNotFoundException.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }
    @SuppressLint("HardwareIds")
    public static String getImei(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return tm.getDeviceId();
        }
        else {
            return null;
        }
    }
}
