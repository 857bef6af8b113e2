/*
 * Follows a bill paid at a restaurant. The detail's pay button opens the bill screen, where the
 * amount is checked. The pay screen and the result screen are then built from each started intent.
 * The pay task's next result is set before paying. The second test picks a coupon from the coupon
 * list, hands that result back to the bill by calling onActivityResult directly, and checks the
 * reduced amount and the stored coupon.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2Test;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.mine.activity.CouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pay a bill at the restaurant, through the pay screen to the result. */
public class PreferentialPayActivityTest extends AppTest {

    @Test
    public void paysTheBillAndShowsTheResult() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        login("13800001801");
        detail.findViewById(R.id.on_sale_btn).performClick();
        final Activity bill = Robolectric.buildActivity(PreferentialPayActivity.class, nextStarted(detail)).setup().get();
        EditText amount = bill.findViewById(R.id.preferential_pay_et);
        // An empty amount and then 0 are both refused with the same toast, and neither one creates
        // an order.
        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        assertEquals("请输入有效金额", lastToast());
        amount.setText("0");
        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        assertEquals("请输入有效金额", lastToast());
        assertEquals(0, backend.store.table("orders").size());

        // The amount is sent in hundredths: 88.5 × 100 = 8850, and the result screen shows it back
        // as ￥88.50.
        amount.setText("88.5");
        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        Intent payIntent = nextStarted(bill);
        // The started pay intent carries this payment-type string under the T extra.
        assertEquals("order_status_pay_offer", payIntent.getStringExtra("ACT_BEAN_EXTRAS_KEY_T"));
        assertEquals(8850, ((LifePayBean) payIntent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getAmount(), 0);
        final Activity pay = Robolectric.buildActivity(LifePayActivity.class, payIntent).setup().get();
        // Waits for the pay channels to load, shown by the Alipay row.
        waitUntil(() -> withText(pay, "支付宝") != null);
        // The next PayTask result is fixed before the tap, so paying gets exactly this answer.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        pay.findViewById(R.id.life_pay_btn).performClick();
        Intent result = nextStarted(pay);
        // The result intent's U extra is true, and the stored order ends at status 3.
        assertEquals(true, result.getBooleanExtra("ACT_BEAN_EXTRAS_KEY_U", false));
        Activity shown = Robolectric.buildActivity(PreferentialPayResultsActivity.class, result).setup().get();
        assertEquals("￥88.50", texts(shown, R.id.pay_result_real_amount).get(0));
        assertEquals(3, backend.store.table("orders").get(0).getIntValue("status"));
    }

    @Test
    public void takesTheCouponChosenOffTheBill() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        login("13800001802");
        detail.findViewById(R.id.on_sale_btn).performClick();
        Activity bill = Robolectric.buildActivity(PreferentialPayActivity.class, nextStarted(detail)).setup().get();
        ((EditText) bill.findViewById(R.id.preferential_pay_et)).setText("120");
        // The coupon row opens the coupon list; the test waits for its two coupons and picks the
        // first one.
        bill.findViewById(R.id.preferential_pay_coupon_ll).performClick();
        Intent pick = nextStarted(bill);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(R.id.coupon_rv);
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // The list's result intent is passed to the bill's onActivityResult directly, with request
        // code 2000 and result code 2001.
        ReflectionHelpers.callInstanceMethod(Activity.class, bill, "onActivityResult", ClassParameter.from(int.class, 2000),
                ClassParameter.from(int.class, 2001), ClassParameter.from(Intent.class, shadowOf(coupons).getResultIntent()));
        // The chosen coupon takes 20 off the bill.
        assertEquals("-￥20.00", texts(bill, R.id.preferential_pay_coupon).get(0));

        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        Intent payIntent = nextStarted(bill);
        // 120 − 20 = 100, which is sent as 10000 hundredths; the order stores the coupon as 2000.
        assertEquals(10000, ((LifePayBean) payIntent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getAmount(), 0);
        assertEquals(2000, backend.store.table("orders").get(0).getIntValue("coupon"));
    }
}
