/*
 * Checks the system notification list reached from the mine tab's bell. A helper starts the home
 * screen on the mine tab and waits for its business-type call. One test stores nine notices for
 * the logged-in user, opens the list and pages through it with load-more. The other shows that
 * without a login the bell starts the login screen instead.
 */
package com.calvenor.function.common.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Read the system notifications from the mine tab's bell. */
public class LifeSystemNotificationActivityTest extends AppTest {

    /**
     * Extra 2 opens the mine tab; the test waits for the business-type call so start-up requests
     * have run before the bell is used.
     */
    private static HomeActivity mineTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        waitUntil(() -> backend.calls.contains("/businessType/getAllBusinessTypes"));
        return home;
    }

    @Test
    public void theBellShowsTheUsersNoticesPageByPage() throws Exception {
        JSONObject user = login("13800000029");
        // Nine notices with rising creation times are stored for this user only, alongside the
        // notices for everybody.
        for (int i = 1; i <= 9; i++) {
            JSONObject notice = new JSONObject();
            notice.put("uid", user.getIntValue("id"));
            notice.put("title", "订单通知" + i);
            notice.put("content", "内容" + i);
            notice.put("createdAt", 1765000000000L + i);
            backend.store.insert("messages", notice);
        }
        HomeActivity home = mineTab();
        home.findViewById(R.id.home_title_msg_ly).performClick();
        Intent started = nextStarted(home);
        assertEquals(LifeSystemNotificationActivity.class.getName(), started.getComponent().getClassName());
        LifeSystemNotificationActivity notices = Robolectric.buildActivity(LifeSystemNotificationActivity.class,
                started).setup().get();
        ListView list = notices.findViewById(R.id.cate_filter_listview);
        // The count grows as pages arrive: 9 own plus 3 shared makes 12, so the first page shows
        // 10 rows and the second shows the other 2.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertNotNull(withText(notices, "订单通知9"));
        // The next page holds the rest: two of the three notices for everybody; then the end.
        ((SmartRefreshLayout) notices.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitUntil(() -> list.getAdapter().getCount() == 12);
        ((SmartRefreshLayout) notices.findViewById(R.id.refreshLayout)).autoLoadmore();
        // A third load-more finds nothing, shows the end toast and leaves the count at 12.
        waitUntil(() -> notices.getString(R.string.life_load_end).equals(lastToast()));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void theBellAsksForLoginFirst() throws Exception {
        HomeActivity home = mineTab();
        // Without a login, the bell starts the login action instead of the notification list.
        home.findViewById(R.id.home_title_msg_ly).performClick();
        assertEquals(LifeIntentFactory.loginAction, nextStarted(home).getAction());
    }
}
