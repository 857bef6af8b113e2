/*
 * Checks the city picker reached from the home title label. openPicker builds HomeActivity, waits
 * for its first home prompts call, clicks the label and builds DKCityPickerActivity from the
 * intent that was started. It keeps home and label in fields for the later checks. Choosing a city
 * from the list or from the located-city label finishes the picker, relabels home, stores a
 * location type in PrefUtils and triggers another /home/getHomePrompts call, which tests detect by
 * clearing backend.calls beforehand. The listed cities are read back through the list adapter by
 * cities, and pick clicks one by name.
 */
package com.calvenor.function.picker;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.by.ByFragment;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.utils.TabManager;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city label opens the city picker; the chosen city relabels the home and nearby tabs and reloads. */
public class DKCityPickerActivityTest extends AppTest {
    /**
     * Set by openPicker, which every test calls before touching home or label.
     */
    private HomeActivity home;
    private TextView label;

    private DKCityPickerActivity openPicker() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until home has made its start-up request before the label is clicked.
        waitUntil(() -> backend.calls.contains("/home/getHomePrompts"));
        label = home.findViewById(R.id.home_title_address);
        label.performClick();
        Intent intent = nextStarted(home);
        assertEquals(LifeIntentFactory.cityPickerAction, intent.getAction());
        // The picker receives the label's current text as its city extra.
        assertEquals(label.getText().toString(), intent.getStringExtra("city"));
        // Resolving through the package manager checks that the manifest maps the action to the
        // picker, not just that the intent carries it.
        assertEquals(DKCityPickerActivity.class.getName(),
                home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(DKCityPickerActivity.class, intent).setup().get();
    }

    private static List<String> cities(DKCityPickerActivity picker) {
        ListView list = picker.findViewById(R.id.city_picker_list);
        List<String> names = new ArrayList<>();
        // Names come from the adapter rather than from child views, so items not laid out still
        // count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    private static void pick(DKCityPickerActivity picker, String city) {
        ListView list = picker.findViewById(R.id.city_picker_list);
        // indexOf returns -1 for a name not listed; the tests only pass listed names.
        int position = cities(picker).indexOf(city);
        // The click passes no view and uses the position as the item id too.
        list.performItemClick(null, position, position);
    }

    @Test
    public void chosenCityRelabelsHomeAndNearbyAndReloads() throws Exception {
        DKCityPickerActivity picker = openPicker();
        // The unfiltered list holds exactly these four cities in this order.
        assertEquals(Arrays.asList("北京", "广州", "上海", "深圳"), cities(picker));
        backend.calls.clear();
        pick(picker, "广州");

        assertTrue(picker.isFinishing());
        assertEquals("广州", label.getText().toString());
        // A city chosen from the list stores type 2; the located city stores type 1, as the last
        // test checks.
        assertEquals(2, PrefUtils.getInstance().getInt(home, "life_location_type"));
        waitUntil(() -> backend.calls.contains("/home/getHomePrompts"));
        // The nearby tab opened now lists the merchants of the chosen city.
        ((ViewGroup) home.findViewById(R.id.home_tab_widget)).getChildAt(1).performClick();
        assertEquals("广州", ((TextView) home.findViewById(R.id.by_title_address)).getText().toString());
        // TabManager's last fragment is the nearby tab that was just opened.
        final ByFragment nearby = (ByFragment) TabManager.getInstance().getLastFragment();
        // A one-element array lets the lambda below hand the found list view out.
        final ViewGroup[] food = new ViewGroup[1];
        waitUntil(() -> {
            List<Fragment> pages = nearby.getChildFragmentManager().getFragments();
            // Takes the first child page's list, or null while the child fragments are not yet
            // added.
            food[0] = pages.isEmpty() ? null : (ViewGroup) pages.get(0).getView().findViewById(R.id.cate_filter_listview);
            return food[0] != null && ((RecyclerView) food[0]).getAdapter().getItemCount() > 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        ViewGroup list = food[0];
        assertEquals("陶陶居(天河店)", ((TextView) list.getChildAt(0).findViewById(R.id.list_categin_item_name)).getText().toString());
        // The chosen city has exactly one merchant, so exactly one row.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void searchNarrowsTheListByNameOrPinyin() throws Exception {
        DKCityPickerActivity picker = openPicker();
        EditText search = picker.findViewById(R.id.city_picker_search);
        // "sh" matches two cities by pinyin, while the single character below matches one by its
        // Chinese name.
        search.setText("sh");
        assertEquals(Arrays.asList("上海", "深圳"), cities(picker));
        search.setText("广");
        assertEquals(Collections.singletonList("广州"), cities(picker));
        search.setText("");
        // Clearing the search restores all four cities.
        assertEquals(4, cities(picker).size());
    }

    /** A fix of another type than the stored one leaves the label; the located city brings type 1 back. */
    @Test
    public void locatedCityReturnsToTheFixAndOtherTypesAreIgnored() throws Exception {
        DKLocationEbBean fix = new DKLocationEbBean();
        fix.setCityName("广州");
        fix.setCountry("中国");
        fix.setmLatitude("23.13");
        fix.setmLongitude("113.32");
        // Type 1 marks the saved default as a located fix.
        fix.setType(1);
        WaitPayCache.getInstance().saveDefaultLocation(RuntimeEnvironment.getApplication(), fix);
        DKCityPickerActivity picker = openPicker();
        // Choosing from the list changes the stored type to 2.
        pick(picker, "深圳");
        assertEquals("深圳", label.getText().toString());

        EventBusHelper.getInstance().post(fix);
        assertEquals("深圳", label.getText().toString());

        // A second picker opened directly with the current city shows the saved default as its
        // located city.
        picker = Robolectric.buildActivity(DKCityPickerActivity.class,
                new Intent(LifeIntentFactory.cityPickerAction).putExtra("city", "深圳")).setup().get();
        TextView located = picker.findViewById(R.id.city_picker_location);
        assertEquals("定位城市：广州", located.getText().toString());
        backend.calls.clear();
        // Clicking the located label chooses that city, so the label, the type and the reload all
        // follow it.
        located.performClick();
        assertEquals("广州", label.getText().toString());
        assertEquals(1, PrefUtils.getInstance().getInt(home, "life_location_type"));
        waitUntil(() -> backend.calls.contains("/home/getHomePrompts"));
    }
}
