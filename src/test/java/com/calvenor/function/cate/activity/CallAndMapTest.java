/*
 * Exercises a restaurant detail screen's phone and address rows. The phone row should start a dial
 * intent with the storefront's landline. The address row opens a two-item map chooser whose items
 * start a map app's intent, or show a toast when no app can take it.
 */
package com.calvenor.function.cate.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.calvenor.AppTest;
import com.calvenor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call a merchant, or find it on Baidu or Amap maps. */
public class CallAndMapTest extends AppTest {

    @Test
    public void callDialsTheLandlineAndAnEmptyNumberDoesNothing() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        detail.findViewById(R.id.life_detail_tel_ly).performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075586001111", dial.getDataString());

        // With the landline blanked in the backend store and the restaurant reopened, the phone
        // row starts nothing, so the next started activity is null.
        backend.store.find("storefronts", "id", 1).put("landline", "");
        detail = LifeCateDetailActivityV2Test.openRestaurant();
        detail.findViewById(R.id.life_detail_tel_ly).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static void chooseMap(Activity detail, int which) {
        detail.findViewById(R.id.life_detail_address_tel_ly).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView maps = chooser.getListView();
        assertEquals(2, maps.getAdapter().getCount());
        // Index 0 is Baidu maps and 1 is Amap, as the toasts at the end of the test show.
        maps.performItemClick(null, which, which);
    }

    @Test
    public void mapChooserOpensBaiduMapsOrSaysWhichAppIsMissing() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        chooseMap(detail, 0);
        Intent baidu = nextStarted(detail);
        assertTrue(baidu.getDataString().startsWith("baidumap://map/marker?location=22.5186,113.9303&title="));
        assertEquals("海底捞火锅(南山店)", baidu.getData().getQueryParameter("title"));

        // checkActivities(true) makes starting an activity fail when no installed app resolves the
        // intent, which turns both choices into their not-installed toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseMap(detail, 0);
        assertEquals("请先安装百度客户端!", lastToast());
        chooseMap(detail, 1);
        assertEquals("请先高德地图客户端!", lastToast());
    }
}
