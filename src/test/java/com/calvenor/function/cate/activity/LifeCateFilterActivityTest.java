/*
 * Drives the filtered restaurant list end to end through Robolectric. Each test opens the list
 * from a cell of the food channel's grid, using the intent that cell's tap starts, then works the
 * class, sort and filter tabs, paging and row taps, and reads back the shown rows. openFromGrid
 * sets the screen and list fields that every helper reads, so it must run before names, text,
 * pickInTab or filterGrid. Each step that reloads rows is followed by a wait before rows are read.
 * Request counts taken from backend.calls show when a step sends no list request.
 */
package com.calvenor.function.cate.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.calvenor.function.cate.activity.LifeCateActivityV2Test.name;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The restaurants of one sub-type, from the food channel's grid, filtered and sorted. */
public class LifeCateFilterActivityTest extends AppTest {
    private LifeCateFilterActivity screen;
    private RecyclerView list;

    /** Opens the filter list from the food channel's grid cell at the position and waits for its rows. */
    private void openFromGrid(int cell) throws Exception {
        Intent open = LifeCateActivityV2Test.tapSubType(LifeCateActivityV2Test.openFoodChannel(), cell);
        // Checks that the tapped cell targets this screen before building the screen from that
        // same intent, so the cell decides which sub-type loads; cell 1 gives the class text
        // asserted in the first test.
        assertEquals(LifeCateFilterActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(LifeCateFilterActivity.class, open).setup().get();
        list = screen.findViewById(R.id.cate_filter_listview);
        waitForRows();
    }

    private void waitForRows() throws Exception {
        // Only checks for visibility and an adapter, not for a row count; where a test must see a
        // reload finish after the list is already showing, as after reset, it waits on the count
        // itself.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Loops over the adapter's whole item count rather than the laid-out children, so rows
        // that are off screen are included too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(name(list, i));
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks the row of the class or sort tab's list, which reloads the restaurants. */
    private void pickInTab(int tab, int position) throws Exception {
        // Opening the tab fills the shared content panel with that tab's option list, which is why
        // one cate_filter_list lookup serves both the class tab and the sort tab.
        screen.findViewById(tab).performClick();
        ViewGroup content = screen.findViewById(R.id.cate_fileter_content);
        RecyclerView options = content.findViewById(R.id.cate_filter_list);
        // Creates and binds a holder directly instead of using laid-out rows, so the option at any
        // position can be clicked; the click is sent to the item's inner layout, not the row root.
        RecyclerView.ViewHolder holder = options.getAdapter().createViewHolder(options, 0);
        options.getAdapter().bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.cate_filter_list_item_ly).performClick();
        waitForRows();
    }

    /** Opens the filter tab once its options (the cate metadata's filters) are there. */
    private GridView filterGrid() throws Exception {
        // The filter options come from the cate metadata, so the grid can be empty at first; the
        // wait keeps callers from clicking into an empty adapter.
        screen.findViewById(R.id.cate_filter_bar_filter_ly).performClick();
        GridView grid = screen.findViewById(R.id.cate_filter_filter_gv);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void sortsFiltersAndOpensARestaurant() throws Exception {
        openFromGrid(1);
        assertEquals("粤菜", text(R.id.cate_filter_bar_class_txt));
        assertEquals(Arrays.asList("点都德(福田店)", "潮汕牛肉火锅(科技园店)", "广州酒家(深圳店)", "利苑酒家(华侨城店)"), names());

        // Sort option 3 shows 高价优先 and lists the same four rows in exactly reversed order.
        pickInTab(R.id.cate_filter_bar_taxis_ly, 3);
        assertEquals("高价优先", text(R.id.cate_filter_bar_taxis_txt));
        assertEquals(Arrays.asList("利苑酒家(华侨城店)", "广州酒家(深圳店)", "潮汕牛肉火锅(科技园店)", "点都德(福田店)"), names());

        GridView filters = filterGrid();
        assertEquals(4, filters.getAdapter().getCount());
        // Picking option 2 only selects it, and the confirm button applies it; the two rows left
        // keep the high-price-first order.
        filters.performItemClick(null, 2, 2);
        screen.findViewById(R.id.cate_filter_filter_sure_btn).performClick();
        waitForRows();
        assertEquals(Arrays.asList("潮汕牛肉火锅(科技园店)", "点都德(福田店)"), names());

        // Position 1 is the second of the two remaining rows, and the detail bean it starts with
        // carries that restaurant's id, 2.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent detail = nextStarted(screen);
        assertEquals(LifeCateDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((LifeSfDetailsBean) detail.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getId());
    }

    /** A filter picked in the grid waits for confirm; reset goes back to the first one (all). */
    @Test
    public void filterAppliesOnConfirmAndResetClearsIt() throws Exception {
        openFromGrid(1);
        GridView filters = filterGrid();
        // The number of list requests taken before the pick lets the next assertion show that a
        // grid tap on its own sends none.
        int lists = Collections.frequency(backend.calls, "/storefront/getNearList");
        filters.performItemClick(null, 3, 3);
        assertEquals(lists, Collections.frequency(backend.calls, "/storefront/getNearList"));
        screen.findViewById(R.id.cate_filter_filter_sure_btn).performClick();
        waitForRows();
        assertEquals(Arrays.asList("广州酒家(深圳店)", "利苑酒家(华侨城店)"), names());

        // The tab is reopened before reset; reset returns the pick to option 0, and confirm then
        // reloads all four rows and closes the content panel.
        filterGrid();
        screen.findViewById(R.id.cate_filter_filter_reset_btn).performClick();
        screen.findViewById(R.id.cate_filter_filter_sure_btn).performClick();
        // Waits on the count rather than calling waitForRows, because the list is already visible
        // from the earlier load and waitForRows would pass at once.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.cate_fileter_content).getVisibility());
    }

    /** Pages while the response's total allows, then tells the end; the class tab switches sub-type. */
    @Test
    public void pagesToTheEndThenSwitchesSubType() throws Exception {
        openFromGrid(0);
        // Cell 0's sub-type fills a first page of 10 rows, and one load-more brings an 11th row,
        // which meets the response's total.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("德庄火锅(东门店)", name(list, 10));
        waitUntil(() -> !refresh.isLoading());
        // Counting requests after the 11th row shows that the second load-more sends no request
        // and only toasts the load-end text.
        int lists = Collections.frequency(backend.calls, "/storefront/getNearList");
        refresh.autoLoadmore();
        waitUntil(() -> !refresh.isLoading());
        assertEquals(screen.getString(R.string.life_load_end), lastToast());
        assertEquals(lists, Collections.frequency(backend.calls, "/storefront/getNearList"));

        // Class option 3 swaps the sub-type in place, replacing the 11 rows with that sub-type's
        // four.
        pickInTab(R.id.cate_filter_bar_class_ly, 3);
        assertEquals("西餐", text(R.id.cate_filter_bar_class_txt));
        assertEquals(Arrays.asList("王品牛排(海岸城店)", "必胜客(海岸城店)", "莫尔顿牛排坊", "Wagas沃歌斯(万象城店)"), names());
    }

    /** With no filter options from the backend, reset in the filter tab does nothing. */
    @Test
    public void resetWithoutFilterOptionsDoesNothing() throws Exception {
        // Empties the filter list in the backend's cate metadata before the screen opens, so the
        // filter tab has no options to reset.
        backend.store.object("cateMeta").put("restaurantFilterBaseList", new com.alibaba.fastjson.JSONArray());
        openFromGrid(1);
        screen.findViewById(R.id.cate_filter_bar_filter_ly).performClick();
        screen.findViewById(R.id.cate_filter_filter_reset_btn).performClick();
        // With no options, reset neither closes the panel nor reloads: the panel stays visible and
        // the four rows stay.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cate_fileter_content).getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** A list answer queued just before the page closes is dropped with the page. */
    @Test
    public void aListAnswerQueuedAsThePageClosesIsDropped() throws Exception {
        Intent open = LifeCateActivityV2Test.tapSubType(LifeCateActivityV2Test.openFoodChannel(), 0);
        ActivityController<LifeCateFilterActivity> controller = Robolectric.buildActivity(LifeCateFilterActivity.class, open).setup();
        // Message 0 is queued on the activity's private handler through reflection, and the main
        // looper is drained only after destroy, so the message is handled after the activity is
        // gone; the test has no assertion and passes as long as that handling throws nothing.
        Handler messages = ReflectionHelpers.getField(controller.get(), "handler");
        messages.sendEmptyMessage(0);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
