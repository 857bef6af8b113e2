/*
 * Opens the DP points screen from the mine tab of the home screen, checks its balance and partner
 * account, and then pages through the points history. record inserts rows into the pointsRecords
 * table of the shared backend. The test seeds eleven rows for the user and one for another uid,
 * follows each screen's started intent into the next screen under Robolectric, and waits for every
 * asynchronous load. The history comes ten rows at a time: the second load brings the eleventh row
 * and the third load only raises the end toast.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.home.activity.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;


import static com.calvenor.ShownViews.texts;
import static org.junit.Assert.assertEquals;

/** Check the DP points and their history from the mine tab. */
public class LifeConsumePointActivityTest extends AppTest {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * amount and newPoints are in hundredths, as the list shows them: 1200 becomes +12.0 and 13200
     * becomes 132.00.
     */
    private static void record(int uid, String remark, long amount, long newPoints, long at) {
        JSONObject r = new JSONObject();
        r.put("uid", uid);
        r.put("actionRemark", remark);
        r.put("amount", amount);
        r.put("newPoints", newPoints);
        r.put("createAt", at);
        backend.store.insert("pointsRecords", r);
    }

    @Test
    public void showsTheBalanceTheBindingAndTheRecordsPageByPage() throws Exception {
        JSONObject user = login("13800000044");
        user.put("virtualPoints", 123456);
        user.put("isBingHavein", true);
        user.put("haveinAccount", "havein_0044");
        int uid = user.getIntValue("id");
        // Each row is one minute later than the one before, so row 11 is the newest and comes
        // first in the list.
        for (int i = 1; i <= 11; i++) {
            record(uid, "消费返积分" + i, 1200, 1200L * i, 1765000000000L + i * 60000L);
        }
        // This row belongs to another uid, so it must never appear; the list stops at 11.
        record(uid + 1, "别人的积分", 500, 500, 1766000000000L);
        // The extra opens home on the tab that holds the mine_burse_ly entry clicked next.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        home.findViewById(R.id.mine_burse_ly).performClick();
        LifeConsumePointActivity points = Robolectric.buildActivity(LifeConsumePointActivity.class,
                nextStarted(home)).setup().get();
        waitUntil(() -> text(points, R.id.tv_hving_status).equals("havein_0044"));
        // 123456 hundredths shows as 1234.56.
        assertEquals("1234.56", text(points, R.id.life_burse_lp));
        assertEquals(View.GONE, points.findViewById(R.id.ll_automatic_exchange).getVisibility());
        // The right toolbar button only appears after a load, so it is polled for instead of
        // checked at once.
        waitUntil(() -> points.getToolBar().getRightBtn().getVisibility() == View.VISIBLE);
        assertEquals(points.getString(R.string.life_burse_info), points.getToolBar().getRightBtn().getText().toString());

        points.findViewById(R.id.ll_dp_record).performClick();
        LifePointsRecordActivity records = Robolectric.buildActivity(LifePointsRecordActivity.class,
                nextStarted(points)).setup().get();
        ListView list = records.findViewById(R.id.cate_filter_listview);
        // The first page holds ten rows, the newest first.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("消费返积分11", texts(records, R.id.points_record_list_item_name).get(0));
        assertEquals("+12.0", texts(records, R.id.points_record_list_item_price).get(0));
        // The balance after row 11 is 1200 × 11 = 13200 hundredths, shown as 132.00.
        assertEquals("132.00", texts(records, R.id.points_record_list_item_balance).get(0));
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        // The second load brings the one row that is left.
        waitUntil(() -> list.getAdapter().getCount() == 11);
        refresh.autoLoadmore();
        // The third load finds nothing more, so it raises the end toast and the count stays at 11.
        waitUntil(() -> records.getString(R.string.life_load_end).equals(lastToast()));
        assertEquals(11, list.getAdapter().getCount());
    }
}
