package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2Test;
import com.calvenor.function.common.bean.LifePayBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;

/** Pay a bill at the restaurant, through the pay screen to the result. */
public class PreferentialPayActivityTest extends AppTest {

    @Test
    public void paysTheBillAndShowsTheResult() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        login("13800001801");
        detail.findViewById(R.id.on_sale_btn).performClick();
        final Activity bill = Robolectric.buildActivity(PreferentialPayActivity.class, nextStarted(detail)).setup().get();
        EditText amount = bill.findViewById(R.id.preferential_pay_et);
        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        assertEquals("请输入有效金额", lastToast());
        amount.setText("0");
        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        assertEquals("请输入有效金额", lastToast());
        assertEquals(0, backend.store.table("orders").size());

        amount.setText("88.5");
        bill.findViewById(R.id.preferential_pay_order_btn).performClick();
        Intent payIntent = nextStarted(bill);
        assertEquals("order_status_pay_offer", payIntent.getStringExtra("ACT_BEAN_EXTRAS_KEY_T"));
        assertEquals(8850, ((LifePayBean) payIntent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getAmount(), 0);
        final Activity pay = Robolectric.buildActivity(LifePayActivity.class, payIntent).setup().get();
        waitUntil(() -> withText(pay, "支付宝") != null);
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        pay.findViewById(R.id.life_pay_btn).performClick();
        Intent result = nextStarted(pay);
        assertEquals(true, result.getBooleanExtra("ACT_BEAN_EXTRAS_KEY_U", false));
        Activity shown = Robolectric.buildActivity(PreferentialPayResultsActivity.class, result).setup().get();
        assertEquals("￥88.50", texts(shown, R.id.pay_result_real_amount).get(0));
        assertEquals(3, backend.store.table("orders").get(0).getIntValue("status"));
    }
}
