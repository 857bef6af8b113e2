/*
 * Drives the page a home-grid entry opens (ACT_INT_TYPE 1 with a URL) through Robolectric's
 * WebView shadow. It feeds the WebViewClient the callbacks a real load would fire, then reads back
 * the last URL loaded. The first case follows one logged-in session from the auto-login script
 * through the activity's own methods, which are registered as the "android" bridge. The second
 * checks that the login is withheld from a foreign host, and also from the page's own URL once a
 * certificate error has been accepted.
 */
package com.calvenor.function.webview.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.login.activity.LifeTelLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner page of the home grid's hotel entry and its "android" bridge. */
public class ActivityWebActivityTest extends AppTest {

    @Test
    public void syncsTheLoginShowsMessagesRoutesToLoginAndPaysWithAlipay() throws Exception {
        JSONObject user = login("13800002301");
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class)
                .putExtra("ACT_INT_TYPE", 1).putExtra("URL", "https://m.portal.example");
        // setup() runs the activity through create, start and resume, so the URL extra has already
        // been loaded by the first assertion.
        ActivityController<ActivityWebActivity> controller = Robolectric.buildActivity(ActivityWebActivity.class, grid).setup();
        ActivityWebActivity page = controller.get();
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://m.portal.example", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onPageFinished(web, "https://m.portal.example");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:appAutoLogin("));
        // The user's JSON goes into the script as a quoted string, so its quotes arrive escaped:
        // for id 7 the script holds userId\":\"7, with the id itself a string value.
        assertTrue(shadow.getLastLoadedUrl().contains("userId\\\":\\\"" + user.getIntValue("id")));

        // The object registered under "android" is the activity itself, so its bridge methods are
        // called directly here instead of from page script.
        ActivityWebActivity bridge = (ActivityWebActivity) shadow.getJavascriptInterface("android");
        bridge.emitMsg("预订成功");
        assertEquals("预订成功", lastToast());
        bridge.appRouter("1");
        assertEquals(LifeTelLoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        bridge.subPay("{\"aliPay\":\"https://pay.example/alipay?order=1\"}");
        Intent alipay = nextStarted(page);
        assertEquals(InnerWebActivity.class.getName(), alipay.getComponent().getClassName());
        // The order page is expected only once the page has been paused and resumed around the
        // payment screen.
        controller.pause().resume();
        assertEquals("https://m.demoapp.example/order", shadow.getLastLoadedUrl());
    }

    @Test
    public void givesTheLoginOnlyToItsOwnPagesOverATrustedConnection() throws Exception {
        login("13800002302");
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class)
                .putExtra("ACT_INT_TYPE", 1).putExtra("URL", "https://m.portal.example");
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, grid).setup().get();
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        ActivityWebActivity bridge = (ActivityWebActivity) shadowOf(web).getJavascriptInterface("android");

        // onPageStarted comes first, as in a real navigation, so the client sees the foreign host
        // as the current page before it finishes.
        client.onPageStarted(web, "https://other.example/", null);
        client.onPageFinished(web, "https://other.example/");
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("userId"));
        // The bridge's JSON view of the user must not carry the token for that page either.
        assertFalse(bridge.toJsonString().contains("token"));

        // An empty proceed() is enough, because only the dialog the client shows is exercised, and
        // its positive button accepts the error.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the next page finishes.
        shadowOf(Looper.getMainLooper()).idle();
        client.onPageFinished(web, "https://m.portal.example");
        // Even the page's own URL gets no login once a certificate error has been accepted.
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("userId"));
    }
}
