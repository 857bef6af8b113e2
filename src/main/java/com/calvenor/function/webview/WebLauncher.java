package com.calvenor.function.webview;

import android.content.Context;
import android.content.Intent;

import com.calvenor.function.webview.activity.HaveinWebActivity;
import com.calvenor.function.webview.activity.InnerWebActivity;

/**
 * 打开Web页面
 */
public class WebLauncher
{

    /**
     * 打开不要求登录的应用内部网页
     *
     * @param context   上下文对象
     * @param webTitle  是否使用网页头标题
     * @param oriTitle  原始标题
     * @param oriUrl    需打开网页的url地址
     */
    public static void openWebPage(Context context, boolean webTitle, String oriTitle, String oriUrl)
    {
        // Opens with no login requirement, direction -1 and no new task.
        openInnerWeb(context, webTitle, oriTitle, oriUrl, false, -1, false);
    }

    /**
     * 打开应用内部网页
     *
     * @param context   上下文对象
     * @param webTitle  是否使用网页头标题
     * @param oriTitle  原始标题
     * @param oriUrl    需打开网页的url地址
     * @param identify  是否要求登录 true:要求登录 false:不要求登录
     * @param direction 页面打开方向（横屏,竖屏）
     * @param newTask   是否另开一个新的任务栈
     */
    public static void openInnerWeb(Context context, boolean webTitle, String oriTitle,
                                    String oriUrl, boolean identify, int direction, boolean newTask)
    {
        InnerWebActivity.WebData webData = new InnerWebActivity.WebData();
        webData.webTitle = webTitle;
        webData.oriUrl = oriUrl;
        webData.oriTitle = oriTitle;
        webData.identify = identify;
        webData.direction = direction;
        startInnerWeb(context, webData, newTask);
    }

    /**
     * 通过HaveinWebActivity打开网页
     *
     * @param context   上下文
     * @param webTitle  是否使用网页头标题
     * @param oriTitle  原始标题
     * @param oriUrl    需打开网页的url地址
     * @param identify  是否要求登录 true:要求登录 false:不要求登录
     * @param direction 页面打开方向（横屏,竖屏）
     * @param newTask   是否另开一个新的任务栈
     * @param fullscreen   是否全屏
     */
    public static void openHaveinWeb(Context context, boolean webTitle, String oriTitle,
                                     String oriUrl, boolean identify, int direction, boolean newTask,boolean fullscreen)
    {
        // Builds its own Intent because HaveinWebActivity.WebData is a different type from the one
        // startInnerWeb takes.
        HaveinWebActivity.WebData webData = new HaveinWebActivity.WebData();
        webData.webTitle = webTitle;
        webData.oriUrl = oriUrl;
        webData.oriTitle = oriTitle;
        webData.identify = identify;
        webData.direction = direction;
        webData.fullscreen = fullscreen;
        Intent intent = new Intent(context, HaveinWebActivity.class);
        // Both web activities receive their WebData under the same key, "webData".
        intent.putExtra("webData", webData);
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity; Android refuses such
        // a start without it.
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void startInnerWeb(Context context, InnerWebActivity.WebData webData, boolean newTask)
    {
        Intent intent = new Intent(context, InnerWebActivity.class);
        intent.putExtra("webData", webData);
        // Same rule as openHaveinWeb: pass newTask = true when context is not an Activity.
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
