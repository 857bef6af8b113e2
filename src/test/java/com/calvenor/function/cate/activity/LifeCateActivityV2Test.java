/*
 * Tests the food channel screen. openFoodChannel, which other tests reuse with tapSubType and
 * name, waits until the list and sub-type grid are loaded and the banner shows. The tests page the
 * list with load-more, send a queued message across the screen's destruction, and check the search
 * bar's intent.
 */
package com.calvenor.function.cate.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The food channel, opened from the home grid's food cell. */
public class LifeCateActivityV2Test extends AppTest {

    /** The food channel with its banner, sub-type grid and nearby restaurants loaded. */
    static LifeCateActivityV2 openFoodChannel() throws Exception {
        LifeCateActivityV2 cate = Robolectric.buildActivity(LifeCateActivityV2.class).setup().get();
        RecyclerView list = cate.findViewById(R.id.cate_home_listview);
        ViewPager grid = cate.findViewById(R.id.cate_business_viewpager);
        // All four conditions are needed because the list alone can be ready before the grid or
        // the banner is filled.
        waitUntil(() -> list.getAdapter() != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && cate.findViewById(R.id.life_banner_ly).getVisibility() == View.VISIBLE);
        return cate;
    }

    /** Taps the sub-type cell at the position in the first page of the grid. */
    static Intent tapSubType(LifeCateActivityV2 cate, int position) throws Exception {
        ViewPager pager = cate.findViewById(R.id.cate_business_viewpager);
        // Only the pager's first page is used, so position must fall among that page's cells.
        View page = pager.getChildAt(0);
        GridView grid = page.findViewById(R.id.home_business_gridivew);
        // The cell is made from the adapter rather than found among laid-out children, so no
        // layout pass is needed before the click.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.cate_home_gv_item_ly).performClick();
        return nextStarted(cate);
    }

    static String name(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding a fresh holder can read any position, including one not laid out, such as 11
        // after the second page.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.list_categin_item_name)).getText().toString();
    }

    @Test
    public void listsNearbyRestaurantsPageByPageUntilTheEnd() throws Exception {
        LifeCateActivityV2 cate = openFoodChannel();
        RecyclerView list = cate.findViewById(R.id.cate_home_listview);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("海底捞火锅(南山店)", name(list, 0));

        SmartRefreshLayout refresh = cate.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        // Waiting for loading to stop, rather than for a count, works both for the page that adds
        // rows and for the one that adds none.
        waitUntil(() -> !refresh.isLoading());
        assertEquals(19, list.getAdapter().getItemCount());
        // Position 11 is the second row of the second page: the 10 first-page rows come before it.
        assertEquals("Wagas沃歌斯(万象城店)", name(list, 11));

        refresh.autoLoadmore();
        waitUntil(() -> !refresh.isLoading());
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(cate.getString(R.string.life_load_end), lastToast());
    }

    /** A list answer queued just before the page closes is dropped with the page. */
    @Test
    public void aListAnswerQueuedAsThePageClosesIsDropped() throws Exception {
        ActivityController<LifeCateActivityV2> controller = Robolectric.buildActivity(LifeCateActivityV2.class).setup();
        // The handler is read by reflection from the messageHandler field, and message 0 is queued
        // while the activity is still alive.
        Handler messages = ReflectionHelpers.getField(controller.get(), "messageHandler");
        messages.sendEmptyMessage(0);
        // The looper is idled only after destroy, so the queued message is handled after the
        // screen is gone; the test passes if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchBarOpensTheSearchForFood() throws Exception {
        LifeCateActivityV2 cate = Robolectric.buildActivity(LifeCateActivityV2.class).setup().get();
        cate.findViewById(R.id.cate_title_search_ly).performClick();
        Intent search = nextStarted(cate);
        assertEquals(LifeSearchActivityV2.class.getName(), search.getComponent().getClassName());
        // The search screen receives type 1 for a food search.
        assertEquals(1, search.getIntExtra("type", 0));
    }
}
