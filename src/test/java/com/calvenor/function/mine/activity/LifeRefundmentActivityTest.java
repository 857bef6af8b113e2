/*
 * Drives the refund flow from the orders list to the backend's stored order. It logs a user in and
 * has the backend create a paid order for them. It then opens that order from page 2 of the orders
 * list and starts the refund screen from the intent the list fired. On that screen it switches the
 * reason to no-reason, types words and submits. It checks the toast, the order's status, refund
 * type and reason in the store, and that page 3 of the list shows 退款中.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.myOrders;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.page;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.tapNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ask a refund for a paid package, with one of the four reasons and words. */
public class LifeRefundmentActivityTest extends AppTest {

    @Test
    public void oneReasonAtATimeAndTheOrderIsRefunding() throws Exception {
        JSONObject user = login("13800003501");
        String orderNo = Orders.paid(backend, user, 101);
        FragmentActivity orders = myOrders(2);
        tapNear(page(orders, 2, "双人火锅套餐"), "双人火锅套餐", "申请退款");
        // The screen is built from the intent that the 申请退款 tap started, so it refunds the same
        // order the list showed.
        final Activity refund = Robolectric.buildActivity(LifeRefundmentActivity.class, nextStarted(orders)).setup().get();
        CheckBox err = refund.findViewById(R.id.refundment_item_err_cb_wx);
        CheckBox noReason = refund.findViewById(R.id.refundment_item_noreason_cb_wx);
        // The err box is checked when the screen opens, and clicking another box unchecks it, so
        // only one reason can be chosen at a time.
        assertTrue(err.isChecked());
        noReason.performClick();
        assertTrue(noReason.isChecked());
        assertFalse(err.isChecked());
        ((EditText) refund.findViewById(R.id.refundment_edit)).setText("计划有变");

        refund.findViewById(R.id.refundment_sumbit_btn).performClick();
        // The test waits for the screen to finish before it reads the toast and the store, because
        // submitting does not complete within the click.
        waitUntil(refund::isFinishing);
        assertEquals(refund.getString(R.string.life_refundment_subimt_suc), lastToast());
        JSONObject order = backend.store.find("orders", "orderNo", orderNo);
        // The refund type must be 2, which is the value stored after the no-reason box was picked
        // instead of the default one.
        assertEquals(4, order.getIntValue("status"));
        assertEquals(2, order.getIntValue("refundType"));
        assertEquals("计划有变", order.getString("refundReason"));
        // The list's page 3 must still contain text 退款中 after the refund.
        page(orders, 3, "退款中");
    }
}
