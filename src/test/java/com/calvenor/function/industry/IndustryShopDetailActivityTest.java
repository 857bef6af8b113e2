package com.calvenor.function.industry;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifeReportBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** An industry shop (a travel agency), its products and reviews, and all its goods. */
public class IndustryShopDetailActivityTest extends AppTest {

    /** Opens shop 4 (business type 3) the way a banner with action "4|3" does, and waits for its header and lists. */
    private static Activity openAgency() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.dispatchAction(home, 1, "4|3", "");
        final Activity shop = Robolectric.buildActivity(IndustryShopDetailActivity.class, nextStarted(home)).setup().get();
        // The shop's own answer (the header, which "more" needs) comes apart from the goods and reviews.
        waitUntil(() -> withText(shop, "导游很专业，行程安排合理。") != null && withText(shop, "大梅沙一日游") != null
                && texts(shop, R.id.merchant_name).contains("鹏城国际旅行社"));
        return shop;
    }

    @Test
    public void showsShopProductsAndReviewAndOpensAProduct() throws Exception {
        // A product without a market price shows no old price.
        backend.store.find("goods", "id", 202).put("rackRate", 0);
        Activity shop = openAgency();
        assertEquals("鹏城国际旅行社", texts(shop, R.id.merchant_name).get(0));
        assertEquals("深圳市罗湖区深南东路5002号", texts(shop, R.id.life_detail_address).get(0));
        assertEquals(JSON.parseArray("[\"大梅沙一日游\",\"东部华侨城一日游\",\"香港迪士尼两日游\"]", String.class),
                texts(shop, R.id.life_cate_pag_item_name));
        assertEquals(2, texts(shop, R.id.life_cate_pag_item_price_old).size());

        tap(shop, "东部华侨城一日游");
        Intent product = nextStarted(shop);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("203", product.getStringExtra("ACT_BEAN_EXTRAS_KEY"));
    }

    /** "More" with four goods or fewer only says so; with more it opens all goods, paged to the end. */
    @Test
    public void moreOpensAllGoodsOnlyWhenThereAreMoreThanFour() throws Exception {
        Activity shop = openAgency();
        shop.findViewById(R.id.life_package_more).performClick();
        assertEquals(shop.getString(R.string.common_product_item_ismax_tip), lastToast());

        for (int i = 1; i <= 9; i++) {
            JSONObject g = JSON.parseObject(backend.store.find("goods", "id", 203).toJSONString());
            g.put("goodsName", "城市观光" + i);
            backend.store.insert("goods", g);
        }
        shop = openAgency();
        shop.findViewById(R.id.life_package_more).performClick();
        Intent all = nextStarted(shop);
        assertEquals(4, all.getIntExtra("storefront_Id", 0));
        final Activity list = Robolectric.buildActivity(LifeAllGoodsListActivity.class, all).setup().get();
        final RecyclerView rows = list.findViewById(R.id.cate_filter_listview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertNotNull(withText(list, "大梅沙一日游"));

        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        refresh.autoLoadmore();
        waitUntil(() -> list.getString(R.string.life_load_end).equals(lastToast()));
    }

    /** A shop without a cover picture or an address still shares, and reports with its address left blank. */
    @Test
    public void aShopWithoutCoverOrAddressSharesAndReports() throws Exception {
        JSONObject agency = backend.store.find("storefronts", "id", 4);
        agency.remove("coverImg");
        agency.remove("address");
        login("13800002401");
        Activity shop = openAgency();
        shop.findViewById(R.id.life_detail_address_ly).performClick();
        shop.findViewById(R.id.share_icon).performClick();
        assertEquals(LifeIntentFactory.shareInAction, nextStarted(shop).getAction());
        shop.findViewById(R.id.report_icon).performClick();
        Intent report = nextStarted(shop);
        assertEquals("鹏城国际旅行社", ((LifeReportBean) report.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getStorefrontName());
        assertNull(((LifeReportBean) report.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getStorefrontAddress());
    }
}
