/*
 * Checks the in-app web screens against HTML pages served by the test backend at its own address.
 * These are the settle-in agreement reached from the shop form, a page opened through
 * WebLauncher.openWebPage whose file input goes through the system chooser, and a
 * HaveinWebActivity page opened through openHaveinWeb. The screens are driven by calling the
 * shadowed WebView's client and chrome-client callbacks directly. Each case asserts what the user
 * would see: title text, toasts, started intents or a finishing screen.
 */
package com.calvenor.function.webview.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.ShownViews;
import com.calvenor.function.mine.activity.LifeSetupShopActivity;
import com.calvenor.function.webview.WebLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages: the stand-in serves them, the page's title shows, a file chooser answers, errors toast. */
public class InnerWebActivityTest extends AppTest {

    /**
     * Every screen checked here holds its WebView under R.id.webView, so one lookup serves both
     * activity classes.
     */
    private static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView);
    }

    /** The WebView's client reports a load error as the page failing would. */
    private static void failLoad(Activity screen, int errorCode) {
        WebView view = webView(screen);
        // The last loaded URL is passed as the failing one, so the error concerns the page the
        // screen is showing.
        shadowOf(view).getWebViewClient().onReceivedError(view, errorCode, "error", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theAgreementPageOpensWithItsTitleAndLoadErrorsToast() throws Exception {
        login("13800000057");
        LifeSetupShopActivity form = Robolectric.buildActivity(LifeSetupShopActivity.class,
                new Intent().putExtra("ACT_INT_TYPE", 1)).setup().get();
        form.findViewById(R.id.setupshop_agreement).performClick();
        // The intent the agreement link started is replayed into a fresh InnerWebActivity, since
        // Robolectric does not launch started activities itself.
        InnerWebActivity web = Robolectric.buildActivity(InnerWebActivity.class, nextStarted(form)).setup().get();
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        assertEquals(backend.url() + "/appWebImpl/toRestaurantServiceContract.html", url);
        // Fetching the URL over HTTP shows the backend really serves it as HTML, not just that the
        // screen asked for it.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(page.getContentType().startsWith("text/html"));
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token.
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("<title>商家入驻协议</title>"));
        // The page's own title is the screen's title.
        shadowOf(webView(web)).getWebChromeClient().onReceivedTitle(webView(web), "商家入驻协议");
        assertNotNull(ShownViews.withText(web, "商家入驻协议"));

        // -2 is WebViewClient.ERROR_HOST_LOOKUP and -14 is ERROR_FILE_NOT_FOUND, each with its own
        // message. -8 (ERROR_TIMEOUT) gets the general message with the code appended, giving
        // "(-8)" at the end.
        failLoad(web, -2);
        assertEquals(web.getString(R.string.comm_web_error_network), lastToast());
        failLoad(web, -14);
        assertEquals(web.getString(R.string.comm_web_error_no_find), lastToast());
        failLoad(web, -8);
        assertEquals(web.getString(R.string.comm_web_error) + "(-8)", lastToast());
    }

    /** A page's file input opens the chooser; the picked file goes back to the page. */
    @Test
    public void aFileInputGetsThePickedFile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher.openWebPage(host, true, null, backend.url() + "/customer-center.html");
        InnerWebActivity web = Robolectric.buildActivity(InnerWebActivity.class, nextStarted(host)).setup().get();
        // A one-slot array lets the lambda store the callback's value, since a lambda can only
        // capture effectively final locals.
        final Uri[][] given = new Uri[1][];
        ValueCallback<Uri[]> page = value -> given[0] = value;
        // The chooser params are null here, so the screen must open its chooser without them.
        shadowOf(webView(web)).getWebChromeClient().onShowFileChooser(webView(web), page, null);
        // The chooser is started for a result, and its request code is what routes the answer back
        // to the waiting callback.
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // onActivityResult is protected, so it is called by reflection, with the chooser's own
        // request code and a result whose data is the picked content URI.
        ReflectionHelpers.callInstanceMethod(Activity.class, web, "onActivityResult",
                ClassParameter.from(int.class, chooser.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().setData(picked)));
        // The page's callback receives an array whose first entry is the picked URI.
        assertEquals(picked, given[0][0]);
    }

    /** The partner pages open in their own screen, whose bar shows the page's title and whose back closes it. */
    @Test
    public void thePartnerScreenShowsThePageTitleAndToastsErrors() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher.openHaveinWeb(host, true, null, backend.url() + "/register-merchant.html", false, -1, true, false);
        HaveinWebActivity web = Robolectric.buildActivity(HaveinWebActivity.class, nextStarted(host)).setup().get();
        // The launcher's trailing arguments are not asserted on; only the loaded URL is checked.
        assertEquals(backend.url() + "/register-merchant.html", shadowOf(webView(web)).getLastLoadedUrl());
        shadowOf(webView(web)).getWebChromeClient().onReceivedTitle(webView(web), "经纪人中心");
        // Here the title is read from the bar's tv_title view itself, rather than searched for by
        // text as in the agreement case.
        assertEquals("经纪人中心", ((android.widget.TextView) web.findViewById(R.id.tv_title)).getText().toString());
        failLoad(web, -2);
        assertEquals(web.getString(R.string.comm_web_error_network), lastToast());
        web.findViewById(R.id.rl_back).performClick();
        // The bar's back area closes the screen outright, leaving it finishing.
        assertTrue(web.isFinishing());
    }
}
