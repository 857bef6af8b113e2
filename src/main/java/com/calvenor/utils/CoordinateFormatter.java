/*
 * Static helpers that turn dp into pixels and read a coordinate string as a double.
 */
package com.calvenor.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 坐标字符串解析与 dp 换算
 */
public class CoordinateFormatter {

    /**
     * dp 转 px
     */
    public static int toPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 经纬度字符串转 double；为空或不是数字时返回 0。
     */
    public static double parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimming first lets values such as " 116.4 " parse.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
