/*
 * Runs the review flow end to end under Robolectric. A paid order is changed in the store, and the
 * orders list's review button opens the critique screen. A too-short text is refused, a photo is
 * attached by posting the upload screen's selection event, and the accepted review is checked both
 * in the store and on the restaurant's detail page. Each screen is built from the intent the
 * screen before it started, so the steps must run in this order. A second test checks the sample
 * size the image compressor picks for a large square image.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.Orders;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.common.bean.LifeUploadBean;
import com.calvenor.function.mine.bean.ImageSelectEvent;
import com.calvenor.utils.ImageCompressor;
import com.dk.frame.even.EventBusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.calvenor.ShownViews.withText;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.myOrders;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.page;
import static com.calvenor.function.mine.activity.LifeMineOrderActivityTest.tapNear;
import static org.junit.Assert.assertEquals;

/** Review a used order with stars, words and a photo; the review shows in the restaurant's reviews. */
public class LifeSendCritiqueActivityTest extends AppTest {

    @Test
    public void reviewWithAPhotoShowsInTheRestaurantsReviews() throws Exception {
        // The returned user record is passed on so the paid order belongs to the same account
        // whose orders list is opened.
        JSONObject user = login("13800003601");
        String orderNo = Orders.paid(backend, user, 101);
        // The stored order's status is set to 3 before the list is opened, so the list is built
        // from that state and shows the review button tapped below.
        backend.store.find("orders", "orderNo", orderNo).put("status", 3);
        FragmentActivity orders = myOrders(0);
        // Taps the review button in the row near the set-meal title on the first page of the list.
        tapNear(page(orders, 0, "双人火锅套餐"), "双人火锅套餐", "评价");
        Intent open = nextStarted(orders);
        assertEquals(LifeIntentFactory.sendCritiqueAction, open.getAction());
        // setup() runs the create, start and resume steps, so the views looked up below already
        // exist.
        final Activity critique = Robolectric.buildActivity(LifeSendCritiqueActivity.class, open).setup().get();
        ((RatingBar) critique.findViewById(R.id.life_send_critique_submit_star)).setRating(4);
        EditText words = critique.findViewById(R.id.life_send_critique_edit);
        words.setText("锅底很香，毛肚新鲜");
        // The text has nine characters, fewer than the fifteen the toast asks for, so this submit
        // is refused.
        critique.findViewById(R.id.life_send_critique_submit_btn).performClick();
        assertEquals("最少15个字", lastToast());

        critique.findViewById(R.id.life_sendcritique_gv_no_sel_ly).performClick();
        // Tapping the empty photo slot starts the upload screen; its bean carries the param that
        // ties the chosen image back to this slot.
        Intent upload = nextStarted(critique);
        assertEquals(LifeIntentFactory.uploadAction, upload.getAction());
        LifeUploadBean slot = (LifeUploadBean) upload.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // A small real PNG is written to the cache dir so the critique screen has a readable file
        // to attach and send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // What the upload screen posts once the picked photo is cropped (its crop reports through a pending result,
        // which Robolectric does not give).
        EventBusHelper.getInstance().post(new ImageSelectEvent(photo.getPath(), slot.getParam()));

        // The longer text has 22 characters, which passes the minimum, so this submit goes through
        // and the screen finishes.
        words.setText("锅底很香，毛肚新鲜，服务员很热情，下次再来。");
        critique.findViewById(R.id.life_send_critique_submit_btn).performClick();
        waitUntil(critique::isFinishing);
        assertEquals(critique.getString(R.string.life_send_critique_subimt_suc), lastToast());
        // The review is found by its text; it must keep the four stars set earlier and exactly the
        // one attached image.
        JSONObject review = backend.store.find("evaluations", "content", "锅底很香，毛肚新鲜，服务员很热情，下次再来。");
        assertEquals(4, review.getIntValue("stars"));
        assertEquals(1, review.getJSONArray("images").size());
        // Sending the review also sets praiseStatus on the stored order to 1.
        assertEquals(1, backend.store.find("orders", "orderNo", orderNo).getIntValue("praiseStatus"));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator call starts the restaurant detail, and the intent it started is used to
        // build that screen.
        AppNavigator.dispatchAction(home, 1, "1|1", "");
        final Activity restaurant = Robolectric.buildActivity(LifeCateDetailActivityV2.class, nextStarted(home)).setup().get();
        // The detail loads its reviews asynchronously, so the test waits until the new text
        // appears.
        waitUntil(() -> withText(restaurant, "锅底很香，毛肚新鲜，服务员很热情，下次再来。") != null);
    }

    /** A large square photo is scaled down before upload, as a wide or a tall one is. */
    @Test
    public void aLargeSquarePhotoIsScaledDownForUpload() {
        BitmapFactory.Options square = new BitmapFactory.Options();
        square.outWidth = 1920;
        square.outHeight = 1920;
        // For a 1920 by 1920 size the compressor returns 2, so each side is decoded at half size,
        // 960, before upload.
        assertEquals(2, ImageCompressor.calculateInSampleSize(square));
    }
}
