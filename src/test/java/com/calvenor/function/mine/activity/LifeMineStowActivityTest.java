/*
 * Tests the favorites screen. Favorite rows are inserted straight into the backend store, and the
 * screen is opened from the home screen's collection entry once the business types are cached.
 * Rows and buttons are searched only in the pager's current page. The tests check grouping by
 * business type, order within a tab, which detail screen each type opens, and managing mode with
 * deleting selected rows and deleting all. Results are checked against the target ids left in the
 * store.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.industry.IndustryShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Manage the favorites, a tab per business type, from the mine tab. */
public class LifeMineStowActivityTest extends AppTest {

    /**
     * Each favorite has target type 1 and a storefront id. The business type decides which tab
     * lists it, and createdAt decides its place in that list.
     */
    private static void favorite(JSONObject user, int storefrontId, int businessType, long at) {
        JSONObject f = new JSONObject();
        f.put("uid", user.getIntValue("id"));
        f.put("targetType", 1);
        f.put("targetId", storefrontId);
        f.put("businessType", businessType);
        f.put("createdAt", at);
        backend.store.insert("favorites", f);
    }

    /**
     * Returns the target ids of every favorites row left in the store, for all users and types, in
     * the store's order.
     */
    private static List<Integer> favoriteIds() {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject f : backend.store.table("favorites")) {
            ids.add(f.getIntValue("targetId"));
        }
        return ids;
    }

    /** The tab shown (the pager keeps its neighbours too). */
    private static View page(LifeMineStowActivity stow) {
        ViewPager pager = stow.findViewById(R.id.life_user_stow_viewpager);
        // The current page's fragment is taken from the adapter because a search over the whole
        // activity would also match the neighbouring pages the pager keeps.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Taps a row or a button of the tab shown. */
    private static void tapOnPage(LifeMineStowActivity stow, String text) {
        View view = withText(page(stow), text);
        // Climbs to the nearest ancestor with a click listener, so tapping a name reaches its row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static LifeMineStowActivity openFavorites() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        // The tabs are the business types the home tab keeps once their answer has come.
        waitUntil(() -> CateHomeCache.getInstance().getBusinessType(home) != null);
        home.findViewById(R.id.mine_collection_view).performClick();
        // The intent the collection entry started is built into a new activity, as with the other
        // mine screens.
        return Robolectric.buildActivity(LifeMineStowActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void listsTheFavoritesByTypeAndDeletesTheSelectedOnes() throws Exception {
        JSONObject user = login("13800000041");
        // Two type-1 restaurants and one type-3 storefront, at createdAt 1000, 2000 and 3000. The
        // 美食 tab shows storefront 2 then 1, newest first; the 旅游 tab shows storefront 4.
        favorite(user, 1, 1, 1000);
        favorite(user, 2, 1, 2000);
        favorite(user, 4, 3, 3000);
        LifeMineStowActivity stow = openFavorites();
        waitUntil(() -> withText(page(stow), "点都德(福田店)") != null);
        assertEquals(List.of("点都德(福田店)", "海底捞火锅(南山店)"), texts(page(stow), R.id.mine_stow_list_item_name));
        assertNotNull(withText(page(stow), "人均￥120"));

        // A row opens its restaurant; the travel tab opens its agency.
        tapOnPage(stow, "海底捞火锅(南山店)");
        assertEquals(LifeCateDetailActivityV2.class.getName(), nextStarted(stow).getComponent().getClassName());
        // Switching tabs changes the pager's current item, so page(stow) then searches the 旅游
        // page.
        tap(stow, "旅游");
        waitUntil(() -> withText(page(stow), "鹏城国际旅行社") != null);
        tapOnPage(stow, "鹏城国际旅行社");
        Intent agency = nextStarted(stow);
        assertEquals(IndustryShopDetailActivity.class.getName(), agency.getComponent().getClassName());
        // Switching back to 美食 makes managing mode act on the restaurant tab.
        tap(stow, "美食");

        // Managing: deleting with nothing selected only tells so; the selected row goes.
        stow.getToolBar().getRightBtn().performClick();
        // The toolbar's right button enters managing mode, which puts the 删除 and 全部删除 buttons on
        // the page.
        tapOnPage(stow, "删除");
        assertEquals(stow.getString(R.string.mine_stow_del_empty_tip), lastToast());
        tapOnPage(stow, "海底捞火锅(南山店)");
        tapOnPage(stow, "删除");
        waitUntil(() -> withText(page(stow), "海底捞火锅(南山店)") == null);
        // Storefront 1 is gone from the store, and 2 and 4 remain.
        assertEquals(List.of(2, 4), favoriteIds());
        assertEquals(stow.getString(R.string.mine_stow_del_suc_tip), lastToast());
        // "Delete all" empties the tab and leaves the managing mode.
        tapOnPage(stow, "全部删除");
        waitUntil(() -> withText(page(stow), "点都德(福田店)") == null);
        // Deleting all removes only this tab's favorites, so travel favorite 4 stays, and the 全部删除
        // button goes with managing mode.
        assertEquals(List.of(4), favoriteIds());
        assertNull(withText(page(stow), "全部删除"));
    }

    @Test
    public void aTabWithNoFavoritesSaysSo() throws Exception {
        login("13800000041");
        LifeMineStowActivity stow = openFavorites();
        // With no favorites, the tab shows the life_http_req_empty text.
        waitUntil(() -> withText(page(stow), stow.getString(R.string.life_http_req_empty)) != null);
    }
}
