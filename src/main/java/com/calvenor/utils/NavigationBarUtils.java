/*
 * Reports whether an on-screen navigation bar is present by comparing the display's full size with
 * the size left to the app.
 */
package com.calvenor.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 虚拟导航栏检测
 */
public class NavigationBarUtils {

    /**
     * 屏幕的实际尺寸大于应用可用尺寸时，认为有屏幕上的导航栏。
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getRealSize(realSize);
        display.getSize(size);
        // A shortfall in width counts as well as one in height.
        return realSize.y > size.y || realSize.x > size.x;
    }
}
