/*
 * Checks the review list reached from the mine tab. Reviews are put straight into the backend
 * store's evaluations table, and the list is opened by tapping the home screen's mine_source_ly
 * entry and building the intent it started. The test then pages through the list with the refresh
 * layout's load-more until the end toast. Of the 13 reviews inserted, only the 11 by the logged-in
 * user with target type 1 are expected, newest first, 10 on the first page.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.home.activity.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.calvenor.ShownViews.texts;
import static org.junit.Assert.assertEquals;

/** See my reviews, page by page, from the mine tab. */
public class LifeMineCritiqueActivityTest extends AppTest {

    /**
     * Inserts one evaluation row. Stars, nickname and an empty image list are fixed, so only the
     * owner, the target, the goods and createdAt vary, and createdAt is what the newest-first
     * order is checked against.
     */
    private static void review(int uid, int targetType, int targetId, int goodsId, String content, long at) {
        JSONObject e = new JSONObject();
        e.put("uid", uid);
        e.put("targetType", targetType);
        e.put("targetId", targetId);
        e.put("goodsId", goodsId);
        e.put("nickName", "阿明");
        e.put("stars", 4);
        e.put("content", content);
        e.put("images", new JSONArray());
        e.put("createdAt", at);
        backend.store.insert("evaluations", e);
    }

    @Test
    public void showsMyReviewsNewestFirstUntilTheEnd() throws Exception {
        int uid = login("13800000042").getIntValue("id");
        for (int i = 1; i <= 10; i++) {
            // These are ten target-2 reviews with createdAt 1765000000000 + 1 up to + 10, all
            // older than the one added next.
            review(uid, 1, 2, 105, "第" + i + "次来，虾饺依旧好吃。", 1765000000000L + i);
        }
        review(uid, 1, 1, 101, "最新的一条：锅底很香。", 1766000000000L);
        // Neither of the next two rows may show: one has target type 2 and one belongs to uid + 1.
        // That leaves 11 reviews, 10 on the first page and 1 on the second.
        review(uid, 2, 1, 0, "酒店的评价不在这里。", 1767000000000L);
        review(uid + 1, 1, 1, 101, "别人的评价。", 1768000000000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        // Robolectric only records the activity the tap starts, so the recorded intent is built
        // into a new activity by hand.
        home.findViewById(R.id.mine_source_ly).performClick();
        LifeMineCritiqueActivity mine = Robolectric.buildActivity(LifeMineCritiqueActivity.class,
                nextStarted(home)).setup().get();
        RecyclerView list = mine.findViewById(R.id.cate_filter_listview);
        // Loading is asynchronous, so the test waits for the first page's 10 rows before reading
        // any text.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        List<String> shops = texts(mine, R.id.life_critique_list_item_name);
        // Row 0 is the newest review (target 1) and row 1 the newest of the ten target-2 reviews.
        // The shop and goods names come from the backend's own data, not from the inserted rows.
        assertEquals("海底捞火锅(南山店)", shops.get(0));
        assertEquals("点都德(福田店)", shops.get(1));
        assertEquals("最新的一条：锅底很香。", texts(mine, R.id.life_critique_list_item_content).get(0));
        assertEquals("双人火锅套餐", texts(mine, R.id.life_critique_list_item_shopname).get(0));

        SmartRefreshLayout refresh = mine.findViewById(R.id.refreshLayout);
        // The second load adds the one remaining review. A third load finds nothing, shows the
        // life_load_end toast and leaves the count at 11.
        refresh.autoLoadmore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        refresh.autoLoadmore();
        waitUntil(() -> mine.getString(R.string.life_load_end).equals(lastToast()));
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
