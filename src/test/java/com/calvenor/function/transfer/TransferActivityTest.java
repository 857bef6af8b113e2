/*
 * Feeds app links to TransferActivity and checks which store screen it starts and that it
 * finishes. follow resolves a browsable VIEW intent through the package manager before building
 * the activity, so the manifest's intent filter is checked along with the routing. The no-host
 * case builds the activity directly and skips resolution. A link it cannot route finishes the
 * screen without starting anything.
 */
package com.calvenor.function.transfer;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calvenor.AppTest;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An app link opens the store it names, through TransferActivity. */
public class TransferActivityTest extends AppTest {
    /** Follows the link as the system does: resolves it through the manifest, then starts the screen. */
    private TransferActivity follow(String link) {
        // BROWSABLE is added so the manifest filter must accept links followed from a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(TransferActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(TransferActivity.class, view).setup().get();
    }

    @Test
    public void restaurantLinkOpensTheRestaurant() throws Exception {
        TransferActivity transfer = follow("calvenor://app/store?businessType=1&storefrontId=2");
        Intent detail = nextStarted(transfer);
        assertEquals(LifeCateDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        // For businessType 1 the restaurant screen gets a bean: storefrontId 2 becomes its id and
        // businessType 1 its tagId.
        LifeSfDetailsBean bean = (LifeSfDetailsBean) detail.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        assertEquals(2, bean.getId());
        assertEquals(1, bean.getTagId());
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void otherIndustryLinkOpensTheShop() throws Exception {
        Intent shop = nextStarted(follow("calvenor://app/store?businessType=3&storefrontId=4"));
        assertEquals(IndustryShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // For businessType 3 the values travel as plain int extras instead of a bean.
        assertEquals(4, shop.getIntExtra("storefrontId", 0));
        assertEquals(3, shop.getIntExtra("businessType", 0));
    }

    @Test
    public void linkWithoutHostJustCloses() {
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("calvenor:store?businessType=1&storefrontId=2"))).setup().get();
        assertTrue(transfer.isFinishing());
        assertNull(shadowOf(transfer).getNextStartedActivity());
    }

    @Test
    public void linkWithoutBusinessTypeJustCloses() {
        // Without businessType the screen closes and starts nothing.
        TransferActivity transfer = follow("calvenor://app/store?storefrontId=2");
        assertTrue(transfer.isFinishing());
        assertNull(shadowOf(transfer).getNextStartedActivity());
    }
}
