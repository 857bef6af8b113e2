/*
 * Logs whether system accessibility is switched on and, when it is, each enabled accessibility
 * service. It reads the global flag from Settings.Secure first, and reads and splits the service
 * list only when that flag is 1.
 */
package com.zenrorel.module.apkdownloader.accessibility.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class AccessibilityUtil {
    
    public static boolean isAccessibilityEnabled(Context context) {
        // 记录系统无障碍设置及已启用的服务，结果始终为false
        int accessibilityEnabled = 0;
        try {
            // If the setting does not exist, this throws and accessibilityEnabled stays 0, so the
            // disabled branch is logged.
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("AccessibilityUtil", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("AccessibilityUtil", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
    
        TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');
    
        if (accessibilityEnabled == 1) {
            Log.v("AccessibilityUtil", "***ACCESSIBILIY IS ENABLED*** -----------------");
    
            // The value is a colon-separated list of service component names. For example,
            // "a/.S1:b/.S2" is split into two entries, and each is logged.
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                stringColonSplitter.setString(settingValue);
                while (stringColonSplitter.hasNext()) {
                    String accessabilityService = stringColonSplitter.next();
                    Log.v("AccessibilityUtil", "-------------- > accessabilityService :: " + accessabilityService);
                }
            }
    
        } else {
            Log.v("AccessibilityUtil", "***ACCESSIBILIY IS DISABLED***");
        }
    
        return false;
    }
    
}
