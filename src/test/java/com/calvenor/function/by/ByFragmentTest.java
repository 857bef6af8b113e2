/*
 * Drives the home screen's second tab, the nearby page, and the food list it shows first.
 * openFoodPage waits for the business-type cache, taps tab index 1, then waits until the nested
 * pager's first child fragment has rows. The tests then read that list's adapter count or its
 * first laid-out row name. One test pages through the list with the refresh layout's load-more
 * until the end toast shows. The other two give the location in two ways, a BDLocation fix through
 * the start screen or a saved default location with life_location_type 2, and check which
 * restaurant comes first.
 */
package com.calvenor.function.by;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.utils.TabManager;
import com.calvenor.function.splash.BootActivity;
import com.dk.frame.utils.PrefUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab, one list per cached business type, paged from the stand-in. */
public class ByFragmentTest extends AppTest {

    /** The nearby tab's food page, once its first page has come. */
    private static Fragment openFoodPage(final HomeActivity home) throws Exception {
        // The tab is tapped only once the cache returns business types for this activity; the
        // first test's three-page count is built from those types.
        waitUntil(() -> CateHomeCache.getInstance().getBusinessType(home) != null);
        ((ViewGroup) home.findViewById(R.id.home_tab_widget)).getChildAt(1).performClick();
        // The nearby fragment is read straight after the click, so this relies on the click having
        // switched tabs at once; the cast fails if another tab came last.
        final ByFragment nearby = (ByFragment) TabManager.getInstance().getLastFragment();
        // A one-element array lets the lambda hand the found page back out, since a lambda can
        // capture only effectively final locals.
        final Fragment[] food = new Fragment[1];
        waitUntil(() -> {
            List<Fragment> pages = nearby.getChildFragmentManager().getFragments();
            // An empty fragment list means the pager has no pages yet, so the condition stays
            // false rather than failing on get(0).
            food[0] = pages.isEmpty() ? null : pages.get(0);
            // Requiring a row means the first page's answer has reached the adapter, not just that
            // the fragment exists.
            return food[0] != null && rows(food[0]) > 0;
        });
        return food[0];
    }

    /**
     * Builds and fully sets up a fresh home screen, for tests that need no start screen.
     */
    private static Fragment openFoodPage() throws Exception {
        return openFoodPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    private static int rows(Fragment page) {
        // Counts adapter items rather than laid-out children, so rows not yet on screen are
        // included.
        return ((RecyclerView) page.getView().findViewById(R.id.cate_filter_listview)).getAdapter().getItemCount();
    }

    private static String firstName(Fragment page) {
        // Unlike rows, a name needs a laid-out child; idling the main looper 100 ms lets a layout
        // pass run so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        RecyclerView list = page.getView().findViewById(R.id.cate_filter_listview);
        return ((TextView) list.getChildAt(0).findViewById(R.id.list_categin_item_name)).getText().toString();
    }

    @Test
    public void typeTabsAndRestaurantsPageByPageUntilTheEnd() throws Exception {
        Fragment food = openFoodPage();
        // The food page's parent fragment is the nearby tab, whose pager holds one page per
        // business type.
        ByFragment nearby = (ByFragment) food.getParentFragment();
        // One tab a cached type but the hotels (id 2): 美食, 旅游, 休闲娱乐.
        assertEquals(3, ((android.support.v4.view.ViewPager) nearby.getView().findViewById(R.id.by_view_pager))
                .getAdapter().getCount());
        // The filter header is the food sub-types, "推荐" (all) first.
        assertEquals(4, ((RecyclerView) food.getView().findViewById(R.id.life_list_header_gridview)).getAdapter().getItemCount());
        // The first page holds 10 of the 19 restaurants, so one load-more should bring the other
        // 9.
        assertEquals(10, rows(food));

        SmartRefreshLayout refresh = food.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        // The seed has 19 restaurants in Shenzhen, the default region.
        waitUntil(() -> rows(food) == 19);
        // A second load-more past row 19 adds nothing, so the wait is on the load-end toast rather
        // than on a row count.
        refresh.autoLoadmore();
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.life_load_end).equals(lastToast()));
        // Confirms that reaching the end neither added nor repeated rows.
        assertEquals(19, rows(food));
    }

    /** Coordinates go out only with location type 1 (a fix), and the list is then ordered by distance. */
    @Test
    public void locationTypeOneListsAroundTheFix() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLatitude(23.13);
        fix.setLongitude(113.32);
        fix.setCity("广州");
        fix.setCountry("中国");
        // Set before the start screen is built so its locating sees this fix; it is reset to null
        // in the finally block so it does not leak into other tests.
        LocationClient.setFix(fix);
        for (String[] group : new String[][]{Permission.STORAGE, Permission.CAMERA, Permission.LOCATION, Permission.PHONE}) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group);
        }
        try {
            // From the start screen, which locates and sets the location type 1.
            BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
            // The home screen is built from the intent the start screen started, so it gets
            // whatever location setup the start screen did.
            Fragment food = openFoodPage(Robolectric.buildActivity(HomeActivity.class, nextStarted(boot)).setup().get());
            assertEquals(10, rows(food));
            // With type 1 the list is ordered by distance from 23.13,113.32, so a Guangzhou
            // restaurant comes first instead of the region's usual first row.
            assertEquals("陶陶居(天河店)", firstName(food));
            // The home title and the nearby title both show the fix's city; both are read from the
            // same activity because the tab is one of its fragments.
            assertEquals("广州", ((TextView) food.getActivity().findViewById(R.id.home_title_address)).getText().toString());
            assertEquals("广州", ((TextView) food.getActivity().findViewById(R.id.by_title_address)).getText().toString());
        } finally {
            LocationClient.setFix(null);
        }
    }

    @Test
    public void otherLocationTypesListTheRegion() throws Exception {
        // The same coordinates as the fix above, saved as the default location but with type 2;
        // the first row is then the same one the food channel lists first, so the coordinates are
        // not used for ordering.
        DKLocationEbBean fix = new DKLocationEbBean();
        fix.setmLatitude("23.13");
        fix.setmLongitude("113.32");
        WaitPayCache.getInstance().saveDefaultLocation(RuntimeEnvironment.getApplication(), fix);
        // The pref is written directly so the home screen reads type 2 without going through the
        // start screen.
        PrefUtils.getInstance().putInt(RuntimeEnvironment.getApplication(), "life_location_type", 2);
        Fragment food = openFoodPage();
        assertEquals(10, rows(food));
        assertEquals("海底捞火锅(南山店)", firstName(food));
    }
}
