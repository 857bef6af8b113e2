/*
 * Drives the product detail screen under Robolectric. A bare host Activity calls
 * ProductDetailActivity.start with product id "201", and the intent it captured is replayed to
 * build the real screen. Each test waits for the product title to load from the backend before it
 * reads or taps anything. The first test checks that Buy leads to login and then to the order
 * screen, and it also opens the picture-text page. The second removes a storefront's address and
 * checks that tapping the address starts nothing.
 */
package com.calvenor.function.industry;

import android.app.Activity;
import android.content.Intent;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A product, its picture-text page, and Buy (login first, then the order screen). */
public class ProductDetailActivityTest extends AppTest {

    @Test
    public void showsProductAndBuysOnlyWhenLoggedIn() throws Exception {
        // start needs a context to launch from, so a plain Activity serves as host, and
        // nextStarted reads back what it launched.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailActivity.start(shop, "201");
        final Activity product = Robolectric.buildActivity(ProductDetailActivity.class, nextStarted(shop)).setup().get();
        // The views fill only once the product arrives from the backend, so reading prices or
        // merchants before the title shows would see empty text.
        waitUntil(() -> withText(product, "大梅沙一日游") != null);
        assertEquals("199", texts(product, R.id.product_price_tv).get(0));
        assertEquals("鹏城国际旅行社", texts(product, R.id.merchant_name_tv).get(0));
        assertNotNull(withText(product, "请携带身份证"));

        product.findViewById(R.id.product_buy_tv).performClick();
        // With no session, Buy goes to the login action, not to the order screen.
        assertEquals(LifeIntentFactory.loginAction, nextStarted(product).getAction());

        login("13800001901");
        product.findViewById(R.id.product_buy_tv).performClick();
        Intent order = nextStarted(product);
        assertEquals(LifeSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("ACT_INT_EXTRAS_KEY", 0));
        assertEquals(3, order.getIntExtra("ACT_BEAN_EXTRAS_KEY_U", 0));

        product.findViewById(R.id.check_product_detail_tv).performClick();
        Activity pictureText = Robolectric.buildActivity(LifeGraphicDetailsActivity.class, nextStarted(product)).setup().get();
        // The expected text is built from the life_new_price format with 199 as a float, so it
        // follows the string resource rather than a fixed literal.
        assertEquals(pictureText.getString(R.string.life_new_price, 199f), texts(pictureText, R.id.product_booking_price_tv).get(0));
        pictureText.findViewById(R.id.product_buy_tv).performClick();
        assertEquals(LifeSubmitOrderActivity.class.getName(), nextStarted(pictureText).getComponent().getClassName());
    }

    @Test
    public void theAddressOfAShopWithoutOneOpensNoMap() throws Exception {
        // The address is removed from the storefront record with id 4 before the screen is built,
        // so the merchant data is loaded without one.
        backend.store.find("storefronts", "id", 4).remove("address");
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailActivity.start(shop, "201");
        final Activity product = Robolectric.buildActivity(ProductDetailActivity.class, nextStarted(shop)).setup().get();
        waitUntil(() -> withText(product, "大梅沙一日游") != null);
        product.findViewById(R.id.merchant_address_tv).performClick();
        // Null means the tap launched no map and no other screen.
        assertNull(shadowOf(product).getNextStartedActivity());
    }
}
