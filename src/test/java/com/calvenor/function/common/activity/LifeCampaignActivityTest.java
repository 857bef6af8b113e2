/*
 * Opens the campaign page directly with an ACTICITY_ID extra, then checks what it shows and where
 * its rows lead. open returns only after the list has an adapter. showsText searches a whole view
 * tree for a text, so the tests can check the toolbar and rows without knowing the ids of the
 * views inside them. Campaign 1's rows open the food detail screen by class, and campaign 2's rows
 * open the hotel screen by action.
 */
package com.calvenor.function.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A campaign's page, started with its id. */
public class LifeCampaignActivityTest extends AppTest {
    private LifeCampaignActivity open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeCampaignActivity.class);
        intent.putExtra("ACTICITY_ID", id);
        LifeCampaignActivity campaign = Robolectric.buildActivity(LifeCampaignActivity.class, intent).setup().get();
        ListView list = campaign.findViewById(R.id.campaign_listview);
        // Only waits for an adapter to be set; each test checks the row count itself.
        waitUntil(() -> list.getAdapter() != null);
        return campaign;
    }

    private static boolean showsText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text shown by any view under the root, which lets the
        // toolbar title be found without its id.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void listsTheCampaignRestaurantsAndOpensOne() throws Exception {
        LifeCampaignActivity campaign = open(1);
        assertTrue(showsText(campaign.getToolBar(), "夏日美食节"));
        assertEquals("活动期间指定餐厅消费享积分双倍返还。",
                ((TextView) campaign.findViewById(R.id.campaign_txt_content)).getText().toString());
        ListView list = campaign.findViewById(R.id.campaign_listview);
        assertEquals(3, list.getAdapter().getCount());
        // getView with no convert view builds a fresh row for position 1; the click goes to that
        // row rather than the list, and the detail bean it starts carries id 502.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(showsText(row, "大龙燚火锅(南山店)"));
        row.performClick();
        Intent detail = nextStarted(campaign);
        assertEquals(LifeCateDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, ((LifeSfDetailsBean) detail.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getId());
    }

    /** A hotel campaign without texts hides the text block and opens the hotel detail by its action. */
    @Test
    public void hotelCampaignOpensTheHotel() throws Exception {
        LifeCampaignActivity campaign = open(2);
        assertEquals(View.GONE, campaign.findViewById(R.id.campaign_txt_ly).getVisibility());
        ListView list = campaign.findViewById(R.id.campaign_listview);
        assertEquals(2, list.getAdapter().getCount());
        // This click goes through the list's item click at position 1, and the hotel intent
        // carries hotel id 2 under ACT_HOTEL_EXTRAS_ID.
        list.performItemClick(null, 1, 1);
        Intent hotel = nextStarted(campaign);
        assertEquals(LifeIntentFactory.ginshopAction, hotel.getAction());
        assertEquals(2, hotel.getIntExtra("ACT_HOTEL_EXTRAS_ID", 0));
    }
}
