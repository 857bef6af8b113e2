/*
 * Walks the order flow from a restaurant's package, through the order screen, to the pay screen,
 * building each screen from the intent the one before it started. Other tests share orderPackage:
 * it opens the restaurant, then the package's ticket page, logs in with the given phone and opens
 * the order screen. The tests work the count buttons and the count field, pick a coupon on the
 * coupon screen and pass its result back by hand, and check both the shown price and the order
 * record stored in the backend.
 */
package com.calvenor.function.cate.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.mine.activity.CouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order a restaurant's package with a coupon, then the pay screen. */
public class LifeSubmitOrderActivityTest extends AppTest {

    /** The order screen for the hotpot package, as its ticket page's buy button opens it for a logged-in user. */
    static Activity orderPackage(String phone) throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        tap(detail, "双人火锅套餐");
        // The ticket page is built from the intent the package tap started, and it must show its
        // dish list before its buy button is used.
        final Activity ticket = Robolectric.buildActivity(LifeCateTicketDetailsActivity.class, nextStarted(detail)).setup().get();
        waitUntil(() -> withText(ticket, "鸳鸯锅底") != null);
        // Login happens only after the ticket page has loaded, right before the buy tap; the buy
        // intent is then matched by its action, not by a class.
        login(phone);
        ticket.findViewById(R.id.life_details_pay_btn).performClick();
        Intent order = nextStarted(ticket);
        assertEquals(LifeIntentFactory.cateSubmitOrderAction, order.getAction());
        return Robolectric.buildActivity(LifeSubmitOrderActivity.class, order).setup().get();
    }

    @Test
    public void ordersThePackageWithACouponAndOpensThePayScreen() throws Exception {
        final Activity order = orderPackage("13800001601");
        assertEquals("双人火锅套餐", texts(order, R.id.cate_submit_order_pag_name).get(0));
        order.findViewById(R.id.cate_submit_order_inc_btn).performClick();
        // One tap on plus makes the count 2, and the package price of 198 gives ￥396.
        assertEquals("￥396", texts(order, R.id.cate_submit_order_fact_price).get(0));

        order.findViewById(R.id.cate_submit_order_dis_ly).performClick();
        Intent pick = nextStarted(order);
        assertEquals(LifeIntentFactory.couponAction, pick.getAction());
        // The coupon screen is built from a copy of the pick intent; for this order it lists the
        // coupon with a threshold of 100 but not the one with a threshold of 50.
        final Activity coupons = Robolectric.buildActivity(CouponActivity.class, new Intent(pick)).setup().get();
        waitUntil(() -> withText(coupons, "满100.00元可用") != null);
        assertEquals(null, withText(coupons, "满50.00元可用"));
        tap(coupons, "满100.00元可用");
        assertEquals(2001, shadowOf(coupons).getResultCode());
        // Result code 2001 and the coupon screen's result intent are handed to the order screen as
        // its activity result; the coupon's 20 off takes ￥396 down to ￥376.
        shadowOf(order).receiveResult(pick, 2001, shadowOf(coupons).getResultIntent());
        assertEquals("￥376", texts(order, R.id.cate_submit_order_fact_price).get(0));

        order.findViewById(R.id.cate_submit_order_btn).performClick();
        Intent pay = nextStarted(order);
        assertEquals(LifeIntentFactory.payAction, pay.getAction());
        LifePayBean bean = (LifePayBean) pay.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // The bean's amount is in cents, so ￥376 becomes 37600.
        assertEquals(37600, bean.getAmount(), 0);
        // The stored order keeps the count of 2 and the picked coupon's id, so both reach the
        // backend and not only the screen.
        JSONObject placed = backend.store.find("orders", "orderNo", bean.getOrderNo());
        assertEquals(1, placed.getIntValue("status"));
        assertEquals(2, placed.getJSONArray("items").getJSONObject(0).getIntValue("itemNum"));
        assertEquals(1, placed.getIntValue("couponId"));
    }

    /** The count stays between 1 and 9999: taps past either end are ignored. */
    @Test
    public void countStaysBetweenOneAnd9999() throws Exception {
        Activity order = orderPackage("13800001602");
        EditText count = order.findViewById(R.id.cate_submit_order_cnt);
        order.findViewById(R.id.cate_submit_order_dec_btn).performClick();
        assertEquals("1", count.getText().toString());
        // Setting 9999 as text puts the field at the upper end directly, without stepping up to
        // it.
        count.setText("9999");
        order.findViewById(R.id.cate_submit_order_inc_btn).performClick();
        assertEquals("9999", count.getText().toString());
        order.findViewById(R.id.cate_submit_order_dec_btn).performClick();
        assertEquals("9998", count.getText().toString());
    }

    /** A cleared count field counts as 1, so plus gives 2; a count typed into the field is the one priced. */
    @Test
    public void aClearedCountStillStepsAndATypedCountIsPriced() throws Exception {
        Activity order = orderPackage("13800001603");
        EditText count = order.findViewById(R.id.cate_submit_order_cnt);
        // An empty field is read as 1 for the step, so plus gives 2 and ￥396; typing 3 alone
        // reprices the order to 3 × 198 = ￥594 with no button tap.
        count.setText("");
        order.findViewById(R.id.cate_submit_order_inc_btn).performClick();
        assertEquals("2", count.getText().toString());
        assertEquals("\uFFE5396", texts(order, R.id.cate_submit_order_fact_price).get(0));
        count.setText("3");
        assertEquals("\uFFE5594", texts(order, R.id.cate_submit_order_fact_price).get(0));
    }
}
