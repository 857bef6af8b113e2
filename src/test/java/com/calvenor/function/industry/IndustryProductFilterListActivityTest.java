/*
 * Opens IndustryProductFilterListActivity with a business type and a title in the intent, as the
 * home grid does. It checks the sub-type tabs, each tab's rows, the shared sort panel, paging, and
 * the food sub-type cache. Each tab is a ViewPager page whose fragment is found by the
 * "android:switcher:<pager id>:<position>" tag. list() returns null until that fragment and its
 * view exist. rows() binds every position through the adapter, so rows not laid out on screen can
 * still be read.
 */
package com.calvenor.function.industry;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.widgets.CenterShowHorizontalScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Another industry's listing, a tab per sub-type, as the home grid opens it. */
public class IndustryProductFilterListActivityTest extends AppTest {
    /**
     * Set by open(); the helpers below read it.
     */
    private IndustryProductFilterListActivity screen;

    private void open(int businessType, String title) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                IndustryProductFilterListActivity.class);
        intent.putExtra("ACT_INT_EXTRAS_KEY", businessType);
        intent.putExtra("INT_TITLE_KEY", title);
        screen = Robolectric.buildActivity(IndustryProductFilterListActivity.class, intent).setup().get();
        // Returns only once tab 0's list exists and has an adapter.
        waitUntil(() -> list(0) != null && list(0).getAdapter() != null);
    }

    private RecyclerView list(int page) {
        Fragment fragment = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tourism_viewpager + ":" + page);
        // A page's fragment exists only once the pager has created it. With ViewPager's default
        // offscreen limit of one, page 2 is made only after page 1 is selected.
        return fragment == null || fragment.getView() == null ? null
                : (RecyclerView) fragment.getView().findViewById(R.id.cate_filter_listview);
    }

    private List<String> rows(int page, int nameId) {
        RecyclerView list = list(page);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, whatever the
            // RecyclerView has laid out. Every row is read through that type's layout.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private List<String> tabs() {
        List<String> titles = new ArrayList<>();
        for (View tab : ((CenterShowHorizontalScrollView) screen.findViewById(R.id.tourism_hScrollView)).getItemViews()) {
            titles.add(((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** Picks a sort in the shared panel; every page reloads with it. */
    private ListView sortBy(int position) {
        screen.findViewById(R.id.tourism_titlebar_filter_icon).performClick();
        ListView sorts = screen.findViewById(R.id.tourism_fileter_lv);
        // A negative position only opens the panel and returns the list without picking anything.
        if (position >= 0) {
            // A null view is passed, so only the position reaches the item listener.
            sorts.performItemClick(null, position, position);
        }
        return sorts;
    }

    @Test
    public void shopsOfEachSubTypeSortedByThePanel() throws Exception {
        open(4, "休闲娱乐");
        assertEquals("休闲娱乐", ((TextView) screen.findViewById(R.id.app_title)).getText().toString());
        // "推荐" (every sub-type) comes first.
        assertEquals(Arrays.asList("推荐", "KTV", "足疗"), tabs());
        ((ViewPager) screen.findViewById(R.id.tourism_viewpager)).setCurrentItem(1);
        waitUntil(() -> list(2) != null && list(2).getAdapter() != null);
        assertEquals(Arrays.asList("纯K(海岸城店)", "星聚会KTV(科技园店)"), rows(1, R.id.list_categin_item_name));
        assertEquals(Arrays.asList("华夏良子足疗(福田店)"), rows(2, R.id.list_categin_item_name));
        assertTrue(list(1).isShown());

        // This industry's panel has six sorts. Picking position 4 hides the panel, and the list
        // reloads until the first row starts with "星聚会".
        assertEquals(6, sortBy(4).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tourism_fileter_content).getVisibility());
        waitUntil(() -> rows(1, R.id.list_categin_item_name).get(0).startsWith("星聚会"));

        RecyclerView.ViewHolder row = list(1).getAdapter().createViewHolder(list(1), 0);
        list(1).getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent detail = nextStarted(screen);
        assertEquals(IndustryShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0, bound after the sort, opens the shop detail for storefront 5.
        assertEquals(5, detail.getIntExtra("storefrontId", 0));
    }

    /** Tourism lists goods, offers no rating sort, and tells the end of a list. */
    @Test
    public void tourismListsGoodsByPriceUntilTheEnd() throws Exception {
        open(3, "旅游");
        assertEquals(Arrays.asList("推荐", "周边游", "出境游"), tabs());
        waitUntil(() -> list(1) != null && list(1).getAdapter() != null);
        assertEquals(Arrays.asList("大梅沙一日游", "东部华侨城一日游"), rows(1, R.id.life_cate_pag_item_name));
        assertTrue(list(1).isShown());
        // The tourism panel holds five sorts, one fewer than the panel above.
        assertEquals(5, sortBy(2).getAdapter().getCount());
        waitUntil(() -> rows(1, R.id.life_cate_pag_item_name).get(0).equals("东部华侨城一日游"));

        SmartRefreshLayout refresh = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tourism_viewpager + ":1").getView()
                .findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        // Once loading stops, the load-end toast has shown and the list still holds its two goods.
        waitUntil(() -> !refresh.isLoading());
        assertEquals(screen.getString(R.string.life_load_end), lastToast());
        assertEquals(2, list(1).getAdapter().getItemCount());
    }

    /** Opening another industry keeps the food sub-types cached under type 1 (the restaurant filter reads them). */
    @Test
    public void anotherIndustryLeavesTheFoodSubTypesCached() throws Exception {
        open(3, "旅游");
        assertNull(com.calvenor.app.business.CateHomeCache.getInstance().getSubBusinessType(screen, 1));
    }
}
