/*
 * Tests the order detail screens opened from my orders, using LifeMineOrderActivityTest's helpers
 * to open a tab, wait for its rows and tap inside one. Package and cart orders open
 * LifeOrderDetailsActivity, and a hotel booking opens LifeHotelOrderDetailActivity. Each test
 * builds the started intent into an activity, waits for its asynchronous content, and then checks
 * the intent it starts next or the order stored in the backend.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.hotel.activity.LifeHotelOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.withText;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.answer;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.myOrders;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.page;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.tapNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** An order's details, from my orders: a package order's code, a hotel order's cancel. */
public class LifeOrderDetailsActivityTest extends AppTest {

    @Test
    public void packageOrderShowsItsContentsAndCodeUntilTheCodeIsGone() throws Exception {
        JSONObject user = login("13800003301");
        String orderNo = Orders.paid(backend, user, 101);
        FragmentActivity orders = myOrders(2);
        // Tapping the row's status text reaches the row's own click listener, which opens the
        // detail.
        tapNear(page(orders, 2, "双人火锅套餐"), "双人火锅套餐", "待到店验证");
        Intent opened = nextStarted(orders);
        assertEquals(LifeIntentFactory.orderDetailsAction, opened.getAction());
        final Activity detail = Robolectric.buildActivity(LifeOrderDetailsActivity.class, opened).setup().get();
        // 鸳鸯锅底 is one of the package contents, so its appearance means the detail has loaded.
        waitUntil(() -> withText(detail, "鸳鸯锅底") != null);
        assertNotNull(withText(detail, orderNo));
        assertNotNull(withText(detail, "支付宝"));

        tap(detail, "查看券码");
        assertEquals(LifeIntentFactory.genCodeAction, nextStarted(detail).getAction());

        // A second detail is built from the same intent and loads before the refund is applied in
        // the backend. Its code tap must then fail with the error toast instead of opening the
        // code screen.
        final Activity again = Robolectric.buildActivity(LifeOrderDetailsActivity.class, opened).setup().get();
        waitUntil(() -> withText(again, "鸳鸯锅底") != null);
        Orders.call(backend, user, "/order/applyRefund", "orderNo", orderNo, "refundType", 1);
        tap(again, "查看券码");
        waitUntil(() -> again.getString(R.string.mine_order_get_qrcode_err_tip).equals(lastToast()));
    }

    /** An unpaid order pays from its detail what is due after its coupon (2 × 368 − 20). */
    @Test
    public void unpaidOrderPaysWhatIsDueAfterItsCoupon() throws Exception {
        JSONObject user = login("13800003303");
        String orderNo = Orders.place(backend, user, 102, 2, "1");
        FragmentActivity orders = myOrders(1);
        tapNear(page(orders, 1, "四人火锅套餐"), "四人火锅套餐", "待支付");
        final Activity detail = Robolectric.buildActivity(LifeOrderDetailsActivity.class, nextStarted(orders)).setup().get();
        // The pay button appears only once the unpaid order's detail has loaded.
        waitUntil(() -> withText(detail, detail.getString(R.string.mine_order_list_btn_pay)) != null);
        tap(detail, detail.getString(R.string.mine_order_list_btn_pay));
        LifePayBean bean = (LifePayBean) nextStarted(detail).getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        assertEquals(orderNo, bean.getOrderNo());
        // 71600 is the 716.00 due, counted in hundredths.
        assertEquals(71600, bean.getAmount(), 0);
    }

    @Test
    public void hotelOrderOpensItsOwnDetailWhichCancelsAfterConfirmation() throws Exception {
        JSONObject user = login("13800003302");
        // The hotel booking is unpaid, so it is listed on tab 1.
        String orderNo = Orders.book(backend, user);
        FragmentActivity orders = myOrders(1);
        // The anchor and the text are both the hotel name, so the tap goes to the nearest ancestor
        // of the name that has a listener.
        tapNear(page(orders, 1, "深圳湾万怡酒店"), "深圳湾万怡酒店", "深圳湾万怡酒店");
        Intent opened = nextStarted(orders);
        assertEquals(LifeIntentFactory.hotelOrderDetailsAction, opened.getAction());
        final Activity detail = Robolectric.buildActivity(LifeHotelOrderDetailActivity.class, opened).setup().get();
        waitUntil(() -> withText(detail, "高级大床房") != null);
        assertNotNull(withText(detail, "张三"));

        tap(detail, detail.getString(R.string.mine_order_list_btn_cancel));
        // Declining keeps status 1. Confirming sets status 5 and finishes the detail screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));
        tap(detail, detail.getString(R.string.mine_order_list_btn_cancel));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(detail::isFinishing);
        assertEquals(5, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));
    }

    /** A dish-cart order of two dishes, 2 and 3 of them, counts 5 in its detail. */
    @Test
    public void aCartOrderCountsAllItsDishes() throws Exception {
        JSONObject user = login("13800003304");
        // Submits a cart order directly in the backend: goods 103 ×2 and 104 ×3, with no coupon.
        // Paying it puts it on tab 2.
        String orderNo = Orders.call(backend, user, "/order/submitOrder", "businessType", 1, "orderType", 1, "couponId", "",
                "goods", "[{\"goodsId\":103,\"nums\":2},{\"goodsId\":104,\"nums\":3}]").getJSONObject("info").getString("orderNo");
        Orders.pay(backend, user, orderNo);
        FragmentActivity orders = myOrders(2);
        // 捞派虾滑 is one of the two dishes, and the row is found by it.
        tapNear(page(orders, 2, "捞派虾滑"), "捞派虾滑", "待到店验证");
        final Activity detail = Robolectric.buildActivity(LifeOrderDetailsActivity.class, nextStarted(orders)).setup().get();
        waitUntil(() -> withText(detail, orderNo) != null);
        // The count is the sum of the two nums, 2 + 3, shown as x5, not the number of different
        // dishes.
        assertEquals("x5", ((android.widget.TextView) detail.findViewById(R.id.life_order_detail_cnt_txt)).getText().toString());
    }
}
