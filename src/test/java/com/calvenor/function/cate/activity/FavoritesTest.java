/*
 * Checks the favorite icon on restaurant, industry shop, hotel and package screens against the
 * backend store's favorites table. Each tap waits for a new toast and matches it to the saved or
 * removed tip, then rows are counted per user id and targetType. Logging in with different phone
 * numbers gives separate users, so the counts show that a favorite belongs to one user.
 */
package com.calvenor.function.cate.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.hotel.activity.LifeHotelDetailActivity;
import com.calvenor.function.industry.IndustryShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Save and remove a favorite merchant, hotel or package; the stand-in keeps them per user. */
public class FavoritesTest extends AppTest {

    /**
     * Scans every row and counts those whose uid and targetType both match; for example, two users
     * who each saved one restaurant give 1 each.
     */
    private static int favorites(JSONObject user, int targetType) {
        int n = 0;
        for (JSONObject f : backend.store.table("favorites")) {
            n += f.getIntValue("uid") == user.getIntValue("id") && f.getIntValue("targetType") == targetType ? 1 : 0;
        }
        return n;
    }

    private void tapAndWaitToast(Activity screen, int icon, final int tip) throws Exception {
        // The count is taken before the tap so that a toast from an earlier step cannot end the
        // wait.
        final int before = ShadowToast.shownToastCount();
        screen.findViewById(icon).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        assertEquals(screen.getString(tip), lastToast());
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        // Calls are cleared after the screen has loaded, so the check below sees only what the tap
        // caused.
        backend.calls.clear();
        detail.findViewById(R.id.collect_icon).performClick();
        assertEquals(LifeIntentFactory.loginAction, nextStarted(detail).getAction());
        assertFalse(backend.calls.contains("/favorites/submitFavorite"));
    }

    @Test
    public void restaurantIsSavedForItsUserOnlyAndRemoved() throws Exception {
        JSONObject user = login("13800001501");
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        tapAndWaitToast(detail, R.id.collect_icon, R.string.life_favorites_submint_sus_tip);
        assertEquals(1, favorites(user, 1));

        // A second user saves the same restaurant; getting 1 for them too shows that the first
        // user's row did not mark it as saved for them.
        JSONObject other = login("13800001502");
        detail = LifeCateDetailActivityV2Test.openRestaurant();
        tapAndWaitToast(detail, R.id.collect_icon, R.string.life_favorites_submint_sus_tip);
        assertEquals(1, favorites(other, 1));

        // Reopened, the saved restaurant shows as saved: a tap removes it, for this user only.
        detail = LifeCateDetailActivityV2Test.openRestaurant();
        // This screen was opened as the second user, so the tap removes only that user's row and
        // the first user's count stays at 1.
        tapAndWaitToast(detail, R.id.collect_icon, R.string.life_favorites_cancel_sus_tip);
        assertEquals(0, favorites(other, 1));
        assertEquals(1, favorites(user, 1));
    }

    @Test
    public void industryShopAndHotelAreSavedAndRemoved() throws Exception {
        JSONObject user = login("13800001503");
        Intent shop = new Intent();
        shop.putExtra("storefrontId", 4);
        shop.putExtra("businessType", 3);
        final Activity agency = Robolectric.buildActivity(IndustryShopDetailActivity.class, shop).setup().get();
        waitUntil(() -> withText(agency, "持证旅行社，十年老店。") != null);
        tapAndWaitToast(agency, R.id.collect_icon, R.string.life_favorites_submint_sus_tip);
        // The table holds only this row, so index 0 is the shop's favorite, carrying the intent's
        // businessType 3.
        assertEquals(3, backend.store.table("favorites").get(0).getIntValue("businessType"));
        tapAndWaitToast(agency, R.id.collect_icon, R.string.life_favorites_cancel_sus_tip);
        // The shop's favorite is counted as targetType 1, so 0 here means the cancel removed it.
        assertEquals(0, favorites(user, 1));

        Intent hotel = LifeIntentFactory.obtainGinshopIntent().putExtra("ACT_HOTEL_EXTRAS_ID", 1);
        final Activity detail = Robolectric.buildActivity(LifeHotelDetailActivity.class, hotel).setup().get();
        waitUntil(() -> withText(detail, "高级大床房") != null);
        tapAndWaitToast(detail, R.id.collect_icon, R.string.life_favorites_submint_sus_tip);
        assertEquals(1, favorites(user, 2));
        tapAndWaitToast(detail, R.id.collect_icon, R.string.life_favorites_cancel_sus_tip);
        assertEquals(0, favorites(user, 2));
    }

    /** A saved package shows on its page and is removed there by its favorite id. */
    @Test
    public void savedPackageIsRemovedFromItsPage() throws Exception {
        JSONObject user = login("13800001504");
        // The package favorite (targetType 3, target 101) is inserted directly so the package page
        // opens already saved.
        JSONObject saved = new JSONObject();
        saved.put("uid", user.getIntValue("id"));
        saved.put("targetType", 3);
        saved.put("targetId", 101);
        backend.store.insert("favorites", saved);

        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        com.calvenor.ShownViews.tap(detail, "双人火锅套餐");
        final Activity ticket = Robolectric.buildActivity(LifeCateTicketDetailsActivity.class, nextStarted(detail)).setup().get();
        waitUntil(() -> withText(ticket, "鸳鸯锅底") != null);
        tapAndWaitToast(ticket, R.id.life_detail_titlebar_collect_icon, R.string.life_favorites_cancel_sus_tip);
        // An empty table shows that the removal matched the inserted row, the only favorite there.
        assertTrue(backend.store.table("favorites").isEmpty());
    }
}
