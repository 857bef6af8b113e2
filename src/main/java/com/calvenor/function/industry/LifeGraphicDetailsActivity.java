/*
 * Shows a product's HTML description together with its price, a call button and a buy button.
 * start puts the product info into the intent and initViews reads it back, so the screen needs
 * that extra to fill its views. Tapping buy copies a few product fields into a LifeWarepagNewBean
 * and opens the order submission screen; tapping the call area dials the product's landline.
 */
package com.calvenor.function.industry;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.industry.bean.ProductDetailBean;
import com.calvenor.function.webview.view.CommonWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 产品图文描述
 */

public class LifeGraphicDetailsActivity extends BaseActivity {
    private Context context;
    private TextView buyText, priceText;
    private LinearLayout telLayout;
    private CommonWebView detailWebView;
    private ProductDetailBean.InfoBean productInfo;
    /**
     * Entry point for this screen; the extra key it sets must match the key initViews reads.
     */
    public static void start(Context context, ProductDetailBean.InfoBean productInfo) {
        Intent intent = new Intent(context, LifeGraphicDetailsActivity.class);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", productInfo);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View viewRoot) {
        context = this;
        // The product info read here is used by every handler below and by the price and web view
        // setup.
        productInfo = (ProductDetailBean.InfoBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        priceText = (TextView) findViewById(R.id.product_booking_price_tv);
        telLayout = (LinearLayout) findViewById(R.id.life_detail_tel);
        buyText = (TextView) findViewById(R.id.product_buy_tv);
        detailWebView = (CommonWebView) findViewById(R.id.graphic_detail_web_view);

        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeIntentFactory.dialPhone(context, productInfo.getLandline());
            }
        });
        // The stored price is scaled by 0.01 before formatting, so 12990 becomes 129.9.
        priceText.setText(context.getString(R.string.life_new_price, (float) ((productInfo.getPrice() * 0.01))));

        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order screen gets type 2 under ACT_INT_EXTRAS_KEY and the business type
                // under ACT_BEAN_EXTRAS_KEY_U. It also gets a bean holding only the id, the
                // unscaled price, the goods name and the storefront name.
                Intent intent = new Intent(context, LifeSubmitOrderActivity.class);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                LifeWarepagNewBean bean = new LifeWarepagNewBean();
                bean.setId(productInfo.getId());
                bean.setPrice(productInfo.getPrice());
                bean.setGoodsName(productInfo.getGoodsName());
                bean.setSerName(productInfo.getStorefrontName());
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", productInfo.getBusinessType());
                context.startActivity(intent);
            }
        });
        // Renders the description HTML directly as UTF-8 with no base URL.
        detailWebView.loadDataWithBaseURL(null, productInfo.getGoodsContentBase().getContent(), "text/html", "utf-8", null);

    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_graphic_detail;
    }

    @Override
    public boolean isTitleBarShown() {
        return true;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.life_gls_details);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking under a fixed page name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("图文详情");
        MobclickAgent.onResume(this);       //统计时长
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文详情");
        MobclickAgent.onPause(this);
    }
}
