/*
 * Drives HomeActivity under Robolectric against the backend's home routes, then checks what the
 * first tab shows and which screen each tap starts. page() builds the activity and blocks until
 * the promotion grid and the business pager have adapters and the second banner area is visible,
 * so every test starts from a loaded page. started() then reads the intents the activity launched,
 * one per call. The last test replaces the prompts route with a slow reply that has no body. It
 * re-registers the home routes afterwards, so later tests on the same backend get the usual
 * answers again.
 */
package com.calvenor.function.home.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateActivityV2;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.industry.IndustryProductFilterListActivity;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.webview.activity.ActivityWebActivity;
import com.calvenor.function.webview.activity.InnerWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (HomeFragment2, the first tab) filled from the stand-in, and where its taps lead. */
public class HomeFragment2Test extends AppTest {
    /**
     * The activity of the current test. page() or the error test must assign it before started()
     * or showsText is used on it.
     */
    private HomeActivity home;

    /**
     * These three parts are filled after setup() returns, so the wait checks all of them.
     * Asserting any earlier would meet a null adapter or a hidden banner.
     */
    private View page() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final GridView promotions = home.findViewById(R.id.home_cate_recommend_gv);
        final ViewPager business = home.findViewById(R.id.home_business_viewpager);
        waitUntil(() -> promotions.getAdapter() != null && business.getAdapter() != null
                && home.findViewById(R.id.life_banner_ly2).getVisibility() == View.VISIBLE);
        // The tests search from the fragment container, so a findViewById there only sees the
        // page's own subtree.
        return home.findViewById(R.id.frame_container);
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so every tap needs
     * its own call, in the same order. The call gives null once the queue is empty.
     */
    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void bannersBusinessTypesAndPromotionsComeFromTheStandIn() throws Exception {
        View page = page();
        // Two pages in the first banner pager and one in the second, as the backend's home data
        // holds them.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.life_banner_viewpager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.life_banner_viewpager2)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.home_cate_recommend_item_ly).getVisibility());
        assertEquals(4, ((GridView) page.findViewById(R.id.home_business_gridivew)).getAdapter().getCount());
        assertEquals(2, ((GridView) page.findViewById(R.id.home_cate_recommend_gv)).getAdapter().getCount());
        assertEquals("新人专享", ((TextView) page.findViewById(R.id.home_cate_recommend_item1_title)).getText().toString());
        // The launch ad (position 1000) is only cached, for the ad screen.
        assertEquals("开屏广告", CateHomeCache.getInstance().getBanner(home, 1000).getList().get(0).getTitle());
    }

    @Test
    public void businessGridBannersAndPromotionsOpenTheirScreens() throws Exception {
        View page = page();
        GridView grid = page.findViewById(R.id.home_business_gridivew);
        // performItemClick with the child and its position fires the grid's item listener
        // directly. Position 0 leads to the category screen, 1 to a web activity of type 1, and 2
        // to the industry list for business type 3 titled "旅游".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(LifeCateActivityV2.class.getName(), started().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent partner = started();
        assertEquals(ActivityWebActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals(1, partner.getIntExtra("ACT_INT_TYPE", 0));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent industry = started();
        assertEquals(IndustryProductFilterListActivity.class.getName(), industry.getComponent().getClassName());
        assertEquals(3, industry.getIntExtra("ACT_INT_EXTRAS_KEY", 0));
        assertEquals("旅游", industry.getStringExtra("INT_TITLE_KEY"));

        // Promotions: "2" opens the web page, "1" with "2|1" the restaurant 2.
        GridView promotions = page.findViewById(R.id.home_cate_recommend_gv);
        promotions.performItemClick(promotions.getChildAt(0), 0, 0);
        Intent web = started();
        assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is built on the backend's base URL, so it is compared with
        // backend.url() rather than a fixed host.
        assertEquals(backend.url() + "/web/newcomer.html",
                ((InnerWebActivity.WebData) web.getSerializableExtra("webData")).oriUrl);
        promotions.performItemClick(promotions.getChildAt(1), 1, 1);
        Intent restaurant = started();
        assertEquals(LifeCateDetailActivityV2.class.getName(), restaurant.getComponent().getClassName());
        // Id 2 comes from the first part of the promotion's "2|1" action.
        assertEquals(2, ((LifeSfDetailsBean) restaurant.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getId());

        // The second banner ("4|3") opens the travel agency, the recommend image ("2|1") the restaurant 2.
        ((ViewGroup) page.findViewById(R.id.life_banner_viewpager2)).getChildAt(0).performClick();
        Intent shop = started();
        assertEquals(IndustryShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(4, shop.getIntExtra("storefrontId", 0));
        assertEquals(3, shop.getIntExtra("businessType", 0));
        // The recommend image carries the same restaurant action as the second promotion, so only
        // the target class is checked.
        page.findViewById(R.id.home_cate_recommend_item_img).performClick();
        assertEquals(LifeCateDetailActivityV2.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void messageBellSendsALoggedOutUserToLogin() throws Exception {
        View page = page();
        // No user is logged in for this test, so the bell's click starts the login action.
        page.findViewById(R.id.home_title_msg_ly).performClick();
        assertEquals(LifeIntentFactory.loginAction, started().getAction());
    }

    /** A home reply without its body shows the error view (answered late: a banner answered after it hides it). */
    @Test
    public void homeReplyWithoutBodyShowsTheLoadError() throws Exception {
        // The prompts route now answers only after a 300 ms wait, with BackendServer.ok() and no
        // body, so the home reply arrives last and carries no data.
        backend.route("/home/getHomePrompts", req -> {
            try {
                // Waits without holding the store, so that the other requests of the page are answered first.
                backend.wait(300);
            } catch (InterruptedException e) {
                // The route lambda cannot throw the checked InterruptedException, so it is wrapped
                // in an unchecked one.
                throw new IllegalStateException(e);
            }
            return BackendServer.ok();
        });
        // The finally block re-registers the home routes even when an assertion fails, undoing the
        // override for the tests that follow.
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final View progress = home.findViewById(R.id.life_list_progress);
            final String error = home.getString(R.string.life_load_err);
            // The wait passes once the error string is visible somewhere under the progress view.
            waitUntil(() -> showsText(progress, error));
            // Sleeping past the 300 ms delay and then draining the main looper lets any late
            // callback run. The error must still show afterwards, and the promotions adapter must
            // still be null because no body arrived.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(showsText(progress, error));
            assertNull(((GridView) home.findViewById(R.id.home_cate_recommend_gv)).getAdapter());
        } finally {
            HomeRoutes.register(backend);
        }
    }

    /**
     * Depth-first search that returns true only if some TextView's text equals text and that view
     * and every view above it on the path are visible. A parent that is not VISIBLE ends the
     * search of its whole subtree.
     */
    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
