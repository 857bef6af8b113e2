/*
 * Opens the QR code of a paid order from my orders and checks the masked number, the refresh of
 * the code and what happens once a merchant scans it. codeScreen builds the screen from the order
 * row's started intent and keeps its controller in SHOWN. While it lives the screen polls from a
 * thread of its own, so closeCodeScreens destroys every screen kept and interrupts any thread
 * still running code of the activity's nested classes. The scan test advances the main looper in
 * steps and sleeps between them until the screen starts my orders.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calvenor.ShownViews.texts;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.myOrders;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.page;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.tapNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An order's QR code, refreshed, and used by the merchant while it shows. */
public class LifeGenCodeActivityTest extends AppTest {

    private static final List<ActivityController<LifeGenCodeActivity>> SHOWN = new ArrayList<>();

    /** The code screen of the user's paid package, as its row in my orders opens it. */
    static Activity codeScreen() throws Exception {
        FragmentActivity orders = myOrders(2);
        // The helpers come from the order tests: page 2 of my orders, and the button next to the
        // package's title.
        tapNear(page(orders, 2, "双人火锅套餐"), "双人火锅套餐", "查看券码");
        SHOWN.add(Robolectric.buildActivity(LifeGenCodeActivity.class, nextStarted(orders)).setup());
        return SHOWN.get(SHOWN.size() - 1).get();
    }

    /**
     * While it lives the screen asks a new code every 60 s from a thread of its own, into whichever case runs
     * then: close it, and wake the thread so that it ends at once.
     */
    @After
    public void closeCodeScreens() {
        for (ActivityController<LifeGenCodeActivity> shown : SHOWN) {
            // Steps through the lifecycle in order, so the screen gets the same calls a real close
            // would give it.
            shown.pause().stop().destroy();
        }
        SHOWN.clear();
        // A thread running any class whose name starts with the activity's name plus $ is a nested
        // class of the activity; break stops at its first such frame, so each thread is
        // interrupted once.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(LifeGenCodeActivity.class.getName() + "$")) {
                    thread.getKey().interrupt();
                    break;
                }
            }
        }
    }

    @Test
    public void showsTheCodeRefreshesItAndGoesToMyOrdersOnceUsed() throws Exception {
        JSONObject user = login("13800003401");
        String orderNo = Orders.paid(backend, user, 101);
        final Activity code = codeScreen();
        JSONObject order = backend.store.find("orders", "orderNo", orderNo);
        String number = order.getString("qrCodeNo");
        // The number keeps its first three and last four characters with four asterisks between
        // them.
        assertEquals(number.substring(0, 3) + "****" + number.substring(number.length() - 4),
                texts(code, R.id.mine_gencode_mnumber).get(0));
        assertNotNull(((ImageView) code.findViewById(R.id.mine_gencode_img)).getDrawable());

        final String token = order.getString("qrToken");
        code.findViewById(R.id.mine_gencode_refresh).performClick();
        // Refreshing asks the server for a new token, which rewrites the order row; the wait is on
        // that row.
        waitUntil(() -> !token.equals(order.getString("qrToken")));
        assertNotEquals(token, order.getString("qrToken"));

        // A second account plays the merchant; its storefront id is what the scan is made under.
        JSONObject merchant = backend.store.issueToken(backend.store.createUser("13900003401", "abc123"));
        merchant.put("tenantStorefrontId", 1);
        // The scan must carry the token read after the refresh.
        Orders.call(backend, merchant, "/order/scanOrderQrCode", "qrCodeNo", number, "qrToken", order.getString("qrToken"));
        Intent next = null;
        // Each round advances the main looper 2 s of virtual time, up to 40 s in all, so the
        // screen's delayed posts run, and sleeps 100 ms of real time so its own thread can get the
        // answer. If nothing starts, next stays null and the check below fails.
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(100);
            next = shadowOf(code).getNextStartedActivity();
        }
        assertEquals(LifeIntentFactory.mineOrderAction, next.getAction());
        assertEquals(code.getString(R.string.life_pay_result_success), lastToast());
    }

    /** A code asked for an order that has none any more (refunded) is an empty answer. */
    @Test
    public void anEmptyAnswerSaysTheCodeFailed() throws Exception {
        JSONObject user = login("13800003402");
        String orderNo = Orders.paid(backend, user, 101);
        final Activity code = codeScreen();
        // After the refund the order has no code any more, so the next request comes back empty.
        Orders.call(backend, user, "/order/applyRefund", "orderNo", orderNo, "refundType", 2, "reason", "不想去了");
        // Tapping the image asks for a new code.
        code.findViewById(R.id.mine_gencode_img).performClick();
        waitUntil(() -> code.getString(R.string.mine_order_get_qrcode_err_tip).equals(lastToast()));
    }
}
