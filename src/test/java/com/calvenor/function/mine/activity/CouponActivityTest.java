/*
 * Tests the coupon list against a coupons table seeded with known rows. coupon and order insert
 * raw rows into the backend store, and coupons clears the table and builds a mix in which only two
 * coupons should be usable. The first test opens the list from the mine tab and checks amounts,
 * conditions and that a tap does nothing outside an order. The second opens it to pick for an
 * order of 60 and checks which coupon can be chosen and what comes back.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.calvenor.ShownViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** See my coupons from the mine tab, and pick one for an order. */
public class CouponActivityTest extends AppTest {
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; being a long, 30 * DAY
     * (2,592,000,000) does not overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Amounts are in cents, as the asserts show: 1000 is shown as "10" and a minimum of 5000 as
     * "满50.00". Returns the id the store assigned, so an order can hold the coupon.
     */
    private static int coupon(int uid, int decrease, int minimum, long expireAt) {
        JSONObject c = new JSONObject();
        c.put("uid", uid);
        c.put("decreaseAmount", decrease);
        c.put("minimumPrice", minimum);
        c.put("expireAt", expireAt);
        return backend.store.insert("coupons", c).getIntValue("id");
    }

    private static void order(int uid, int couponId, int status) {
        JSONObject o = new JSONObject();
        o.put("uid", uid);
        o.put("couponId", couponId);
        o.put("status", status);
        backend.store.insert("orders", o);
    }

    /**
     * The coupons (the seed's left out): 10 off from 50 for every user (id 1), 30 off from 100 for him (id 2); an
     * expired one, one an order of his holds, another user's. Coupon 1 stays his: his order that held it was
     * cancelled (5), and the order that holds it (2, paid) is another user's.
     */
    private static void coupons(int uid) {
        for (JSONObject c : backend.store.table("coupons")) {
            backend.store.delete("coupons", c);
        }
        long now = System.currentTimeMillis();
        coupon(0, 1000, 5000, now + 10 * DAY);
        coupon(uid, 3000, 10000, now + 30 * DAY);
        coupon(uid, 2000, 0, now - DAY);
        // Creates the coupon first, then an order of this user, with status 2, that holds it.
        order(uid, coupon(uid, 2000, 0, now + DAY), 2);
        coupon(uid + 1, 5000, 0, now + DAY);
        // Refers to coupon id 1 by number, which relies on the first insert after clearing taking
        // id 1.
        order(uid, 1, 5);
        order(uid + 1, 1, 2);
    }

    @Test
    public void listsTheUsableCouponsFromTheMineTab() throws Exception {
        // login returns the user's record, and its id becomes the owner of the seeded coupons.
        coupons(login("13800000043").getIntValue("id"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        home.findViewById(R.id.mine_coupon_ly).performClick();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, nextStarted(home)).setup().get();
        waitUntil(() -> texts(coupons, R.id.coupon_price).size() == 2);
        // Only the coupon for everyone and his 30-off remain; the expired one, the one his order
        // holds and the other user's are left out.
        assertEquals(List.of("10", "30"), texts(coupons, R.id.coupon_price));
        assertEquals("满50.00元可用", texts(coupons, R.id.coupon_enable_price).get(0));
        assertEquals("仅限13800000043账号使用", texts(coupons, R.id.coupon_message).get(0));
        // Out of an order, a tap picks nothing.
        ((RecyclerView) coupons.findViewById(R.id.coupon_rv)).getChildAt(0).performClick();
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void anOrderPicksACouponItsAmountReaches() throws Exception {
        coupons(login("13800000043").getIntValue("id"));
        Intent pick = LifeIntentFactory.obtainCouponIntent().setClass(RuntimeEnvironment.getApplication(),
                CouponActivity.class).putExtra("coupon_is_return", true).putExtra("coupon_full_reduction", 60f);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(R.id.coupon_rv);
        waitUntil(() -> list.getChildCount() == 2);
        // Row 1 is the 30-off that needs 100, which 60 does not reach, so the tap is ignored.
        list.getChildAt(1).performClick();
        assertFalse(coupons.isFinishing());
        // Row 0 needs 50, and 60 reaches it, so the tap picks it and closes the screen.
        list.getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(2001, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals(1, result.getIntExtra("coupon_id", -1));
        // The returned price is the discount in cents: 10 off comes back as 1000.
        assertEquals(1000f, result.getFloatExtra("coupon_valid_price", 0), 0);
    }
}
