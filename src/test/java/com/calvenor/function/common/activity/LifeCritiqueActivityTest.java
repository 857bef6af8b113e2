/*
 * Checks the review screen when reached from a restaurant's detail and when reached from a hotel's
 * detail, building it from the intent each detail starts. The tab helper reads a tab's text, which
 * ends in a bracketed count once known, so the tests wait for the closing bracket before
 * comparing. The restaurant test checks the tab counts, the score, the first review and paging to
 * the end. The hotel test checks counts and the reviewer's name. The last test seeds extra reviews
 * in the backend store, so that one row shows a review with more photos than thumbnails.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2Test;
import com.calvenor.function.hotel.activity.LifeHotelDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;

/** A merchant's or hotel's reviews in the tabs all / with photos / good / bad, paged. */
public class LifeCritiqueActivityTest extends AppTest {

    private static String tab(Activity reviews, int index) {
        // getTabAt returns null for an index past the last tab, so only indexes 0 to 3 are used
        // here.
        return ((TabLayout) reviews.findViewById(R.id.life_user_critique_tab_layout)).getTabAt(index).getText().toString();
    }

    @Test
    public void merchantReviewsAreCountedPerTabAndPagedToTheEnd() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        detail.findViewById(R.id.life_details_appraise_reviewall_ly).performClick();
        Intent intent = nextStarted(detail);
        assertEquals(LifeIntentFactory.critiqueAction, intent.getAction());
        final Activity reviews = Robolectric.buildActivity(LifeCritiqueActivity.class, intent).setup().get();
        // Each tab's count comes with the answer of its own page.
        waitUntil(() -> tab(reviews, 0).endsWith(")") && tab(reviews, 1).endsWith(")") && tab(reviews, 2).endsWith(")")
                && tab(reviews, 3).endsWith(")") && withText(reviews, "吃货小王") != null);
        // The restaurant's two reviews give one with photos, one good and one bad; the sub-tab
        // counts therefore add up to more than the all count, so tabs can overlap.
        assertEquals(reviews.getString(R.string.life_critique_all) + "(2)", tab(reviews, 0));
        assertEquals(reviews.getString(R.string.life_critique_shaitu) + "(1)", tab(reviews, 1));
        assertEquals(reviews.getString(R.string.life_critique_goodcriti) + "(1)", tab(reviews, 2));
        assertEquals(reviews.getString(R.string.life_critique_ncriti) + "(1)", tab(reviews, 3));
        // The score is formatted through the life_c_utils string with 3.5, so any change to that
        // string changes the expected text as well.
        assertEquals(reviews.getString(R.string.life_c_utils, 3.5f), texts(reviews, R.id.life_user_critique_source).get(0));
        assertEquals("排队太久了，等了一个多小时。", texts(reviews, R.id.life_critique_list_item_content).get(0));

        ((SmartRefreshLayout) reviews.findViewById(R.id.refreshLayout)).autoLoadmore();
        // Both reviews arrive on the first page, so load-more only toasts the end text and the
        // list stays at 2 rows.
        waitUntil(() -> reviews.getString(R.string.life_load_end).equals(lastToast()));
        assertEquals(2, ((RecyclerView) reviews.findViewById(R.id.cate_filter_listview)).getAdapter().getItemCount());
    }

    @Test
    public void hotelReviewsAreListed() throws Exception {
        // Hotel 2's detail is opened through its action intent and the hotel id extra; waiting for
        // 标准间 makes sure the detail has loaded before its comment area is tapped.
        Intent open = LifeIntentFactory.obtainGinshopIntent().putExtra("ACT_HOTEL_EXTRAS_ID", 2);
        final Activity hotel = Robolectric.buildActivity(LifeHotelDetailActivity.class, open).setup().get();
        waitUntil(() -> withText(hotel, "标准间") != null);
        hotel.findViewById(R.id.ginshop_detail_cover_comment).performClick();
        final Activity reviews = Robolectric.buildActivity(LifeCritiqueActivity.class, nextStarted(hotel)).setup().get();
        waitUntil(() -> withText(reviews, "性价比高，隔音一般。") != null);
        assertEquals(reviews.getString(R.string.life_critique_all) + "(1)", tab(reviews, 0));
        // A tab with no reviews still shows (0) rather than no count at all.
        assertEquals(reviews.getString(R.string.life_critique_ncriti) + "(0)", tab(reviews, 3));
        assertEquals("学生党", texts(reviews, R.id.life_critique_list_item_name).get(0));
    }

    /** A review with five photos shows four thumbnails and the count, also on a row that showed a one-photo review. */
    @Test
    public void reviewWithFivePhotosShowsFourThumbnailsOnAReusedRow() throws Exception {
        // Adds eight reviews for target 1 and goods 101: entries 0 to 6 carry one photo each,
        // while entry 7 carries five and has the earliest createdAt, 7000 ms before entry 0's.
        for (int i = 0; i < 8; i++) {
            // new JSONObject(true) keeps the keys in insertion order.
            JSONObject e = new JSONObject(true);
            e.put("targetType", 1);
            e.put("targetId", 1);
            e.put("goodsId", 101);
            e.put("nickName", "食客" + i);
            e.put("faceUrl", "/img/face1.png");
            e.put("stars", 4);
            e.put("content", i == 7 ? "五张照片的评价" : "一张照片的评价" + i);
            e.put("images", i == 7 ? JSON.parseArray("[\"/img/r1.png\",\"/img/r2.png\",\"/img/r3.png\",\"/img/r4.png\",\"/img/r5.png\"]")
                    : JSON.parseArray("[\"/img/r1.png\"]"));
            e.put("createdAt", 1700000000000L - i * 1000L);
            backend.store.insert("evaluations", e);
        }
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        detail.findViewById(R.id.life_details_appraise_reviewall_ly).performClick();
        final Activity reviews = Robolectric.buildActivity(LifeCritiqueActivity.class, nextStarted(detail)).setup().get();
        waitUntil(() -> withText(reviews, "排队太久了，等了一个多小时。") != null);
        RecyclerView list = reviews.findViewById(R.id.cate_filter_listview);
        // Scrolls half the list's height at a time, at most 20 times, until the five-photo review
        // is bound; scrolling, rather than binding a fresh holder, lets the list reuse holders
        // that showed one-photo reviews.
        for (int i = 0; i < 20 && withText(reviews, "五张照片的评价") == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        View row = withText(reviews, "五张照片的评价");
        // withText finds the content text view, and walking up its parents until one holds card_2
        // reaches the row's root, so the checks below look inside that same row.
        while (row.findViewById(R.id.card_2) == null) {
            row = (View) row.getParent();
        }
        // Checks the later thumbnails and the count label on the reused row; the label shows 5,
        // the full photo count, not the number of thumbnails shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_3).getVisibility());
        assertEquals("5", ((TextView) row.findViewById(R.id.life_critique_list_item_pic_cnt)).getText().toString());
    }
}
