/*
 * Shows a web page inside the app, set up by a WebData read from the launching Intent. getLayoutId
 * runs first: it parses the Intent into WebData and applies orientation and fullscreen before the
 * layout is used, and every later step reads that shared webData. initViews then tints the
 * toolbar, optionally inflates the progress bar, sets up the WebView with its two clients and
 * download handler, exposes the JavaScript bridge and loads the start URL, appending session
 * parameters when identify is set. Progress and title callbacks from the chrome client drive the
 * progress bar and toolbar, and back presses walk the WebView history before closing the screen.
 */
package com.calvenor.function.webview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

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

/**
 * 内置webview
 *
 */
public class InnerWebActivity extends BaseActivity {

    /**
     * Set in getLayoutId before any view setup. Title, title-bar, progress and URL code all read
     * it, so it must be non-null from that call on.
     */
    protected WebData webData;

    @Override
    public boolean isTitleBarShown() {
        // The title bar is hidden whenever the page was opened fullscreen.
        return !webData.fullscreen;
    }

    @Override
    public String getDisplayTitle() {
        // When the page supplies its own title, the toolbar starts blank and onReceivedTitle fills
        // it once the page reports one.
        if (webData.webTitle) {
            return "";
        }
        return webData.oriTitle;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        WebData data = parseWebData(getIntent());
        // A fresh default WebData (direction -1, fullscreen false) is installed first because both
        // setters compare against webData. A parsed direction of 0 or 1, or a fullscreen of true,
        // therefore differs and is applied, while default values cause no window change. Only
        // afterwards is the parsed object kept.
        webData = new WebData();
        setDirection(data.direction);
        setFullscreen(data.fullscreen);
        webData = data;
        return R.layout.activity_webview_ly;
    }

    protected CommonWebView webView;

    protected ProgressChromeClient chromeClient;//chrome client
    protected ProgressBar progressBar;
    private String logTag = "dk_webview";

    private String currentUrl;
    private Context context;

    @Override
    public void initViews(View mainContentView) {
        // Kept for the bridge and for the toasts shown by the inner client.
        context = this;
        // Tints the toolbar background with the theme color.
        onLongPress();
        // The progress bar is inflated only when requested. Otherwise it stays null and
        // updateProgress only logs.
        if (webData.showProgress) {
            unregisterActive();
        }
        // The WebView must be found and configured before the bridge is added and the URL loaded,
        // since both steps use webView.
        initWebView();
        // Registered before the first load so the start page already sees the bridge.
        registerJsInterface();
        loadUrl(webData.oriUrl);
    }

    @SuppressLint("AddJavascriptInterface")
    private void registerJsInterface() {

        // Page JavaScript reaches the BrokerApplyBridge methods under the global name JSInterface.
        webView.addJavascriptInterface(new BrokerApplyBridge(context), "JSInterface");

    }

    /**
     * A data URI on the Intent takes precedence: its text becomes oriUrl and every other field
     * keeps its default. Otherwise the serialized WebData extra under KEY_WEBDATA is used. If that
     * extra is absent, an all-default WebData with a null oriUrl is returned.
     */
    protected WebData parseWebData(Intent intent) {
        WebData data;
        Uri uriData = intent.getData();

        if (uriData != null) {
            data = new WebData();
            data.oriUrl = uriData.toString();
        } else {
            data = (WebData) getIntent().getSerializableExtra(KEY_WEBDATA);
            if (data == null) {
                data = new WebData();
            }
        }
        return data;
    }


    /**
     * Extra key under which callers pass a serialized WebData.
     */
    public static final String KEY_WEBDATA = "webData";

    protected void onLongPress() {
        getToolBar().getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
    }

    /**
     * 激活进度条
     */
    protected void unregisterActive() {
        // The guard makes repeat calls harmless. A ViewStub can be inflated only once, and
        // afterwards it is no longer found by its id.
        if (progressBar == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_pb);
            progressBar = (ProgressBar) viewStub.inflate();
        }
    }

    /**
     * 初始化web相关设置
     */
    protected void initWebView() {
        // The layout must hold a CommonWebView with this id, or the cast fails.
        webView = (CommonWebView) findViewById(R.id.webView);
        WebViewConfigurator.configure(webView);
        // Replaces the default PageWebViewClient that CommonWebView installs with this activity's
        // client, which does URL routing and error toasts.
        webView.setWebViewClient(new InnerWebViewClient());
        // Kept in a field so onActivityResult can pass file chooser results back to it.
        chromeClient = new ProgressChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        // Downloads are not handled in the WebView. The URL is handed to whichever external app
        // can view it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置当前页方向
     */
    protected void setDirection(int direction) {
        // Nothing happens when the value is unchanged. 1 requests landscape and 0 requests
        // portrait; any other value is stored but leaves the requested orientation as it was.
        if (webData.direction != direction) {
            webData.direction = direction;
            if (1 == webData.direction) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (webData.direction == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 设置是否全屏
     */
    protected void setFullscreen(boolean fullscreen) {
        if (webData.fullscreen != fullscreen) {
            webData.fullscreen = fullscreen;
            // Only the FLAG_FULLSCREEN bit is set or cleared, so the window's other flags are
            // kept. The attributes are then written back so the change takes effect.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (webData.fullscreen) {
                attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Routes links clicked in the page and reports load errors as toasts.
     */
    private class InnerWebViewClient extends CommonWebView.PageWebViewClient {

        String lastUrl = "";

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final Activity activity = InnerWebActivity.this;

            // Links with the listed payment-app scheme prefixes go to an external app. If starting
            // it throws, a dialog offers to open that app's download page. The WebView never loads
            // these links itself.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(activity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        }
                    }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(logTag, "onReceivedError,errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
            // -2 and -14 equal WebViewClient.ERROR_HOST_LOOKUP and ERROR_FILE_NOT_FOUND. Any other
            // code shows the generic message followed by the code; for example, -8 gives the
            // generic text followed by (-8).
            if (errorCode == -2) {
                ToastUtils.showToast(context, getString(R.string.comm_web_error_network));
            } else if (errorCode == -14) {
                ToastUtils.showToast(context, getString(R.string.comm_web_error_no_find));
            } else {
                ToastUtils.showToast(context, String.format(Locale.getDefault(), "%1$s(%2$d)", getString(R.string.comm_web_error), errorCode));
            }
        }
    }

    /**
     * web进度条相关处理
     */
    private class ProgressChromeClient extends CommonWebView.FileChooserChromeClient {
        ProgressChromeClient(Activity activity) {
            super(activity);
        }

        /**
         * Adds progress-bar updates to the file chooser behaviour inherited from CommonWebView.
         */
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            updateProgress(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is copied to the toolbar only when WebData says the page controls it.
            // Otherwise the title from getDisplayTitle stays.
            if (webData.webTitle) {
                getToolBar().setTitle(title);
            }
        }

    }

    /**
     * 加载url
     */
    protected void loadUrl(String url) {
        // With identify set, common request parameters, including the current session token, are
        // appended as a query string. A URL without '?' gets '?' before them, and one that already
        // has a query gets '&'.
        if (webData.identify) {
            RequestParams params = new RequestParams();
            CommonParams.fillCommonParams(this, params, -1, UserSessionManager.getInstance().getUserInfo(this).getToken());
            url = url + (url.contains("?") ? "&" : "?") + params.toFormString();
        }
        // The final URL, including any appended parameters, is remembered as the current one.
        currentUrl = url;
        webView.loadUrl(currentUrl);
    }

    /**
     * 更新进度条的进度显示
     */
    protected void updateProgress(WebView webView, int newProgress) {
        Log.d(logTag, "setWebProgress,newProgress=" + newProgress);
        // The bar is null when showProgress was false at start, in which case progress is only
        // logged. At 100 the bar is hidden; any lower value shows it with that value, so a new
        // page load makes it visible again.
        if (progressBar != null) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is created in initViews, so lifecycle calls that arrive before it exists are
        // skipped. Forwarding them lets the WebView pause and resume its own processing along with
        // the screen.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes file chooser results for request code 1 or 2 back to the chrome client, which
        // answers the page's pending upload callback.
        if (chromeClient != null) {
            chromeClient.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. When there is none, handleBackPress has already
        // called finish and returns false, so the key also reaches the default handler.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return handleBackPress()
                    || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退回关闭
     */
    protected boolean handleBackPress() {
        // Returns true only when a history step was taken. Otherwise the screen is finished, and
        // false tells the caller the key was not consumed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        finish();
        return false;
    }

    @Override
    public boolean allowsSwipeBack() {
        return false;
    }

    /**
     * web 配置
     */
    public static class WebData implements Serializable {
        /**
         * Start URL loaded by initViews; it is also set from an Intent data URI.
         */
        public String oriUrl;
        /**
         * Toolbar title, used only when webTitle is false.
         */
        public String oriTitle;
        public int direction = -1;//0竖屏,1横屏,-1默认
        public boolean webTitle;//由内置h5控制标题;
        /**
         * When true, the title bar is hidden and the window gets FLAG_FULLSCREEN.
         */
        public boolean fullscreen = false;
        public boolean identify = false;//是否鉴权
        public int flag = -1;


        public boolean showProgress = true;//是否显示进度条,仅作用于首次打开时有效
    }

}
