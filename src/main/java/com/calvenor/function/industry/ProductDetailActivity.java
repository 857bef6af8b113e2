/*
 * Shows one product's detail screen. start() puts a product id in the intent, and onCreate reads
 * it, binds the views and asks ShopApi for the detail. The success callback passes the returned
 * info to showProduct, which fills the texts, prices, notices list and web content. It also
 * attaches click handlers that all read from that same info object. View fields are assigned once
 * in initViews, so showProduct depends on initViews having run first. An app bar listener swaps
 * the toolbar and share icons as the header collapses or expands.
 */
package com.calvenor.function.industry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.common.AppBarStateChangeListener;
import com.calvenor.function.industry.adapter.PurchaseNoticeAdapter;
import com.calvenor.function.industry.bean.ProductDetailBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.webview.view.CommonWebView;
import com.calvenor.utils.CoordinateFormatter;
import com.calvenor.utils.ImageHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:商品详情(产品详情)
 */
public class ProductDetailActivity extends AppCompatActivity {
    private Context context;
    private AppBarLayout appBarLayout;
    private ImageView coverImage;//封面图
    private TextView descriptionText;//描述
    private TextView imageSizeText;//图片数量
    private TextView nameText;//名称
    private TextView priceText;//价格
    private TextView oldPriceText;//市场价
    private TextView salesText;//销量

    private TextView merchantNameText;//商户名称
    private TextView merchantAddressText;//商户地址
    private TextView bookingPriceText;//预约价格

    private TextView buyText;
    private CommonWebView contentWebView;

    private ImageView shareIcon;

    private LinearLayout telLayout;
    private RecyclerView purchaseNoticesRecyclerView;
    private TextView checkDetailText;

    private LinearLayout appraiseLayout;//评论布局
    private LinearLayout appraiseContentLayout;//评论内容布局
    private RelativeLayout appraiseReviewAllLayout;//查看全部布局
    private TextView appraiseReviewAllText;//查看全部

    private LinearLayoutManager layoutManager;

    /**
     * Product id from the launching intent; it is parsed to an int when the request is built, so
     * it must be a decimal integer string.
     */
    private String productId;
    private View merchantDetailLayout;

    /**
     * Only the id travels in the intent, under the same key that loadIntentData reads; the detail
     * itself is requested in onCreate.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Must come before initViews, because it assigns the context field that initViews passes
        // to LinearLayoutManager.
        loadIntentData();
        initViews();
        loadData();
    }

    private void loadIntentData() {
        context = this;
        productId = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY");
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.appbar_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        assert toolbar != null;
        // The dark back icon matches the collapsed state; the app bar listener below replaces it
        // when the header expands or collapses.
        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coverImage = findViewById(R.id.product_detail_cover);
        descriptionText = findViewById(R.id.product_description_tv);
        imageSizeText = findViewById(R.id.product_image_size);
        nameText = findViewById(R.id.product_name_tv);
        priceText = findViewById(R.id.product_price_tv);
        oldPriceText = findViewById(R.id.product_old_price_tv);
        salesText = findViewById(R.id.has_sale_num_tv);

        merchantNameText = findViewById(R.id.merchant_name_tv);
        merchantDetailLayout = findViewById(R.id.check_merchant_detail_ll);
        merchantAddressText = findViewById(R.id.merchant_address_tv);
        checkDetailText = findViewById(R.id.check_product_detail_tv);

        purchaseNoticesRecyclerView = findViewById(R.id.purchase_notes_recycle_view);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its items; with nested scrolling off, the list
        // does not scroll on its own and moves with the surrounding content instead.
        layoutManager.setAutoMeasureEnabled(true);
        purchaseNoticesRecyclerView.setLayoutManager(layoutManager);
        purchaseNoticesRecyclerView.setHasFixedSize(true);
        purchaseNoticesRecyclerView.setNestedScrollingEnabled(false);

        appraiseLayout = findViewById(R.id.life_details_appraise_ly);
        appraiseContentLayout = findViewById(R.id.life_details_appraise_content_ly);
        appraiseReviewAllLayout = findViewById(R.id.life_details_appraise_reviewall_ly);
        appraiseReviewAllText = findViewById(R.id.life_details_appraise_reviewall_txt);
        // The review section is hidden here, and nothing in this class makes it visible again.
        appraiseLayout.setVisibility(View.GONE);

        bookingPriceText = findViewById(R.id.product_booking_price_tv);
        telLayout = findViewById(R.id.life_detail_tel);

        buyText = findViewById(R.id.product_buy_tv);
        contentWebView = findViewById(R.id.web_view_content);

        shareIcon = findViewById(R.id.share_icon);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded and collapsed each set their own back and share icon pair; any other
                // state leaves the current icons in place.
                switch (state) {
                    case EXPANDED:
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_nor);
                        shareIcon.setImageResource(R.drawable.life_detail_icon_share_style);
                        break;
                    case COLLAPSED:
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
                        shareIcon.setImageResource(R.mipmap.nav_icon_share_black_nor);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadData() {
        requestDetail();
    }

    private void requestDetail() {
        // Integer.parseInt throws NumberFormatException if productId is null or not a decimal
        // integer. A null response is ignored, so the screen stays as laid out.
        ShopApi.getInstance().getProductDetail(this, Integer.parseInt(productId), new HttpCallback<ProductDetailBean>() {
            @Override
            public void onSuccess(int status, ProductDetailBean o) {
                if (o == null) {
                    return;
                }
                showProduct(o.getInfo());
            }

            @Override
            public void onFailure(int i, int errorCode, ProductDetailBean productDetailBean, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Every listener below captures info, so each tap acts on the product passed in here. A null
     * info hides the notices list and leaves every other view untouched.
     */
    private void showProduct(final ProductDetailBean.InfoBean info) {
        if (info == null) {
            purchaseNoticesRecyclerView.setVisibility(View.GONE);
            return;
        }
        // The appended query asks the image server for a 960-pixel-wide, auto-oriented JPEG at
        // quality 70 rather than the original file.
        if (info.getGoodsCoverImg() != null && !TextUtils.isEmpty(info.getGoodsCoverImg())) {
            ImageHelper.getInstance().displayImage(info.getGoodsCoverImg() + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg"
                    , coverImage);
        }
        imageSizeText.setVisibility(View.VISIBLE);
        // Example: getImgNum() of 3 shows "4" followed by the life_pic_util string.
        imageSizeText.setText(String.valueOf(info.getImgNum() + 1) + getString(R.string.life_pic_util));

        imageSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();

                // The URL list is built at tap time from the cover plus the content images; index
                // 0 opens the viewer on the first entry.
                ArrayList<String> imgUrlList = collectImageUrls(info);
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgUrlList);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                context.startActivity(intent);
            }
        });
        merchantDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storefront id arrives as a string and is parsed here, so a non-numeric value
                // throws when the layout is tapped.
                IndustryShopDetailActivity.start(context, Integer.parseInt(info.getStorefrontId())
                        , info.getBusinessType());
            }
        });
        descriptionText.setText(info.getShortDescription());
        nameText.setText(info.getGoodsName());

        NumberFormat nf = NumberFormat.getInstance();
        // Prices are stored in hundredths. A price of 1990 is scaled to about 19.9 and formatted
        // in the default locale, which allows up to three fraction digits and drops trailing
        // zeros, so it shows "19.9".
        priceText.setText("" + nf.format(info.getPrice() * 0.01));

        oldPriceText.setText(context.getString(R.string.life_old_price, nf.format(
                info.getRackRate() * 0.01)));
        // A rack rate of exactly zero hides the market price; the text is still set above, so any
        // non-zero value is ready to show.
        if (Float.compare(info.getRackRate(), 0) == 0) {
            oldPriceText.setVisibility(View.GONE);
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
        }
        // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to be
        // turned back on afterwards; swapping the two calls would lose it.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);

        salesText.setText(context.getString(R.string.life_has_sales_pag, info.getGoodsSeleNum()));

        merchantNameText.setText(info.getStorefrontName());
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeIntentFactory.dialPhone(context, info.getLandline());
            }
        });

        // Uses the same hundredths scaling as the main price, but passes a float argument to the
        // life_new_price format string instead of going through NumberFormat.
        bookingPriceText.setText(context.getString(R.string.life_new_price, (float) (info.getPrice() * 0.01)));

        merchantAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without location data the tap does nothing. Otherwise the latitude and longitude
                // strings are parsed and passed, with the store name, to the map chooser.
                if (info.getStorefrontLocationBase() == null) return;
                AppNavigator.showMapChooser(context, CoordinateFormatter.parse(info.getStorefrontLocationBase().getLatitude())
                        , CoordinateFormatter.parse(info.getStorefrontLocationBase().getLongitude()), info.getStorefrontName());
            }
        });
        // When the location object itself is null, the address view keeps its layout text and
        // visibility.
        if (info.getStorefrontLocationBase() != null) {
            if (TextUtils.isEmpty(info.getStorefrontLocationBase().getAddress())) {
                merchantAddressText.setVisibility(View.GONE);
            } else {
                merchantAddressText.setText(info.getStorefrontLocationBase().getAddress());
                merchantAddressText.setVisibility(View.VISIBLE);
            }
        }
        List<ProductDetailBean.InfoBean.GoodsBuyNoticeListBean> purchaseNoticeList = info.getGoodsBuyNoticeList();
        // A null or empty notice list hides the list and returns. The web content, buy, share and
        // detail handlers below are therefore set only when at least one notice exists.
        if (purchaseNoticeList == null || purchaseNoticeList.size() <= 0) {
            purchaseNoticesRecyclerView.setVisibility(View.GONE);
            return;
        }

        final PurchaseNoticeAdapter purchaseNoticeAdapter = new PurchaseNoticeAdapter(R.layout.cate_notices_item_ly, purchaseNoticeList);
        purchaseNoticesRecyclerView.setAdapter(purchaseNoticeAdapter);
        // A fresh header is inflated and added after the adapter is attached.
        purchaseNoticeAdapter.addHeaderView(createNoticeHeader());
        purchaseNoticesRecyclerView.setVisibility(View.VISIBLE);

        if (info.getGoodsContentBase() != null) {
            // The HTML is loaded directly as UTF-8 with a null base URL; without a content object
            // the web view stays empty.
            contentWebView.loadDataWithBaseURL(null, info.getGoodsContentBase().getContent(),
                    "text/html", "utf-8", null);
        }

        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login and no order screen opens, so the buy tap has to be
                // repeated after login.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                Intent intent = new Intent(context, LifeSubmitOrderActivity.class);

                // The order screen receives mode 2, a small bean holding id, price, goods name and
                // store name, and the business type under its own key; both product adapters build
                // the same extras.
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                LifeWarepagNewBean control = new LifeWarepagNewBean();
                control.setId(info.getId());
                control.setPrice(info.getPrice());
                control.setGoodsName(info.getGoodsName());
                control.setSerName(info.getStorefrontName());

                intent.putExtra("ACT_BEAN_EXTRAS_KEY", control);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", info.getBusinessType());
                context.startActivity(intent);
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share payload is the store name, short description, cover URL and the id
                // converted to text.
                String id = "" + info.getId();
                AppNavigator.shareLife(context, info.getStorefrontName(), info.getShortDescription(), info.getGoodsCoverImg(), id);
            }
        });

        checkDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole info object is handed over, so the graphic-detail screen needs no
                // second request.
                LifeGraphicDetailsActivity.start(context, info);
            }
        });
    }

    /**
     * Puts the cover first if it is non-empty, then each content image URI in list order without
     * filtering. A null content list leaves only the cover, and with neither present the list is
     * empty.
     */
    private ArrayList<String> collectImageUrls(ProductDetailBean.InfoBean info) {
        ArrayList<String> imgUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(info.getGoodsCoverImg())) {
            imgUrlList.add(info.getGoodsCoverImg());
        }
        List<ProductDetailBean.InfoBean.GoodsContentImgBaseList> contentImgList = info.getGoodsContentImgBaseList();
        if (contentImgList != null) {
            for (ProductDetailBean.InfoBean.GoodsContentImgBaseList content : contentImgList) {
                imgUrlList.add(content.getUri());
            }
        }
        return imgUrlList;
    }

    private View createNoticeHeader() {
        // Inflated without a parent, so layout attributes on the header's root element are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.view_purchase_notice_head, null, false);
    }
}
