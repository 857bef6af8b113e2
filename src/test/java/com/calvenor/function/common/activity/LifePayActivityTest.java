/*
 * Tests the pay screen on its own. payScreen builds the pay bean for an order already placed in
 * the backend through Orders.place, then waits for the pay modes to show.
 * PayTask.setNextResultForTest sets the Alipay outcome of the next pay tap. The order's status and
 * points in the backend store show what the screen did with each answer.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifePayBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;

/** The pay screen the order screens open: pay modes, DP points, and the payment stand-ins' answers. */
public class LifePayActivityTest extends AppTest {

    /** The pay screen for a new order of the hotpot package, handed over as the order screen does. */
    static Activity payScreen(JSONObject user, String orderNo) throws Exception {
        // The amount is in cents, so 19800 shows as ￥198.00; the user's virtualPoints is read into
        // the bean here, so a test must change it before calling.
        LifePayBean bean = new LifePayBean();
        bean.setOrderNo(orderNo);
        bean.setSerName("海底捞火锅(南山店)");
        bean.setAmount(19800);
        bean.setLpPoints(user.getFloatValue("virtualPoints"));
        // A percent of 0.5 caps the points share at half the amount.
        bean.setBrokerRewardPointsPayPercent(0.5f);
        final Activity pay = Robolectric.buildActivity(LifePayActivity.class,
                LifeIntentFactory.obtainPayIntent().putExtra("ACT_BEAN_EXTRAS_KEY", bean)).setup().get();
        waitUntil(() -> withText(pay, "微信支付") != null);
        return pay;
    }

    @Test
    public void alipayAnswersUnpaidUntilATestSetsItPaid() throws Exception {
        JSONObject user = login("13800001701");
        String orderNo = Orders.place(backend, user, 101, 1);
        final Activity pay = payScreen(user, orderNo);
        assertEquals("￥198.00", texts(pay, R.id.life_pay_amount).get(0));

        // With no result set, the Alipay answer makes the screen toast pay_err_user and leaves the
        // order at status 1.
        pay.findViewById(R.id.life_pay_btn).performClick();
        waitUntil(() -> pay.getString(R.string.pay_err_user).equals(lastToast()));
        assertEquals(1, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));

        // Once the next result is set to resultStatus 9000, the same tap marks the order status 2,
        // toasts success and opens the order list by its action.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        pay.findViewById(R.id.life_pay_btn).performClick();
        Intent orders = nextStarted(pay);
        assertEquals(LifeIntentFactory.mineOrderAction, orders.getAction());
        assertEquals(pay.getString(R.string.life_pay_result_success), lastToast());
        assertEquals(2, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));
    }

    /** DP points pay at most half the order; WeChat, not on this phone, says so. */
    @Test
    public void dpPaysItsShareAndWechatIsNotInstalled() throws Exception {
        JSONObject user = login("13800001702");
        // The 50000 points are put on the user before the order is placed and the pay screen is
        // built, so the bean carries them.
        user.put("virtualPoints", 50000);
        String orderNo = Orders.place(backend, user, 101, 1);
        final Activity pay = payScreen(user, orderNo);
        ((CheckBox) pay.findViewById(R.id.life_pay_points_cb)).setChecked(true);
        // Choosing WeChat first gives the not-installed toast; the points box stays checked for
        // the Alipay try that follows.
        tap(pay, "微信支付");
        pay.findViewById(R.id.life_pay_btn).performClick();
        waitUntil(() -> pay.getString(R.string.pay_err_wx_notinstalled).equals(lastToast()));

        tap(pay, "支付宝");
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        pay.findViewById(R.id.life_pay_btn).performClick();
        // On success here the screen finishes; the points pay half of 19800, which is 9900 stored
        // on the order, and the user's 50000 falls to 40100.
        waitUntil(pay::isFinishing);
        JSONObject order = backend.store.find("orders", "orderNo", orderNo);
        assertEquals(9900, order.getIntValue("virtualPoints"));
        assertEquals(40100, user.getIntValue("virtualPoints"));
    }
}
