/*
 * Covers a restaurant detail screen and the screens it opens. openRestaurant, which the map and
 * favorites tests also use, reaches restaurant 1 through the app navigator. ShownViews finds views
 * by text or id, so assertions see only visible views. The tests follow a package to its
 * picture-text page, fill the cart and order after login, bring the all-dishes list's cart back by
 * result, step cart rows, and check share and report with the cover, address and pictures removed.
 */
package com.calvenor.function.cate.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.bean.LifeEbToSubmitOrder;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.tapNear;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A restaurant, its packages and dishes, a package's detail and picture-text page. */
public class LifeCateDetailActivityV2Test extends AppTest {

    /** Opens restaurant 1 the way a banner with action "1|1" does, and waits for its header, reviews and dishes. */
    public static Activity openRestaurant() throws Exception {
        // A plain Activity serves only as the context the navigator starts from; the restaurant
        // screen is then built from the intent it started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.dispatchAction(home, 1, "1|1", "");
        final Activity detail = Robolectric.buildActivity(LifeCateDetailActivityV2.class, nextStarted(home)).setup().get();
        // The header (its answer also sets up the share and favorite icons) comes apart from the lists.
        waitUntil(() -> withText(detail, "排队太久了，等了一个多小时。") != null && withText(detail, "招牌毛肚") != null
                && texts(detail, R.id.life_detail_cover_name).contains("海底捞火锅(南山店)"));
        return detail;
    }

    @Test
    public void showsRestaurantThenAPackageAndItsPictureText() throws Exception {
        Activity detail = openRestaurant();
        assertEquals("海底捞火锅(南山店)", texts(detail, R.id.life_detail_cover_name).get(0));
        assertEquals("深圳市南山区海德三道126号", texts(detail, R.id.life_detail_address).get(0));
        assertTrue(texts(detail, R.id.life_cate_pag_item_name).containsAll(JSON.parseArray(
                "[\"双人火锅套餐\",\"四人火锅套餐\",\"捞派虾滑\",\"招牌毛肚\"]", String.class)));
        // The review-all label is formatted with 2, the number of reviews restaurant 1 has.
        assertEquals(detail.getString(R.string.life_review_critique_all, 2),
                texts(detail, R.id.life_details_appraise_reviewall_txt).get(0));

        // tap climbs from the text to the nearest ancestor with a click listener, so this clicks
        // the package's row.
        tap(detail, "双人火锅套餐");
        Intent ticketIntent = nextStarted(detail);
        assertEquals(LifeIntentFactory.cateTicketDetailsAction, ticketIntent.getAction());
        final Activity ticket = Robolectric.buildActivity(LifeCateTicketDetailsActivity.class, ticketIntent).setup().get();
        waitUntil(() -> withText(ticket, "鸳鸯锅底") != null);
        assertNotNull(withText(ticket, "购买后90天内有效"));
        assertEquals("198", texts(ticket, R.id.life_details_price_txt).get(0));

        ticket.findViewById(R.id.life_details_pic_details).performClick();
        Activity pictureText = Robolectric.buildActivity(LifeCateGlsDetailsActivity.class, nextStarted(ticket)).setup().get();
        assertNotNull(withText(pictureText, "精品肥牛"));
        pictureText.findViewById(R.id.cate_gls_bottom_btn).performClick();
        // For a logged-out user, the buy button on the picture-text page opens login.
        assertEquals(LifeIntentFactory.loginAction, nextStarted(pictureText).getAction());
    }

    @Test
    public void dishesGoIntoTheCartWhichOrdersOnceLoggedIn() throws Exception {
        Activity detail = openRestaurant();
        // The same dish is added twice: 2 at 38.00 each gives 76.00.
        tapNear(detail, "捞派虾滑", "加入订单");
        tapNear(detail, "捞派虾滑", "加入订单");
        assertEquals("2", texts(detail, R.id.life_shopping_cart_cnt_txt).get(0));
        assertEquals("￥76.00", texts(detail, R.id.life_shopping_cart_price_txt).get(0));

        detail.findViewById(R.id.life_shopping_cart_btn).performClick();
        // Before login the cart button only opens login; after login the same tap opens the order
        // screen.
        assertEquals(LifeIntentFactory.loginAction, nextStarted(detail).getAction());
        login("13800001401");
        detail.findViewById(R.id.life_shopping_cart_btn).performClick();
        Intent order = nextStarted(detail);
        assertEquals(LifeSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("ACT_INT_EXTRAS_KEY", 0));
        assertEquals(1, ((LifeEbToSubmitOrder) order.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getEvenType());
    }

    /** "More" on a list of four or fewer only says so; a longer list opens all of them, whose cart comes back. */
    @Test
    public void moreOpensAllDishesOnlyWhenThereAreMoreThanFourAndBringsTheCartBack() throws Exception {
        Activity detail = openRestaurant();
        // With the four packages and dishes that restaurant 1 starts with, more only shows the
        // at-most toast.
        detail.findViewById(R.id.life_package_more).performClick();
        assertEquals(detail.getString(R.string.cate_sf_pag_item_ismax_tip), lastToast());

        for (int i = 1; i <= 3; i++) {
            // The JSON round trip makes a new object, so setting the name changes only the copy
            // and not the stored goods 104.
            JSONObject g = JSON.parseObject(backend.store.find("goods", "id", 104).toJSONString());
            g.put("goodsName", "加量毛肚" + i);
            backend.store.insert("goods", g);
        }
        detail = openRestaurant();
        tap(detail, detail.getString(R.string.life_more_dish));
        // The list is started for a result, so its intent comes from the for-result queue; the
        // same intent is passed to receiveResult below to match that request.
        Intent all = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(1, all.getIntExtra("pag_type", 0));
        final Activity list = Robolectric.buildActivity(LifeCateGoodsAllList.class, new Intent(all)).setup().get();
        final RecyclerView rows = list.findViewById(R.id.cate_filter_listview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        tapNear(list, "捞派虾滑", "加入订单");
        assertEquals("1", texts(list, R.id.life_shopping_cart_cnt_txt).get(0));

        // Back is pressed through onKeyDown, and the result code and intent it leaves are then
        // handed to the detail screen by receiveResult.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1001, shadowOf(list).getResultCode());
        shadowOf(detail).receiveResult(all, 1001, shadowOf(list).getResultIntent());
        assertEquals("1", texts(detail, R.id.life_shopping_cart_cnt_txt).get(0));
        // Only the one dish added on the list comes back: a count of 1 at 38.00.
        assertEquals("￥38.00", texts(detail, R.id.life_shopping_cart_price_txt).get(0));
    }

    /** Once a dish's row leaves the cart, plus on the row now in its place raises the dish that row shows. */
    @Test
    public void cartRowStepsTheDishItShowsAfterARowLeaves() throws Exception {
        Activity detail = openRestaurant();
        tapNear(detail, "捞派虾滑", "加入订单");
        tapNear(detail, "招牌毛肚", "加入订单");
        // The cart now holds two rows: one of the first dish and two of the second.
        tapNear(detail, "招牌毛肚", "加入订单");
        detail.findViewById(R.id.life_shopping_cart_cnt_ly).performClick();
        android.widget.ListView cart = detail.findViewById(R.id.life_shopping_cart_list);
        waitUntil(() -> cart.getChildCount() == 2);
        // Minus on the first row takes its single dish out, so that row leaves and the second
        // dish's row moves to position 0.
        cart.getChildAt(0).findViewById(R.id.cate_submit_order_dec_btn).performClick();
        waitUntil(() -> cart.getChildCount() == 1);
        cart.getChildAt(0).findViewById(R.id.cate_submit_order_inc_btn).performClick();
        // 3 is the second dish's 2 plus one, so plus acted on the dish now shown in that row, not
        // on the one that left.
        assertEquals("3", texts(detail, R.id.life_shopping_cart_cnt_txt).get(0));
    }

    /** A restaurant without a cover or an address still shares; its package without pictures shows and reports. */
    @Test
    public void missingCoverAddressAndPicturesLeaveShareReportAndPackageWorking() throws Exception {
        // The photos of goods 102 and the storefront's cover and address are removed before
        // opening, so both screens load without them.
        backend.store.delete("photos", backend.store.find("photos", "goodsId", 102));
        backend.store.find("storefronts", "id", 1).remove("coverImg");
        backend.store.find("storefronts", "id", 1).remove("address");
        Activity detail = openRestaurant();
        detail.findViewById(R.id.share_icon).performClick();
        assertEquals(LifeIntentFactory.shareInAction, nextStarted(detail).getAction());

        tap(detail, "四人火锅套餐");
        Activity ticket = Robolectric.buildActivity(LifeCateTicketDetailsActivity.class, nextStarted(detail)).setup().get();
        waitUntil(() -> texts(ticket, R.id.life_detail_cover_name).contains("四人火锅套餐"));
        // The address row is tapped though the address is gone; the test reaches the report check
        // only if that tap does not throw.
        ticket.findViewById(R.id.life_detail_address_ly).performClick();
        ticket.findViewById(R.id.life_detail_titlebar_report_icon).performClick();
        assertEquals(LifeIntentFactory.sfinfoReportAction, nextStarted(ticket).getAction());
    }
}
