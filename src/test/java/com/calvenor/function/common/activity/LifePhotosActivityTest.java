/*
 * Covers the photo album reached from a restaurant's detail, and the single-photo viewer. The
 * album test taps the detail's photo count, builds the album from the intent that tap starts,
 * checks the category titles and opens the viewer from one thumbnail. The save test builds the
 * viewer directly with one photo URL on the test backend. It puts a drawable in the image view as
 * if that photo had been shown, long-presses the image and asks to save it.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2Test;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's album by category, the photo viewer, and saving a photo. */
public class LifePhotosActivityTest extends AppTest {

    @Test
    public void albumShowsPhotosByCategoryAndOpensTheViewer() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        // The detail's photo entry shows the count 4 followed by the life_pic_util text, so the
        // tap finds it by that joined text.
        tap(detail, "4" + detail.getString(R.string.life_pic_util));
        Intent albumIntent = nextStarted(detail);
        assertEquals(LifeIntentFactory.photosAction, albumIntent.getAction());
        final Activity album = Robolectric.buildActivity(LifePhotosActivity.class, albumIntent).setup().get();
        waitUntil(() -> withText(album, "四人套餐") != null);
        assertNotNull(withText(album, "包间"));
        assertEquals(Arrays.asList("菜品", "环境", "其他"), texts(album, R.id.life_photos_list_item_title));

        ((View) withText(album, "四人套餐").getParent().getParent()).findViewById(R.id.life_photos_gv_item_icon).performClick();
        // The thumbnail clicked is the one whose caption 四人套餐 sits two levels below its item; the
        // viewer opened from it shows 2/2, so it is the second of two photos passed to the viewer.
        Intent viewIntent = nextStarted(album);
        assertEquals(LifeIntentFactory.photosViewAction, viewIntent.getAction());
        Activity viewer = Robolectric.buildActivity(LifePhotoViewActivity.class, viewIntent).setup().get();
        assertEquals("2/2", texts(viewer, R.id.life_photo_view_index).get(0));
    }

    /** A long press on a shown photo offers to save it; when the photo can't be fetched again the save fails. */
    @Test
    public void failedSaveGivesItsTip() throws Exception {
        Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
        // The URL is built from backend.url(), so the save's fetch goes to the test backend.
        intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", new ArrayList<>(Arrays.asList(backend.url() + "/gone.png")));
        Activity viewer = Robolectric.buildActivity(LifePhotoViewActivity.class, intent).setup().get();
        ImageView photo = viewer.findViewById(R.id.life_photo_view_pic);
        photo.setImageDrawable(new ColorDrawable(Color.GRAY)); // shown earlier, gone from the server since
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; idling the main looper for one second passes Android's
        // long-press timeout, so the press counts as long and the save panel shows.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.life_photo_view_save_ly).getVisibility());

        viewer.findViewById(R.id.life_photo_view_save_btn).performClick();
        // The save fails on fetching the photo again, and the failure shows as the
        // life_save_err_tip toast.
        waitUntil(() -> viewer.getString(R.string.life_save_err_tip).equals(lastToast()));
    }
}
