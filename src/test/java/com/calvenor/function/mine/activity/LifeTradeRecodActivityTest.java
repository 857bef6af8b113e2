/*
 * Drives the wallet bill screens against the backend behind AppTest. A click on the mine tab's
 * bill entry starts the list screen, whose rows are read from its RecyclerView. A click on a row
 * starts the detail screen, whose fields are read from its decor view. Each test logs in first,
 * and bills inserted into backend.store before a screen is built are what that screen then loads.
 * Loading is asynchronous, so every check on loaded data waits with waitUntil before it asserts.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.mine.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** List the wallet's bills from the mine tab and open one. */
public class LifeTradeRecodActivityTest extends AppTest {

    /**
     * Finds the view with this id under parent and returns its text as a String. The cast means
     * the id must name a TextView or a subclass such as EditText.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBillsAndOpensOne() throws Exception {
        // The first user of a fresh stand-in: the seed holds a reward and a meal paid from his balance.
        login("13800000048");
        // Hosting MineFragment in a bare FragmentActivity builds only the mine tab, and commitNow
        // attaches it synchronously so its views exist before the click.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        home.findViewById(R.id.mine_bill_ly).performClick();
        // The intent the click started is taken and then passed unchanged to buildActivity, so the
        // list screen sees exactly the extras the mine tab put in.
        Intent listIntent = nextStarted(home);
        assertEquals(LifeTradeRecodActivity.class.getName(), listIntent.getComponent().getClassName());

        LifeTradeRecodActivity list = Robolectric.buildActivity(LifeTradeRecodActivity.class, listIntent).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.trade_record_list);
        // The adapter count and the laid-out child count are awaited separately: the adapter fills
        // when the response arrives, but getChildAt only works once rows are laid out.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        waitUntil(() -> rows.getChildCount() == 2);
        // The test expects the meal in row 0 and the reward in row 1.
        View meal = rows.getChildAt(0);
        assertEquals("海底捞火锅(南山店)", text(meal, R.id.trad_record_list_item_sf_name));
        assertEquals("-88.00", text(meal, R.id.trad_record_list_item_price));
        assertEquals("+500.00", text(rows.getChildAt(1), R.id.trad_record_list_item_price));
        assertTrue(text(rows.getChildAt(1), R.id.trad_record_list_item_type).endsWith("奖励"));

        meal.findViewById(R.id.rl_item).performClick();
        Intent detailIntent = nextStarted(list);
        LifeTradeRecodDetailActivity detail = Robolectric.buildActivity(LifeTradeRecodDetailActivity.class,
                detailIntent).setup().get();
        // The detail screen runs its own request, so an empty name field means its data has not
        // arrived yet.
        waitUntil(() -> !text(detail.getWindow().getDecorView(), R.id.trade_record_detail_name).isEmpty());
        View shown = detail.getWindow().getDecorView();
        assertEquals("双人火锅套餐", text(shown, R.id.trade_record_detail_name));
        assertEquals("海底捞火锅(南山店)", text(shown, R.id.trade_record_detail_des));
        assertEquals("-88.00", text(shown, R.id.trade_record_detail_money));
        assertEquals("朋友聚餐", ((EditText) detail.findViewById(R.id.trade_record_detail_edit)).getText().toString());
        assertEquals("￥88.00", text(shown, R.id.trade_detail_price_real));
    }

    /** A withdrawal shows its card and its review state; another user's bill is not shown. */
    @Test
    public void aWithdrawalShowsItsCardAndStateAndOnlyTheOwnerSeesIt() throws Exception {
        JSONObject user = login("13800000048");
        JSONObject bill = new JSONObject();
        // The uid ties the bill to the logged-in user; the second half of this test shows the
        // detail screen refuses it for anyone else.
        bill.put("uid", user.getIntValue("id"));
        bill.put("actionType", "1");
        bill.put("actionTitle", "提现");
        bill.put("actionDesc", "中国工商银行-7890");
        bill.put("createdAt", 1765000000000L);
        // Amounts are in cents: valueIncrement -20000 is shown as -200.00, that is, divided by 100
        // with two decimals.
        bill.put("valueIncrement", -20000);
        bill.put("amount", 20000);
        bill.put("realAmount", 19800);
        bill.put("approveStatus", 1);
        // Only the last four digits, 7890, reach the screen: the pay info line is actionDesc's
        // bank name, ****7890 in parentheses, then bankUserName.
        bill.put("bankCardNo", "6222021234567890");
        bill.put("bankUserName", "张三");
        backend.store.insert("bills", bill);
        // The detail screen gets only the bill id that insert left in the object under
        // ACT_BEAN_EXTRAS_KEY, and it fetches the bill itself.
        LifeTradeRecodDetailActivity detail = Robolectric.buildActivity(LifeTradeRecodDetailActivity.class,
                new Intent().putExtra("ACT_BEAN_EXTRAS_KEY", bill.getString("id"))).setup().get();
        View shown = detail.getWindow().getDecorView();
        waitUntil(() -> !text(shown, R.id.trade_record_detail_status).isEmpty());
        assertEquals("申请中", text(shown, R.id.trade_record_detail_status));
        assertEquals("-200.00", text(shown, R.id.trade_record_detail_money));
        assertEquals("中国工商银行(****7890)张三", text(shown, R.id.trade_detail_payinfo_withdraw));

        // The test relies on the store holding this same object, so moving uid to the next id
        // hands the bill to another user without a second insert.
        bill.put("uid", user.getIntValue("id") + 1);
        LifeTradeRecodDetailActivity other = Robolectric.buildActivity(LifeTradeRecodDetailActivity.class,
                new Intent().putExtra("ACT_BEAN_EXTRAS_KEY", bill.getString("id"))).setup().get();
        // The error view is reached by reflection on the progress layout's errorText field, which
        // stays null until an error is shown.
        waitUntil(() -> ReflectionHelpers.getField(other.getProgressLayout(), "errorText") != null);
        // The expected error text ends with the server's code 1 in parentheses.
        assertEquals("账单不存在 (1)", ((TextView) ReflectionHelpers.getField(other.getProgressLayout(), "errorText"))
                .getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JSONObject user = login("13800000048");
        // 23 bills of type 4, each worth 100 cents, with createdAt one millisecond apart so that
        // no two share a time.
        for (int i = 0; i < 23; i++) {
            JSONObject bill = new JSONObject();
            bill.put("uid", user.getIntValue("id"));
            bill.put("actionType", "4");
            bill.put("createdAt", 1766000000000L + i);
            bill.put("valueIncrement", 100);
            backend.store.insert("bills", bill);
        }
        LifeTradeRecodActivity list = Robolectric.buildActivity(LifeTradeRecodActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.trade_record_list);
        // The first page holds 20 rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // Scrolling far past the content brings the last row into view, which is what triggers the
        // next page load.
        rows.scrollBy(0, 100000);
        // 25 is the 23 inserted bills plus the 2 bills the seed already holds for this user, so
        // the second page adds 5.
        waitUntil(() -> rows.getAdapter().getItemCount() == 25);
    }
}
