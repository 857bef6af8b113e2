/*
 * Shows a web page described by a WebData record, taken from the intent's data URI or a
 * serializable "webData" extra. The record controls the progress bar, orientation, fullscreen,
 * title source and identity query parameters. getLayoutId runs first: it parses WebData and
 * applies orientation and fullscreen. initViews then binds the views, configures the WebView,
 * exposes BrokerApplyBridge as "JSInterface" and loads the URL. The chrome client reports progress
 * and titles back, the view client calls the page's getActivityId after each load and shows a
 * toast for load errors, and back steps through history before finishing.
 */
package com.calvenor.function.webview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.frame.http.RequestParams;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.CommonParams;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.webview.BrokerApplyBridge;
import com.calvenor.function.webview.WebViewConfigurator;
import com.calvenor.function.webview.view.CommonWebView;

import java.io.Serializable;
import java.util.Locale;

public class HaveinWebActivity extends BaseActivity {

    protected CommonWebView webView;

    protected HaveinChromeClient chromeClient;

    protected ProgressBar progressBar;

    private Context context;

    private TextView titleView;

    private ViewStub progressStub;

    private String logTag = "dk_webview";

    private String loadedUrl;

    protected WebData webData;

    /**
     * Serializable so it can travel as the "webData" intent extra; the defaults leave orientation
     * and fullscreen alone and show progress.
     */
    public static class WebData implements Serializable {
        public String oriTitle;
        public String oriUrl;
        public boolean webTitle; // 是否使用网络加载的标题;
        public int direction = -1; // 方向，-1不设置，0竖屏，1横屏
        public boolean fullscreen = false; // 是否是全屏
        public boolean identify = false; // 是否附带身份信息;
        public int flag = -1; // 标志
        public boolean showProgress = true;
    }

    @Override
    protected int getContentLayoutId() {
        // Returns a literal ARGB color int.
        return 0xFF297DFA;
    }

    @Override
    public String getPageTitle() {
        // With webTitle the base title starts empty and onReceivedTitle fills in the page's own
        // title.
        if (webData.webTitle) {
            return "";
        }
        return webData.oriTitle;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // webData is first assigned here, so this must run before initViews and getPageTitle. The
        // two fields are reset because setDirection and setFullscreen act only on a change. For
        // example, stored direction 1 is reset to -1, so setDirection(1) sees a difference and
        // requests landscape.
        webData = parseWebData(getIntent());
        int direction = webData.direction;
        boolean fullscreen = webData.fullscreen;
        webData.direction = -1;
        webData.fullscreen = false;
        setDirection(direction);
        setFullscreen(fullscreen);
        return R.layout.activity_webview_havein_ly;
    }

    @Override
    public boolean allowsSwipeBack() {
        return false;
    }

    @Override
    public void initViews(View contentView) {
        context = this;
        onLongPress();
        // Without showProgress the bar is never inflated, and setWebProgress then does nothing.
        if (webData.showProgress) {
            unregisterActive();
        }
        initWebView();
        bindJsInterface();
        loadUrl(webData.oriUrl);
    }

    @SuppressLint("AddJavascriptInterface")
    private void bindJsInterface() {
        webView.addJavascriptInterface(new BrokerApplyBridge(context), "JSInterface");
    }

    protected WebData parseWebData(Intent intent) {
        Uri uri;
        WebData resData;
        // A data URI wins and gives a default WebData carrying only oriUrl; with neither source
        // the defaults are used and oriUrl stays null.
        if ((uri = intent.getData()) != null) {
            resData = new WebData();
            resData.oriUrl = uri.toString();
        } else {
            resData = (WebData) getIntent().getSerializableExtra("webData");
            if (resData == null) {
                resData = new WebData();
            }
        }
        return resData;
    }

    protected void onLongPress() {
        // Binds the title view and makes the back area step back through history or finish.
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    protected void unregisterActive() {
        // Inflates the progress stub only on the first call, since a ViewStub cannot be inflated
        // twice.
        if (progressBar == null) {
            progressStub = findViewById(R.id.vs_pb);
            progressBar = (ProgressBar) progressStub.inflate();
        }
    }

    protected void initWebView() {
        webView = findViewById(R.id.webView);
        // The WebView must be configured before the bridge is bound and the URL loaded in
        // initViews.
        WebViewConfigurator.configure(webView);
        webView.setWebViewClient(new HaveinViewClient());
        chromeClient = new HaveinChromeClient(this);
        webView.setWebChromeClient(chromeClient);
    }

    protected void setDirection(int direction) {
        if (webData.direction != direction) {
            webData.direction = direction;
            // 1 requests landscape and 0 portrait; other values are stored but request nothing.
            if (1 == webData.direction) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (webData.direction == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    protected void setFullscreen(boolean fullscreen) {
        if (webData.fullscreen != fullscreen) {
            webData.fullscreen = fullscreen;
            // Fullscreen is toggled by setting or clearing only the FLAG_FULLSCREEN bit in the
            // window attributes.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            if (webData.fullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().setAttributes(attrs);
        }
    }

    protected void loadUrl(String url) {
        if (webData.identify) {
            RequestParams params = new RequestParams();
            int identifier = -1;
            CommonParams.fillCommonParams(this, params, identifier, UserSessionManager.getInstance()
                    .getUserInfo(this).getToken());
            loadedUrl = url + (url.contains("?") ? "&" : "?") + params.toFormString();
        } else {
            loadedUrl = url;
        }
        webView.loadUrl(loadedUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            // Forwards the lifecycle so the WebView pauses and resumes with the activity.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (chromeClient != null) {
            // Passes results on to the chrome client, for example from its file chooser.
            chromeClient.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // When goBackOrFinish already finished the activity it returns false, so the key still
            // reaches super.onKeyDown.
            return goBackOrFinish() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean goBackOrFinish() {
        // Returns true only when a history step was taken; otherwise it calls finish and returns
        // false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finish();
        }
        return false;
    }

    protected void setWebProgress(WebView webView, int newProgress) {
        Log.d(logTag, "setWebProgress,newProgress=" + newProgress);
        // Logs every progress value; 100 hides the bar and the stub, and any other value shows
        // them with that progress.
        if (progressBar != null && progressStub != null) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                progressStub.setVisibility(View.GONE);
            } else {
                progressStub.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    private class HaveinChromeClient extends CommonWebView.FileChooserChromeClient {
        HaveinChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setWebProgress(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title replaces the bar text only when webTitle is set.
            if (webData.webTitle) {
                titleView.setText(title);
            }
        }
    }

    private class HaveinViewClient extends CommonWebView.PageWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every load, passing the page-side expression android.toString() to the
            // page's getActivityId function.
            webView.loadUrl("javascript:getActivityId(android.toString())");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(logTag, "onReceivedError,errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
            // Host lookup and file-not-found get their own messages; any other code shows the
            // generic text followed by the code, such as "<text>(-8)".
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                ToastUtils.show(context,getString(R.string.comm_web_error_network));
            } else if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                ToastUtils.show(context,getString(R.string.comm_web_error_no_find));
            } else {
                ToastUtils.show(context,String.format(Locale.getDefault(), "%1$s(%2$d)", getString(R.string.comm_web_error), errorCode));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView itself load every URL the page navigates to.
            return false;
        }
    }
}
