/*
 * Follows a merchant who scans an order code from the home screen. The helper opens home, clicks
 * its first tab and then the scan icon, and checks that the scan action was started. It then sets
 * the scan text through CaptureActivity's test hook before building the scan screen. A customer's
 * paid order supplies a real code, whose confirmation moves the stored order to status 3; a code
 * without an underscore never reaches the backend's scanOrderQrCode path.
 */
package com.calvenor.mode.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.karics.library.zxing.android.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A merchant scans a customer's code from the home page; the mine tab confirms the order's use. */
public class LifeScanActivityTest extends AppTest {

    /** Scans the text from the home page's scan icon, the mine tab having been opened before. */
    private static Activity scan(String text) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tab_widget)).getChildAt(0).performClick();
        home.findViewById(R.id.home_title_scan_icon).performClick();
        Intent scanner = nextStarted(home);
        assertEquals(LifeIntentFactory.lifeScanAction, scanner.getAction());
        // This must come before the scan screen is built, because the screen takes the scan text
        // during setup and is already finishing afterwards.
        CaptureActivity.setNextScanForTest(text);
        Activity scanned = Robolectric.buildActivity(LifeScanActivity.class, scanner).setup().get();
        assertTrue(scanned.isFinishing());
        // Returns the home screen, not the finished scan screen; callers read only toasts and
        // backend state.
        return home;
    }

    @Test
    public void merchantConfirmsTheScannedOrder() throws Exception {
        JSONObject customer = backend.store.issueToken(backend.store.createUser("13900003701", "abc123"));
        String orderNo = Orders.paid(backend, customer, 101);
        JSONObject code = Orders.call(backend, customer, "/order/getOrderQrCode", "orderNo", orderNo).getJSONObject("info");
        login("13800003701").put("tenantStorefrontId", 1);
        // The scanned text is qrCodeNo and qrToken joined by "_", for example "A1_t9".
        scan(code.getString("qrCodeNo") + "_" + code.getString("qrToken"));
        // The result arrives asynchronously, so the test polls for the toast instead of asserting
        // at once.
        waitUntil(() -> "已成功确认套餐的使用".equals(lastToast()));
        // Status 3 on the stored order is what the confirmed use leaves behind.
        assertEquals(3, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));
    }

    /** A code without "_" is no order's: nothing is asked of the stand-in. */
    @Test
    public void aCodeWithoutAnOrderSaysSo() throws Exception {
        login("13800003702");
        scan("https://example.com/");
        waitUntil(() -> "此二维码未识别到有订单信息！".equals(lastToast()));
        // The backend's call log shows the code was rejected before any order lookup was
        // requested.
        assertTrue(!backend.calls.contains("/order/scanOrderQrCode"));
    }
}
