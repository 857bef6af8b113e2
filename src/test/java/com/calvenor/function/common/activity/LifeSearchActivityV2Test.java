/*
 * Tests the keyword search screen opened with type 1, after filling the business-type cache from
 * the backend's businessTypes table, which supplies the type label and the popup list. Each search
 * fills a view pager with one result page for each search mode of the chosen type. results takes a
 * page from the pager's adapter and waits for its list. row binds a fresh holder, so names and
 * clicks can reach any position. The tests check the tabs, result names, paging and the screens
 * that rows open, and that an empty keyword starts no search.
 */
package com.calvenor.function.common.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.industry.ProductDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Keyword search, opened from the food channel's search bar; results page on. */
public class LifeSearchActivityV2Test extends AppTest {
    private LifeSearchActivityV2 screen;
    private EditText keyword;
    private Button search;

    /** The business types with their search modes, as the home page caches them. */
    @Before
    public void homeCachedTheBusinessTypes() {
        // Wraps the table in the backend's ok answer and parses it into the bean the cache stores,
        // so the cache holds the same shape a real load of business types would give.
        CateHomeCache.getInstance().saveBusinessType(RuntimeEnvironment.getApplication(), JSON.parseObject(
                BackendServer.ok("list", backend.store.table("businessTypes")).toJSONString(), RspBusinessTypeBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeSearchActivityV2.class);
        // Type 1 is the business type labelled 美食, as the first test checks.
        intent.putExtra("type", 1);
        screen = Robolectric.buildActivity(LifeSearchActivityV2.class, intent).setup().get();
        keyword = screen.findViewById(R.id.search_title_editview);
        search = screen.findViewById(R.id.search_title_search_btn);
    }

    private RecyclerView results(int tab) throws Exception {
        ViewPager pager = screen.findViewById(R.id.search_view_pager);
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        // The wait needs both the page's view and its list's adapter, because the list is looked
        // up inside that view.
        waitUntil(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.cate_filter_listview))
                .getAdapter() != null);
        return page.getView().findViewById(R.id.cate_filter_listview);
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each name is read from a freshly bound row, so every adapter position is covered
            // whatever is laid out.
            names.add(((TextView) row(list, i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // Creates view type 0 for every position and binds it, so a row can be read or clicked at
        // any position without scrolling.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void findsRestaurantsByKeyword() throws Exception {
        assertEquals("美食", ((TextView) screen.findViewById(R.id.search_title_select)).getText().toString());
        keyword.setText("火锅");
        search.performClick();
        TabLayout tabs = screen.findViewById(R.id.search_tab_layout);
        // The food type has one search mode, so there is a single tab, 商家.
        assertEquals(1, tabs.getTabCount());
        assertEquals("商家", tabs.getTabAt(0).getText().toString());
        RecyclerView list = results(0);
        assertEquals(Arrays.asList("海底捞火锅(南山店)", "小龙坎老火锅(车公庙店)", "大龙燚火锅(南山店)", "潮汕牛肉火锅(科技园店)"),
                names(list, R.id.list_categin_item_name).subList(0, 4));
        // The first page holds 10 results, and one load-more on the refresh layout that wraps the
        // list brings the 11th.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoLoadmore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("德庄火锅(东门店)", names(list, R.id.list_categin_item_name).get(10));

        // The click goes to the row's inner layout; row 1 opens the food detail screen with id
        // 501.
        row(list, 1).findViewById(R.id.list_categin_item_ly).performClick();
        Intent detail = nextStarted(screen);
        assertEquals(LifeCateDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, ((LifeSfDetailsBean) detail.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getId());
    }

    /** Another business type from the popup: one tab per search mode, goods under 商品. */
    @Test
    public void otherTypeFromThePopupSearchesShopsAndGoods() throws Exception {
        screen.findViewById(R.id.search_title_select_ly).performClick();
        // The popup is the latest one the application's shadow recorded; its list holds 3 business
        // types, and picking position 1 sets the label to 旅游 and closes the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.business_type_list);
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 1, 1);
        assertEquals("旅游", ((TextView) screen.findViewById(R.id.search_title_select)).getText().toString());
        assertFalse(popup.isShowing());

        keyword.setText("一日游");
        search.performClick();
        TabLayout tabs = screen.findViewById(R.id.search_tab_layout);
        // This type has two search modes and so two tabs; tab 1, 商品, lists goods with the package
        // row layout, and tapping a row opens the product detail screen.
        assertEquals(2, tabs.getTabCount());
        assertEquals("商品", tabs.getTabAt(1).getText().toString());
        RecyclerView goods = results(1);
        assertEquals(Arrays.asList("大梅沙一日游", "东部华侨城一日游"), names(goods, R.id.life_cate_pag_item_name));
        row(goods, 0).findViewById(R.id.life_cate_pag_item_ly).performClick();
        Intent product = nextStarted(screen);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
    }

    /** The button stays disabled while the keyword is empty, and Enter searches only a typed keyword. */
    @Test
    public void emptyKeywordSearchesNothing() throws Exception {
        // The button's enabled state follows the field: one character enables it, and clearing the
        // field disables it again.
        assertFalse(search.isEnabled());
        keyword.setText("火");
        assertTrue(search.isEnabled());
        keyword.setText("");
        assertFalse(search.isEnabled());
        // Enter on an empty field leaves the results pager hidden, so no search ran.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, screen.findViewById(R.id.search_view_pager).getVisibility());

        keyword.setText("牛排");
        // Enter with a typed keyword searches just as the button does, and tab 0 lists the two
        // matching restaurants.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("王品牛排(海岸城店)", "莫尔顿牛排坊"), names(results(0), R.id.list_categin_item_name));
    }
}
