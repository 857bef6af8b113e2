/*
 * Tests the support pages reached from the mine tab and the feedback screen, checking what the
 * backend stored. The first test checks several things. The service centre web page's URL and the
 * About labels are checked. The hotline row's dial intent is checked, and so is a text-only
 * feedback stored with the user's id. The other two tests feed photos the way the upload screen
 * would, by posting ImageSelectEvent on the EventBus with a file path and a slot. They check that
 * a photo enables submit when the text is too short, and that three photos are sent. They also
 * check that removing one photo with an IdNameBean event brings back the add slot.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.ShownViews;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.mine.bean.ImageSelectEvent;
import com.calvenor.function.webview.activity.InnerWebActivity;
import com.dk.frame.even.EventBusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service centre page and About from the mine tab, the hotline screen, and feedback with photos. */
public class LifeSuggestActivityTest extends AppTest {

    @Test
    public void supportPagesOpenTheHotlineDialsAndFeedbackIsKept() throws Exception {
        JSONObject user = login("13800000056");
        FragmentActivity home = LifeInviteFriendActivityTest.mineTab();
        home.findViewById(R.id.mine_service_center_ly).performClick();
        InnerWebActivity web = Robolectric.buildActivity(InnerWebActivity.class, nextStarted(home)).setup().get();
        // The service centre row opens InnerWebActivity, and its WebView must have loaded the
        // customer centre page.
        assertEquals("https://www.lifeapp.example/customer-center.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        home.findViewById(R.id.mine_about_ly).performClick();
        LifeAboutActivity about = Robolectric.buildActivity(LifeAboutActivity.class, nextStarted(home)).setup().get();
        assertNotNull(ShownViews.withText(about, about.getString(R.string.app_name)));
        assertNotNull(ShownViews.withText(about, "关于我们"));

        LifeServiceCenterActivity center = Robolectric.buildActivity(LifeServiceCenterActivity.class).setup().get();
        center.findViewById(R.id.service_center_tel_400_ly).performClick();
        Intent dial = nextStarted(center);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        LifeSuggestActivity suggest = Robolectric.buildActivity(LifeSuggestActivity.class).setup().get();
        type(suggest, R.id.life_suggest_edit, "希望增加夜宵分类");
        // The text has 8 characters, and the counter then shows 232 left, so the limit is 240.
        assertEquals(suggest.getString(R.string.life_suggest_inputmax, 232),
                LifeSetupShopActivityTest.text(suggest, R.id.life_suggest_inputmax));
        suggest.findViewById(R.id.life_suggest_submit_btn).performClick();
        waitUntil(suggest::isFinishing);
        assertEquals(suggest.getString(R.string.life_suggest_subimt_suc), lastToast());
        JSONObject feedback = backend.store.table("feedback").get(0);
        assertEquals("希望增加夜宵分类", feedback.getString("content"));
        // The feedback is stored under the id of the logged-in user.
        assertEquals(user.getIntValue("id"), feedback.getIntValue("uid"));
    }

    /** Submit needs 2 characters or a photo; the photos picked through the grid's slots are all sent, three at most. */
    @Test
    public void aPhotoAloneIsEnoughAndAllThreePhotosAreSent() throws Exception {
        login("13800000056");
        LifeSuggestActivity suggest = Robolectric.buildActivity(LifeSuggestActivity.class).setup().get();
        View submit = suggest.findViewById(R.id.life_suggest_submit_btn);
        type(suggest, R.id.life_suggest_edit, "好");
        // One character is not enough to enable submit.
        assertFalse(submit.isEnabled());
        GridView grid = (GridView) suggest.findViewById(R.id.life_suggest_gridview);
        for (int slot = 0; slot < 3; slot++) {
            // Each slot's add view is taken from a fresh adapter view, so the slot index matches
            // the adapter position.
            View add = grid.getAdapter().getView(slot, null, grid).findViewById(R.id.life_sendcritique_gv_no_sel_ly);
            add.performClick();
            // Tapping the add view starts the upload screen, which is checked by comparing actions
            // with LifeIntentFactory's upload intent.
            assertEquals(LifeIntentFactory.obtainUploadIntent().getAction(), nextStarted(suggest).getAction());
            File photo = new File(suggest.getCacheDir(), "photo" + slot + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // The files are 100, 101 and 102 bytes, so each photo differs.
                out.write(new byte[100 + slot]);
            }
            // The upload screen answers with the picked file for the slot.
            EventBusHelper.getInstance().post(new ImageSelectEvent(photo.getPath(), slot));
            // A photo enables submit even though the text is still only one character.
            assertTrue(submit.isEnabled());
        }
        // With three photos the grid has three items, so no add slot is left.
        assertEquals(3, grid.getAdapter().getCount());
        submit.performClick();
        waitUntil(suggest::isFinishing);
        // All three photos are sent, as three entries in imageSizes.
        assertEquals(3, backend.store.table("feedback").get(0).getJSONArray("imageSizes").size());
    }

    /** With three photos there is no add slot; removing the first one brings it back. */
    @Test
    public void removingOneOfThreePhotosBringsBackTheAddSlot() throws Exception {
        login("13800000056");
        LifeSuggestActivity suggest = Robolectric.buildActivity(LifeSuggestActivity.class).setup().get();
        GridView grid = (GridView) suggest.findViewById(R.id.life_suggest_gridview);
        File[] photos = new File[3];
        for (int slot = 0; slot < 3; slot++) {
            photos[slot] = new File(suggest.getCacheDir(), "photo" + slot + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[slot])) {
                out.write(new byte[100 + slot]);
            }
            // Posting the events straight away, with no taps, fills slots 0 to 2.
            EventBusHelper.getInstance().post(new ImageSelectEvent(photos[slot].getPath(), slot));
        }
        assertEquals(3, grid.getAdapter().getCount());
        // The IdNameBean with index 0 and the first file's path removes the first photo.
        EventBusHelper.getInstance().post(new com.calvenor.function.mine.bean.IdNameBean(0, photos[0].getPath()));
        // The count stays 3: the two photos left plus the returned add slot.
        assertEquals(3, grid.getAdapter().getCount());
        // The last item has no local path, which marks it as the add slot rather than a photo.
        assertNull(((com.calvenor.function.common.bean.LifeSendCritiqueGvItemBean) grid.getAdapter().getItem(2)).getLocalPath());
    }
}
