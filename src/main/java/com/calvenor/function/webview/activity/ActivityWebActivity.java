/*
 * Hosts the web page named by the "URL" extra and exchanges calls with its JavaScript in both
 * directions. The activity itself is exposed to the page as "android". After each page load it
 * pushes a device-type JSON, then either an auto-logout call or, depending on login state and the
 * activity-type extra, an auto-login call. Page scripts call subPay, resCallBack, emitMsg and
 * appRouter. subPay starts an external payment and sets awaitingPayReturn, which onResume consumes
 * by loading ORDER_URL. The appPage flag is cleared when each page starts and recomputed when it
 * finishes, and it decides whether toJsonString adds the user's token data.
 */
package com.calvenor.function.webview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.frame.even.EventBusWrapper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.CommonParams;
import com.calvenor.function.common.activity.LifePayActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.activity.LifeTelLoginActivity;
import com.calvenor.function.login.bean.LoginIntValue;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.function.webview.view.CommonWebView;
import com.calvenor.utils.CipherUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class ActivityWebActivity extends BaseActivity implements View.OnClickListener {

    CommonWebView webView;
    /**
     * Set by subPay after it hands off to an external payment page or mini-program; onResume
     * clears it and loads ORDER_URL once on the way back.
     */
    private boolean awaitingPayReturn = false;

    private Context context;
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView refreshButton;

    private ActivityChromeClient chromeClient;

    protected ProgressBar progressBar;
    private ViewStub progressStub;
    /**
     * Read from "ACT_INT_TYPE" with -1 when absent; only 1 and 2 make onPageFinished send
     * auto-login.
     */
    private int actType;
    /**
     * Read from "ACT_BEAN_EXTRAS_KEY" (-1 when absent) and passed to the page's appOrderDetail by
     * resCallBack.
     */
    private int extraId;
    /**
     * Becomes true on resCallBack("ok") and then stops onPageFinished from sending auto-login
     * again.
     */
    private boolean orderDone;

    /**
     * Loaded by onResume after payment; its host also counts as an app page in isAppPage.
     */
    private static final String ORDER_URL = "https://m.demoapp.example/order";
    /** The page shown is one this screen opens itself, over https the user did not have to accept. */
    private volatile boolean appPage;
    /**
     * Set when the user taps continue on a certificate error and never reset, so isAppPage returns
     * false for every later page in this activity.
     */
    private boolean sslAccepted;

    /**
     * appPage is volatile because it is written here on the UI thread and read by toJsonString,
     * which page scripts can call on the WebView's JavaScript bridge thread.
     */
    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared at the start of every navigation, so toJsonString leaves out user data until
            // the new page has finished and passed isAppPage.
            appPage = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            appPage = isAppPage(url);
            LogUtils.debug("onPageFinished : ", url);
            // The device JSON is inlined as an object literal, giving
            // javascript:appSaveDeviceType({"type":5,"env":"android"}).
            webView.loadUrl("javascript:appSaveDeviceType(" + appSaveDeviceType() + ")");
            LogUtils.debug("appSaveDeviceType : ", "javascript:appSaveDeviceType(" + appSaveDeviceType() + ")");
            if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                webView.loadUrl("javascript:appAutoLogout()");
                LogUtils.debug("appAutoLogout : ", "javascript:appAutoLogout()");
            }
            // Types 1 and 2 behave the same; any other value, including the -1 default, sends
            // nothing further.
            switch (actType) {
                case 1:
                    if (!orderDone && UserSessionManager.getInstance().isLoggedIn(context)) {
                        LogUtils.debug("toJsonString : ", toJsonString());
                        // toJsonString runs after appPage was recomputed above, so the token goes
                        // only to a finished page whose URL passed isAppPage.
                        webView.loadUrl("javascript:appAutoLogin(" + toJsonString() + ")");
                    }
                    break;
                case 2:
                    if ((!orderDone) && UserSessionManager.getInstance().isLoggedIn(context)) {
                        LogUtils.debug("toJsonString : ", toJsonString());
                        webView.loadUrl("javascript:appAutoLogin(" + toJsonString() + ")");
                    }
                    break;
            }

        }

        // 处理https证书验证报错问题
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The WebView holds the request until this dialog calls proceed or cancel on the
            // handler.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ActivityWebActivity.this);
            builder.setMessage("ssl证书验证失败");
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Recorded before proceeding so that isAppPage treats every later page as not
                    // an app page.
                    sslAccepted = true;
                    handler.proceed();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();// 表示挂起连接，为默认方式
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Reacts only to ACTION_UP, so one back press cancels once; returning true
                    // consumes the key.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            builder.create().show();
        }
    };

    /**
     * jsSdk json数据对象
     */
    @JavascriptInterface
    public String toJsonString() {

        // Returns {"deviceType":"…"} plus "result" when appPage holds and the user is logged in.
        // Both nested objects are stored as strings, so the page must parse them again. Logged out
        // gives {"deviceType":"{\"type\":5,\"env\":\"android\"}"}. The method returns "" only on
        // JSONException.
        JSONObject jo = null;
        JSONObject deviceTypeJo = null;
        JSONObject userJo = null;

        try {
            jo = new JSONObject();
            deviceTypeJo = new JSONObject();
            userJo = new JSONObject();
            deviceTypeJo.put("type", 5);
            deviceTypeJo.put("env", "android");
            jo.put("deviceType", deviceTypeJo.toString());
            if (appPage && UserSessionManager.getInstance().isLoggedIn(context)) {
                String token = UserSessionManager.getInstance().getUserInfo(this).getWebProxyToken();
                // Numbers are turned into strings with "" + so the page receives, for example,
                // "userId":"7" rather than 7.
                userJo.put("timeDiffMills", "" + UserSessionManager.getInstance().getUserInfo(this).getWebProxyTimeDiffMills());
                userJo.put("token", TextUtils.isEmpty(token) ? "" : token);
                userJo.put("userId", "" + UserSessionManager.getInstance().getUserInfo(this).getId());
                jo.put("result", userJo.toString());
            }

            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    private boolean isAppPage(String url) {
        Uri page = Uri.parse(url);
        return !sslAccepted && "https".equals(page.getScheme()) && page.getHost() != null
                && (page.getHost().equals(Uri.parse(getIntent().getStringExtra("URL")).getHost())
                || page.getHost().equals(Uri.parse(ORDER_URL).getHost()));
    }

    @JavascriptInterface
    public String appSaveDeviceType() {

        JSONObject jo = null;
        JSONObject deviceTypeJo = null;
        JSONObject userJo = null;

        try {
            jo = new JSONObject();
            deviceTypeJo = new JSONObject();
            userJo = new JSONObject();
            deviceTypeJo.put("type", 5);
            deviceTypeJo.put("env", "android");
            // Returns only the inner device object, for example {"type":5,"env":"android"}, the
            // same text onPageFinished inlines.
            return deviceTypeJo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The JS interface and clients are set before loadUrl so the first page already sees "android"
     * and triggers the callbacks. Registering on the event bus here is balanced by unregistering
     * in onDestroy.
     */
    @Override
    public void initViews(View view) {
        EventBusWrapper.getInstance().register(this);
        context = this;
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        refreshButton = findViewById(R.id.iv_refresh);
        webView = findViewById(R.id.webView);
        String url = getIntent().getStringExtra("URL");
        actType = getIntent().getIntExtra("ACT_INT_TYPE", -1);
        extraId = getIntent().getIntExtra("ACT_BEAN_EXTRAS_KEY", -1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history first and finishes only when none is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ActivityWebActivity.this.finish();
                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWebActivity.this.finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // Inflates the progress bar before the chrome client can report progress.
        onLongPress();
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(pageClient);
        chromeClient = new ActivityChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webSettings.setJavaScriptEnabled(true); // 设置支持Js
        // Every load ignores the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts can reach only the methods marked @JavascriptInterface on this activity.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);
        LogUtils.info("url=======", url);
    }

    protected void onLongPress() {
        // A ViewStub can be inflated only once, so the null check keeps repeat calls from
        // inflating it again.
        if (progressBar == null) {
            progressStub = findViewById(R.id.vs_pb);
            progressBar = (ProgressBar) progressStub.inflate();
        }
    }

    protected void setWebProgress(WebView webView, int newProgress) {
        // Does nothing until the stub has been inflated; progress 100 hides both views, and any
        // other value shows them with that progress.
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

    /**
     * Feeds load progress into setWebProgress and copies every page title into the title bar.
     */
    private class ActivityChromeClient extends CommonWebView.FileChooserChromeClient {

        ActivityChromeClient(Activity activity) {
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
            titleView.setText(title);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_activity;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @JavascriptInterface
    public void resCallBack(String data) {
        // Bridge calls arrive off the UI thread, which is why loadUrl is posted with
        // runOnUiThread. "ok" marks the order done and opens its detail, for example
        // appOrderDetail(42); any other value is ignored.
        LogUtils.debug("resCallBack----", data);
        if ("ok".equals(data)) {
            orderDone = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:appOrderDetail(" + extraId + ")");
                }
            });
        }
    }

    @JavascriptInterface
    public void emitMsg(String message) {
        LogUtils.debug("emitMsg----", message);
        // The page may pass the literal text "undefined", which is not shown as a toast.
        if (!message.equals("undefined"))
            ToastUtils.show(context, message);
    }
    @JavascriptInterface
    public void appRouter(String orderId) {
        LogUtils.debug("subPay----", orderId);
        // The argument is only logged; the call always opens the phone login screen.
        startActivity(new Intent(context, LifeTelLoginActivity.class));
    }
    /**
     * 跳支付页面
     */
    @JavascriptInterface
    public void subPay(String orderId) {
        // The argument is JSON text. If it contains "http" anywhere, its "aliPay" URL opens in a
        // web page. Otherwise the "wechatPay" object's virtualPoints and orderNo build a query for
        // a mini-program pay page. Any parse or missing-key exception is only logged.
        LogUtils.debug("subPay----", orderId);
        try {
            JSONObject jsonObject = new JSONObject(orderId);
            if (orderId.contains("http")) {
                String url = jsonObject.getString("aliPay");
                awaitingPayReturn = true;
                WebLauncher.openWebPage(context, true, null, url);
            } else {
                jsonObject = jsonObject.getJSONObject("wechatPay");
                String virtualPoints = jsonObject.getString("virtualPoints");
                String orderNo = jsonObject.getString("orderNo");
                String orderNoStr = "?" + "payTools=" + 97 + "&";
                orderNoStr += "consumptionPoints=0&";
                orderNoStr += "virtualPoints=" + virtualPoints + "&";
                orderNoStr += "orderNo=" + orderNo + "&";
                orderNoStr += "pt=1&";
                orderNoStr += "clientType=0&";
                // Server time is estimated by subtracting the stored offset; with no stored offset
                // this is the raw device time.
                long time = System.currentTimeMillis() - getSharedPreferences("timeDiffMills", MODE_PRIVATE).getLong("LongValue", 0);
                orderNoStr += "time=" + time + "&";
                UserInfo info = UserSessionManager.getInstance().getUserInfo(context);
                // The signature is the upper-cased digest of "/order/newPayForOrder" + id + token
                // + securityKey + time, where time must match the time parameter. For id 7 and
                // time 1000 it digests "/order/newPayForOrder7<token><key>1000".
                orderNoStr += "sign=" + CipherUtils.digestString("/order/" + "newPayForOrder" + info.getId() + info.getToken() + info.getSecurityKey() + time).toUpperCase() + "&";
                orderNoStr += "ver =" + CommonParams.getAppVersion(context) + "&";
                orderNoStr += "token=" + UserSessionManager.getInstance().getUserInfo(context).getToken() + "&";
                orderNoStr += "appName=demoapp";
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // Yields a path such as
                // pages/pay/pay?payTools=97&consumptionPoints=0&virtualPoints=10&orderNo=A1&pt=1&….
                req.path = "pages/pay/pay" + orderNoStr;
                req.miniprogramType = LifePayActivity.MINI_PROGRAM_TYPE;
                api.sendReq(req);
                // Set only after sendReq, so an exception earlier in this branch leaves the flag
                // unchanged.
                awaitingPayReturn = true;
            }
        } catch (Exception e) {
            LogUtils.debug("subPay----", "err");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes to the previous page and is consumed. Without it, onBackPressed
        // runs and the event still reaches super.onKeyDown.
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            ActivityWebActivity.this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁Webview
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; unregistering balances the registration in
        // initViews.
        webView.removeAllViews();
        webView.destroy();
        EventBusWrapper.getInstance().unregister(this);
    }
    @Override
    protected int getContentLayoutId() {
        // Returns the resolved life_theme_color value.
        return getResources().getColor(R.color.life_theme_color);
    }

    /**
     * Called on the main thread for each LoginIntValue event; it re-sends auto-login regardless of
     * actType or orderDone, and toJsonString still includes user data only when appPage holds.
     */
    public void onEventMainThread(LoginIntValue data) {
        webView.loadUrl("javascript:appAutoLogin(" + toJsonString() + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so ORDER_URL loads once per payment hand-off.
        if (awaitingPayReturn) {
            awaitingPayReturn = false;
            webView.loadUrl(ORDER_URL);
        }
    }
}
