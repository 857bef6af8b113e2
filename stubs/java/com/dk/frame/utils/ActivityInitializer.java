/* Stand-in for the outside dk frame library (not available): ActivityInitializer, window set-up from the activity's hooks before onCreate. */
package com.dk.frame.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dk.frame.base.swipeback.MWSwipeBackActivity;

public class ActivityInitializer {
    public static void beforeCreate(Activity activity) {
        if (!(activity instanceof MWSwipeBackActivity)) {
            return;
        }
        MWSwipeBackActivity a = (MWSwipeBackActivity) activity;
        Window window = a.getWindow();
        if (a.isFullScreen() || !a.isShowStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (a.keepsScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (a.isTranslucentStatus() || a.isStatusBarTranslucent() || a.isTranslucent() || a.isTransparentBar()
                || a.isTransparentStatusBar() || a.isStatusBarTransparent()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 21) {
            int color = a.frameStatusBarColor();
            if (color != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
        int uiFlags = 0;
        if (a.isNavigationHidden()) {
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (Build.VERSION.SDK_INT >= 23 && (a.isLightStatusBar() || a.isStatusBarDark())) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (uiFlags != 0) {
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }
        int background = a.frameBackgroundColor();
        if (background != 0) {
            window.setBackgroundDrawable(new ColorDrawable(background));
        }
    }
}
