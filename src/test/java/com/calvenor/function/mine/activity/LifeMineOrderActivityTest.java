/*
 * Drives the my-orders screen, a view pager of order tabs, against the backend. Orders are placed
 * or paid through the Orders helpers, the screen is opened at a tab, and each tab's fragment page
 * is found and waited on before buttons inside a row are tapped. Each tap is checked through the
 * intent the screen starts next, the order stored in the backend, or the latest toast and dialog.
 * The static helpers myOrders, page, tapNear and answer are also used by the order-detail tests.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.common.activity.LifePayActivity;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.mine.bean.LifeGenCodeBean;
import com.calvenor.function.mine.bean.SelectedPositionBean;
import com.dk.frame.even.EventBusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** My orders by tab, and the buttons of their rows. */
public class LifeMineOrderActivityTest extends AppTest {

    /** My orders opened at a tab, as the mine tab's order entries do. */
    public static FragmentActivity myOrders(int tab) {
        // The tab index goes in ACT_INT_EXTRAS_KEY of the factory's mine-order intent, and setup
        // runs the activity through to resumed.
        return Robolectric.buildActivity(LifeMineOrderActivity.class,
                LifeIntentFactory.obtainMineOrderIntent().putExtra("ACT_INT_EXTRAS_KEY", tab)).setup().get();
    }

    /** The page of a tab (0 all, 1 to pay, 2 to use, 3 refunds) once it shows the text. */
    public static View page(FragmentActivity orders, int tab, final String shown) throws Exception {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a tab's
        // fragment can be found by tag. It is found only once the pager has created that page.
        Fragment fragment = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.life_user_critique_viewpager + ":" + tab);
        final View page = fragment.getView();
        // Rows arrive asynchronously, so the page is returned only once some view under it shows
        // the text.
        waitUntil(() -> withText(page, shown) != null);
        return page;
    }

    /** Taps the text shown nearest to the anchor text within the page (or the row holding it, if it takes no taps). */
    public static void tapNear(View page, String anchor, String text) {
        // Climbs from the anchor's view to the nearest ancestor that also holds the text. This way
        // the button tapped is the one in the anchor's own row, not the first match on the page.
        View row = withText(page, anchor);
        while (withText(row, text) == null) {
            row = (View) row.getParent();
        }
        View view = withText(row, text);
        // The matched text view may have no click listener of its own, so the click goes to the
        // closest ancestor that has one, such as the whole row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void tabsHoldTheirOrdersAndRowsPayShowTheCodeRefundAndOpenTheShop() throws Exception {
        JSONObject user = login("13800003201");
        // This gives the user the points balance that the payment below draws on.
        user.put("virtualPoints", 50000);
        // Two of goods 102 with "1" as the last argument stays unpaid and belongs on tab 1. Goods
        // 101, already paid, belongs on tab 2. Tab 0 holds both.
        String toPay = Orders.place(backend, user, 102, 2, "1");
        String toUse = Orders.paid(backend, user, 101);
        FragmentActivity orders = myOrders(0);
        View all = page(orders, 0, "双人火锅套餐");
        View payTab = page(orders, 1, "四人火锅套餐");
        // Each tab filters by state: the paid order must not appear on the to-pay tab, and the
        // unpaid one must not appear on the to-use tab.
        assertNull(withText(payTab, "双人火锅套餐"));
        View useTab = page(orders, 2, "双人火锅套餐");
        assertNull(withText(useTab, "四人火锅套餐"));
        assertNotNull(withText(all, "待到店验证"));

        // The pay intent carries a LifePayBean whose order number is the unpaid order's.
        tapNear(payTab, "四人火锅套餐", "去支付");
        Intent pay = nextStarted(orders);
        assertEquals(LifeIntentFactory.payAction, pay.getAction());
        assertEquals(toPay, ((LifePayBean) pay.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getOrderNo());
        // The pay screen asks what is due after the coupon (2 × 368 − 20), and DP points pay their share of it.
        final Activity payScreen = Robolectric.buildActivity(LifePayActivity.class, pay).setup().get();
        // The pay screen loads its options asynchronously, so the Alipay label appearing means it
        // is ready. The 716 due is shown as ￥716.00.
        waitUntil(() -> withText(payScreen, "支付宝") != null);
        assertEquals("￥716.00", texts(payScreen, R.id.life_pay_amount).get(0));
        ((CheckBox) payScreen.findViewById(R.id.life_pay_points_cb)).setChecked(true);
        tap(payScreen, "支付宝");
        // The next PayTask result must be set before the pay button is clicked. A successful
        // Alipay result makes the screen go back to my orders.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        payScreen.findViewById(R.id.life_pay_btn).performClick();
        assertEquals(LifeIntentFactory.mineOrderAction, nextStarted(payScreen).getAction());
        JSONObject paid = backend.store.find("orders", "orderNo", toPay);
        // The order moves from status 1 to 2 and records 35800 points toward its payment.
        assertEquals(2, paid.getIntValue("status"));
        assertEquals(35800, paid.getIntValue("virtualPoints"));

        tapNear(useTab, "双人火锅套餐", "查看券码");
        Intent code = nextStarted(orders);
        assertEquals(LifeIntentFactory.genCodeAction, code.getAction());
        LifeGenCodeBean bean = (LifeGenCodeBean) code.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // The code screen gets a LifeGenCodeBean whose qrToken matches the one stored with the
        // paid order.
        assertEquals(backend.store.find("orders", "orderNo", toUse).getString("qrToken"), bean.getQrToken());

        tapNear(useTab, "双人火锅套餐", "申请退款");
        // The refund screen gets the plain order number as a string extra, not a bean.
        assertEquals(toUse, nextStarted(orders).getStringExtra("ACT_BEAN_EXTRAS_KEY"));
        // Tapping the shop name in the row opens the restaurant detail screen.
        tapNear(useTab, "双人火锅套餐", "海底捞火锅(南山店)");
        assertEquals(LifeCateDetailActivityV2.class.getName(), nextStarted(orders).getComponent().getClassName());
    }

    /** Cancel and delete each ask first: declining sends nothing. */
    @Test
    public void cancelAndDeleteNeedConfirmation() throws Exception {
        JSONObject user = login("13800003202");
        String orderNo = Orders.place(backend, user, 102, 1);
        final FragmentActivity orders = myOrders(1);
        View payTab = page(orders, 1, "四人火锅套餐");
        // Each tap opens a new AlertDialog. Declining keeps status 1; confirming sets 5 and shows
        // the cancel toast.
        tapNear(payTab, "四人火锅套餐", "取消订单");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));
        tapNear(payTab, "四人火锅套餐", "取消订单");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> orders.getString(R.string.mine_order_cancel_suc_tip).equals(lastToast()));
        assertEquals(5, backend.store.find("orders", "orderNo", orderNo).getIntValue("status"));

        // The cancelled order now shows 已取消 on the all tab, which is where its delete button is.
        View all = page(orders, 0, "已取消");
        tapNear(all, "四人火锅套餐", "删除订单");
        answer(DialogInterface.BUTTON_NEGATIVE);
        tapNear(all, "四人火锅套餐", "删除订单");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> orders.getString(R.string.mine_order_delete_suc_tip).equals(lastToast()));
        // The delete keeps the row in the store and only sets isDeleted to true.
        assertEquals(true, backend.store.find("orders", "orderNo", orderNo).getBooleanValue("isDeleted"));
    }

    /**
     * Clicks a button of the most recent dialog Robolectric recorded. That dialog must be an
     * AlertDialog, and button is one of the DialogInterface.BUTTON_ constants.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** A bill paid at the shop has no goods: after a reload its row shows none, not those of the row it replaced. */
    @Test
    public void aBillPaidAtTheShopShowsNoGoodsAfterAReload() throws Exception {
        JSONObject user = login("13800003203");
        Orders.place(backend, user, 102, 1);
        FragmentActivity orders = myOrders(0);
        View all = page(orders, 0, "四人火锅套餐");
        // Once the list shows the package order, a pay-at-shop bill of 88 is submitted in the
        // backend. Posting SelectedPositionBean(true, 0) on the event bus then makes the list
        // reload.
        Orders.call(backend, user, "/order/submitPreferentialPayOrder", "storefrontId", 1, "amount", "88");
        EventBusHelper.getInstance().post(new SelectedPositionBean(true, 0));
        // The count text formatted with 0 is what a row with no goods shows.
        String noGoods = orders.getString(R.string.mine_order_list_item_cnt, 0);
        waitUntil(() -> texts(all, R.id.order_list_item_cnt).contains(noGoods));
        // No goods names on the page means the reused row did not keep the replaced row's goods.
        assertEquals(Collections.emptyList(), texts(all, R.id.mine_order_list_pag_item_name));
    }
}
