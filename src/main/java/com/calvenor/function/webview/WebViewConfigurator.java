/*
 * Applies one set of WebSettings to a CommonWebView. The settings turn on JavaScript and windows
 * opened by scripts, fit wide pages to the screen, and turn off zoom.
 */
package com.calvenor.function.webview;

import android.os.Build;
import android.webkit.WebSettings;

import com.calvenor.function.webview.view.CommonWebView;

/**
 * The page settings the in-app browsers share, on top of what CommonWebView sets itself.
 */
public class WebViewConfigurator {

    public static void configure(CommonWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        // setMixedContentMode only exists from Android 5.0 (API 21); earlier versions skip it and
        // keep their own handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
