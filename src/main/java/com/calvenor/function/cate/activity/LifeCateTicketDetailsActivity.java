/*
 * Shows one restaurant ticket package: the serialized ticket bean from the launching intent
 * supplies the shop id, phone, location, name and package id, and that package id drives a details
 * request whose response fills the cover, price, rating, address, package items and purchase
 * notices. init first finds views and attaches listeners through the init* methods, then calls
 * loadDetail; the success callback stores the response and calls bindDetail, which fans out to the
 * bind* methods that write into those views. The stored response is shared by the photo viewer,
 * share and picture-details listeners, while isActive, cleared in onDestroy, makes every bind*
 * step return early once the screen is gone.
 */
package com.calvenor.function.cate.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.bean.LifeCateCoversImageBean;
import com.calvenor.function.cate.bean.LifeCateGoodsBuyNoticeBean;
import com.calvenor.function.cate.bean.LifeCateGoodsPackageBean;
import com.calvenor.function.cate.bean.LifeTicketDetailsExtanNewBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspTicketDetailsNewBean;
import com.calvenor.function.common.AppBarStateChangeListener;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for a single ticket package; its state lives in view fields filled once by the init*
 * methods and data fields filled by the intent and the details response.
 */
public class LifeCateTicketDetailsActivity extends AppCompatActivity {

    FrameLayout coverLayout;
    ImageView coverIcon;
    TextView coverName;
    TextView coverDesc;
    TextView salesText;
    TextView picCountText;
    LinearLayout appraiseLayout;
    LinearLayout appraiseContentLayout;
    RelativeLayout reviewAllLayout;
    TextView reviewAllText;
    LinearLayout packageLayout;
    LinearLayout packageContentLayout;
    LinearLayout noticeLayout;
    LinearLayout packageNoticeLayout;
    TextView packageDescText;
    TextView priceText;
    TextView oldPriceText;
    Button payButton;
    RelativeLayout priceLayout;
    TextView addressText;
    RelativeLayout addressTelLayout;
    /**
     * Read from the intent in init; the pay, report, address, star and sales paths dereference it
     * and its pag bean without a null check, so the launching intent must carry it under
     * ACT_BEAN_EXTRAS_KEY.
     */
    LifeTicketDetailsExtanNewBean ticketBean;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private ImageView reportIcon;
    private AppBarLayout appBarLayout;
    private LinearLayout startLayout;
    private RatingBar ratingBar;
    private TextView scoreText, starCountText;
    private Context context;
    /**
     * Null until the first non-null details response arrives; the share listener checks for null,
     * but getPicUrls and the picture-details extra read it as it stands.
     */
    private RspTicketDetailsNewBean detailResponse;
    private View fictitiousView;
    /**
     * Set true in init and false in onDestroy so a late network callback cannot bind into a
     * destroyed screen.
     */
    private boolean isActive;
    private boolean isLoading = false;
    private int counter = 0;
    /**
     * Zero means the collect icon's next tap calls addFavorite; any other value routes the tap to
     * removeFavorite and is sent as the favorite id.
     */
    private int favoriteId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cate_ticket_details_activity_ly);
        init();
    }

    /**
     * Order matters: ticketBean must be read before loadDetail parses its package id, and every
     * init* step must run before the request so the bind* methods find their views already
     * assigned.
     */
    public void init() {
        context = this;
        isActive = true;
        fictitiousView = findViewById(R.id.v_fictitious_ly);

        // The same extra key is reused for different payloads in the intents this screen starts;
        // here it holds the ticket bean.
        ticketBean = (LifeTicketDetailsExtanNewBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        initToolbar();
        initCover();//封面图片和 图片浏览
        initPay();//价格和 去付款
        initStars();//评分
        initAddressTel();//地址和电话
        initPackageSection(); //套餐
        initNotice(); //商家须知
        initAppraise(); //评价
        loadDetail(); //详情
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for the response; it stops on a destroyed screen or a missing info block,
     * otherwise hands the same info object to each bind step in turn.
     */
    private void bindDetail(RspTicketDetailsNewBean detailResponse) {
        if (!isActive) {
            return;
        }

        if (detailResponse == null || detailResponse.getInfo() == null) {
            return;
        }
        RspTicketDetailsNewBean.Info info = detailResponse.getInfo();
        // A flag of 1 switches the collect icon to its selected art and copies that 1 into
        // favoriteId, so the next tap goes to removeFavorite with "1" as the id.
        if (1 == info.getHasFavorites()) {
            collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
            favoriteId = info.getHasFavorites();
        }
        bindGoodsInfo(info);
        bindPrice(info);
        bindRating(info);
        bindAddress(info);
        bindPackages(info);
        bindNotices(info);
    }

    private void initCover() {
        coverLayout = (FrameLayout) findViewById(R.id.cate_detail_cover_ly);
        coverIcon = (ImageView) findViewById(R.id.cate_detail_cover_icon);
        coverName = (TextView) findViewById(R.id.life_detail_cover_name);
        coverDesc = (TextView) findViewById(R.id.life_detail_cover_des);
        salesText = (TextView) findViewById(R.id.life_detail_cover_hass);
        picCountText = (TextView) findViewById(R.id.life_detail_cover_pic_cnt);
        picCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", getPicUrls());
                intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds the photo viewer list with the thumbnail first, when present, followed by every
     * gallery image; a thumbnail plus three gallery images gives four URLs, and the viewer opens
     * at index 0.
     */
    private ArrayList<String> getPicUrls() {
        ArrayList<String> picUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(detailResponse.getInfo().getThumbnailPicUrl())){
            picUrls.add(detailResponse.getInfo().getThumbnailPicUrl());
        }
        if (detailResponse.getInfo().getGoodsImageList() != null) {
            for (LifeCateCoversImageBean image : detailResponse.getInfo().getGoodsImageList()) {
                picUrls.add(image.getImgUri());
            }
        }
        return picUrls;
    }

    @SuppressLint("")
    private void bindGoodsInfo(RspTicketDetailsNewBean.Info bean) {
        if (!isActive || bean == null) {
            return;
        }
        int imagesCount = 0;
        if (!TextUtils.isEmpty(bean.getGoodsCoverImg())) {
            // Appends an image-processing query asking for a 960-pixel-wide, auto-oriented,
            // quality-70 JPEG, and counts the cover as one picture.
            ImageHelper.getInstance().displayImage(bean.getGoodsCoverImg() + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg", coverIcon);
            imagesCount = imagesCount + 1;
        }
        if (!TextUtils.isEmpty(bean.getGoodsName())) {
            coverName.setText(bean.getGoodsName());
        }
        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            coverDesc.setText(bean.getShortDescription());
        }
        // Sales come from the intent's pag bean rather than from the response; a missing situation
        // object shows a count of 0.
        if (ticketBean.getPagBean().getRestaurantGoodsSituation() == null) {
            salesText.setText(getString(R.string.life_has_sales, 0));
        } else {
            salesText.setText(getString(R.string.life_has_sales, ticketBean.getPagBean().getRestaurantGoodsSituation().getSales()));
        }
        // The picture count adds the gallery size to the cover: a cover plus four gallery images
        // shows 5, and with neither the counter is hidden.
        if (bean.getGoodsImageList() != null && bean.getGoodsImageList().size() > 0) {
            imagesCount = imagesCount + bean.getGoodsImageList().size();
            coverIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        picCountText.setText(String.valueOf(imagesCount) + getString(R.string.life_pic_util));

        if (imagesCount > 0) {
            picCountText.setVisibility(View.VISIBLE);
        } else {
            picCountText.setVisibility(View.GONE);
        }
    }

    //=============== price部分 =================
    private void initPay() {
        priceLayout = (RelativeLayout) findViewById(R.id.life_details_price_ly);
        priceText = (TextView) findViewById(R.id.life_details_price_txt);
        oldPriceText = (TextView) findViewById(R.id.life_details_old_price_txt);
        payButton = (Button) findViewById(R.id.life_details_pay_btn);
        // Guests are sent to login and the tap ends there; otherwise the order screen receives the
        // pag bean, whose price bindPrice has overwritten with the server value.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                LifeWarepagNewBean pagBean = ticketBean.getPagBean();
                Intent intent = LifeIntentFactory.obtainCateSubmitOrderIntent();
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", pagBean);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the current and struck-through rack price from the response and pushes the current
     * price back into the intent bean.
     */
    private void bindPrice(RspTicketDetailsNewBean.Info bean) {
        if (!isActive) {
            return;
        }
        if (bean == null){
            return;
        }
        NumberFormat format = NumberFormat.getInstance();
        // Prices arrive in cents: 2590 becomes 25.9 and is printed with the device locale's
        // grouping and decimal marks.
        priceText.setText(format.format(bean.getPrice() * 0.01));
        oldPriceText.setText(getString(R.string.life_old_price, format.format(bean.getRackRate() * 0.01)));
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Copying the server price into the pag bean keeps the order screen, which receives this
        // bean, in step with the price shown here.
        ticketBean.getPagBean().setPrice(bean.getPrice());

        // An exact rack rate of 0 hides the old price, since there is nothing to strike through.
        int value = Float.compare(bean.getRackRate(), 0f);

        if (value == 0) {
            oldPriceText.setVisibility(View.GONE);
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
        }
    }


    //=============== Star部分 =================
    private void initStars() {
        startLayout = (LinearLayout) findViewById(R.id.life_details_start_ly);
        ratingBar = (RatingBar) findViewById(R.id.life_details_star);
        scoreText = (TextView) findViewById(R.id.life_details_star_txt);
        starCountText = (TextView) findViewById(R.id.life_details_star_cnt);
        // Opens the review list keyed by the shop id; the layout starts hidden and no bind step
        // shows it, so this tap needs the layout made visible elsewhere.
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = LifeIntentFactory.obtainCritiqueIntent();
                intent.putExtra("ACT_INT_EXTRAS_KEY", ticketBean.getShopId());
                context.startActivity(intent);
            }
        });
        startLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the bar to a half-star-rounded score while the score text keeps the unrounded value.
     */
    private void bindRating(RspTicketDetailsNewBean.Info bean) {
        if (!isActive) {
            return;
        }
        if(bean == null){
            return;
        }
        float status = bean.getStatus();

        // Round the score down to the nearest half star
        float star;

        // Truncates, then keeps a half only when the fraction reaches 0.5: 4.3 gives 4.0 and 4.7
        // gives 4.5, so the bar never shows more than the real score.
        int rate = (int) status;
        if ((status - rate) < 0.5) {
            star = (float) rate;
        } else {
            star = (float) (rate + 0.5);
        }


        ratingBar.setRating(star);
        scoreText.setText(context.getString(R.string.life_score, bean.getStatus()));
    }


    //=============== Address部分 =================
    private void initAddressTel() {
        addressTelLayout = (RelativeLayout) findViewById(R.id.life_detail_address_tel_ly);
        RelativeLayout telLayout = (RelativeLayout) findViewById(R.id.life_detail_tel_ly);
        // Dials the phone carried in the intent bean, not one from the response.
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketBean == null) {
                    return;
                }
                LifeIntentFactory.dialPhone(context, ticketBean.getPhone());
            }
        });
        RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.life_detail_address_ly);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticketBean.getLocationBase() == null) return;
                // Latitude and longitude are strings parsed here, so a non-numeric or null value
                // throws; only a missing location object is guarded.
                AppNavigator.showMapChooser(context, Double.parseDouble(ticketBean.getLocationBase().getLatitude()), Double.parseDouble(ticketBean.getLocationBase().getLongitude()), ticketBean.getPagBean().getSerName());
            }
        });
        addressText = (TextView) findViewById(R.id.life_detail_address);
    }

    /**
     * Shows the response address, or hides the address and phone block when the address is empty.
     */
    private void bindAddress(RspTicketDetailsNewBean.Info bean) {
        if (!isActive) {
            return;
        }
        if (bean == null) {
            return;
        }
        // With no location object the block keeps whatever visibility the layout gave it.
        if(bean.getRestaurantLocationBase() == null){
            return;
        }
        if (TextUtils.isEmpty(bean.getRestaurantLocationBase().getAddress())) {
            addressTelLayout.setVisibility(View.GONE);
        } else {
            addressText.setText(bean.getRestaurantLocationBase().getAddress());
            addressTelLayout.setVisibility(View.VISIBLE);
        }
    }


    //=============== PackageSection部分 =================
    private void initPackageSection() {
        packageLayout = (LinearLayout) findViewById(R.id.life_details_pag_ly);
        packageContentLayout = (LinearLayout) findViewById(R.id.life_details_pag_content_ly);
        packageDescText = (TextView) findViewById(R.id.life_details_pag_des);
        findViewById(R.id.life_details_pic_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = LifeIntentFactory.obtainCateGlsDetailsIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", detailResponse);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_T", ticketBean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Inflates one view per package and, inside it, one row per item, appending to the content
     * layout, so each call adds to rows already there; with no usable list the whole section is
     * hidden.
     */
    private void bindPackages(RspTicketDetailsNewBean.Info bean) {
        if (!isActive) {
            return;
        }
        if (bean == null) {
            packageLayout.setVisibility(View.GONE);
            return;
        }
        List<LifeCateGoodsPackageBean> packageLists = bean.getGoodsPackageList();
        if (packageLists != null && packageLists.size() > 0) {
            for (LifeCateGoodsPackageBean packageList : packageLists) {
                // The package view is inflated without a parent and is attached later by addView
                // at the end of this iteration.
                View ticketView = LayoutInflater.from(this).inflate(R.layout.cate_ticket_details_item_ly, null, false);
                TextView name = (TextView) ticketView.findViewById(R.id.cate_ticket_details_item_name);//套餐的名称
                LinearLayout imageContent = (LinearLayout) ticketView.findViewById(R.id.cate_ticket_details_item_list_content_ly);//套餐里的每个子项
                List<LifeCateGoodsPackageBean.RestaurantGoodsPackageItem> restaurantGoodsPackages = packageList.getRestaurantGoodsPackageItemList();
                // A package whose item list is null or empty is skipped entirely, so its title
                // never shows.
                if (restaurantGoodsPackages == null || restaurantGoodsPackages.size() <= 0) {
                    continue;
                }
                if (!TextUtils.isEmpty(packageList.getTitle())) {
                    name.setText(packageList.getTitle());
                }
                for (LifeCateGoodsPackageBean.RestaurantGoodsPackageItem restaurantGoodsPackage : restaurantGoodsPackages) {
                    View ticketItemView = LayoutInflater.from(context).inflate(R.layout.cate_ticket_details_pag_item_ly, imageContent, false);
                    TextView itemNameText = (TextView) ticketItemView.findViewById(R.id.cate_submit_order_single_item_name);//套餐单项的名称
                    TextView itemCountText = (TextView) ticketItemView.findViewById(R.id.cate_submit_order_single_item_cnt);//套餐单项的大小
                    TextView itemPriceText = (TextView) ticketItemView.findViewById(R.id.cate_submit_order_single_item_price);//套餐单项的价格
                    if (TextUtils.isEmpty(restaurantGoodsPackage.getTitle())){
                        itemNameText.setText("");
                    }else {
                        itemNameText.setText(restaurantGoodsPackage.getTitle());
                    }

                    itemCountText.setText(restaurantGoodsPackage.getNum() + "" + restaurantGoodsPackage.getContent() + ")");
                    // Item prices are in cents divided as a float: 1500 shows as "15.0".
                    itemPriceText.setText("" + String.valueOf(restaurantGoodsPackage.getPrice() / 100f));
                    imageContent.addView(ticketItemView);
                }
                packageContentLayout.addView(ticketView);
            }
            // The detail description is only considered when packages exist; otherwise the whole
            // section, description included, is hidden below.
            if (!TextUtils.isEmpty(bean.getDetailDescription())) {
                packageDescText.setText(bean.getDetailDescription());
            } else {
                packageDescText.setVisibility(View.GONE);
            }
            return;
        }

        packageLayout.setVisibility(View.GONE);
    }


    //=============== Notice部分 =================
    private void initNotice() {
        noticeLayout = (LinearLayout) findViewById(R.id.life_details_notice_ly);
        packageNoticeLayout = (LinearLayout) findViewById(R.id.life_details_pag_notice_ly);
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates one title-and-content row per purchase notice and reveals the section only when at
     * least one notice exists; initNotice hides it up front.
     */
    private void bindNotices(RspTicketDetailsNewBean.Info bean) {
        if (!isActive) {
            return;
        }
        if (bean == null) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }

        List<LifeCateGoodsBuyNoticeBean> goodsBuyNoticeList = bean.getGoodsBuyNoticeList();
        if (goodsBuyNoticeList != null && goodsBuyNoticeList.size() > 0) {
            for (LifeCateGoodsBuyNoticeBean goodsBuyNoticeBean : goodsBuyNoticeList) {
                // Inflated against the notice container so layout parameters apply, but not
                // attached until addView below.
                View noticeView = LayoutInflater.from(context).inflate(R.layout.cate_notices_item_ly, packageNoticeLayout, false);
                TextView name = (TextView) noticeView.findViewById(R.id.cate_notices_item_name);
                TextView content = (TextView) noticeView.findViewById(R.id.cate_notices_item_content);

                if (!TextUtils.isEmpty(goodsBuyNoticeBean.getTitle())) {
                    name.setText(goodsBuyNoticeBean.getTitle());
                }
                if (!TextUtils.isEmpty(goodsBuyNoticeBean.getContent())) {
                    content.setText(goodsBuyNoticeBean.getContent());
                }

                packageNoticeLayout.addView(noticeView);
            }

            noticeLayout.setVisibility(View.VISIBLE);
            return;
        }

        noticeLayout.setVisibility(View.GONE);
    }

    //=============== Appraise部分 =================
    private void initAppraise() {
        appraiseLayout = (LinearLayout) findViewById(R.id.life_details_appraise_ly);
        appraiseContentLayout = (LinearLayout) findViewById(R.id.life_details_appraise_content_ly);
        reviewAllLayout = (RelativeLayout) findViewById(R.id.life_details_appraise_reviewall_ly);
        reviewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        reviewAllText = (TextView) findViewById(R.id.life_details_appraise_reviewall_txt);
        appraiseLayout.setVisibility(View.GONE);
    }


    //=============== request =================
    private void loadDetail() {
        // The package id is a string parsed here; a non-numeric id throws before any request is
        // sent.
        ShopApi.getInstance().getTicketDetails(this, Integer.parseInt(ticketBean.getPagBean().getId()), new HttpCallback<RspTicketDetailsNewBean>() {
            @Override
            public void onSuccess(int code, RspTicketDetailsNewBean rspTicketDetailsBean) {
                // A null body on success leaves detailResponse and the screen as they were.
                if(rspTicketDetailsBean == null){
                    return;
                }

                // Stored before binding so share, photo and picture-details taps see this
                // response.
                detailResponse = rspTicketDetailsBean;
                bindDetail(rspTicketDetailsBean);
            }

            @Override
            public void onFailure(int code, int errorCode, RspTicketDetailsNewBean rspTicketDetailsBean, String message) {
                // Failures only go to the shared error handler; nothing on screen changes.
                HttpErrorMessages.handleResponseCode(context, code, errorCode, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    //=============== toolbar =================
    private void initToolbar() {
        // Sets up the navigation icon and the share, collect and report actions, and swaps their
        // icon sets as the app bar collapses and expands.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        assert toolbar != null;
        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        shareIcon = (ImageView) findViewById(R.id.life_detail_titlebar_share_icon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(detailResponse == null){
                    return;
                }

                // The share id is the numeric info id turned into a string; sharing waits until a
                // response has been stored.
                String shareId = detailResponse.getInfo().getId() + "";
                AppNavigator.shareLife(context, detailResponse.getInfo().getGoodsName(), detailResponse.getInfo().getDetailDescription(), detailResponse.getInfo().getThumbnailPicUrl(), shareId);
            }
        });

        collectIcon = (ImageView) findViewById(R.id.life_detail_titlebar_collect_icon);
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses add or remove by favoriteId alone, which bindDetail and removeFavorite
                // keep in sync.
                if (favoriteId == 0) {
                    addFavorite();
                } else {
                    removeFavorite();
                }
            }
        });
        // The collect action starts hidden and nothing in this class shows it again.
        collectIcon.setVisibility(View.GONE);

        reportIcon = (ImageView) findViewById(R.id.life_detail_titlebar_report_icon);
        reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a report from intent data only; the address is included only when a
                // location object exists.
                LifeReportBean bean = new LifeReportBean();
                bean.setStorefrontId(ticketBean.getShopId());
                bean.setStorefrontName(ticketBean.getPagBean().getSerName());
                if (ticketBean.getLocationBase() != null) {
                    bean.setStorefrontAddress(ticketBean.getLocationBase().getAddress());
                }
                Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
            }
        });

        // Expanded, the toolbar sits over the cover image and uses the style drawables; collapsed,
        // it switches to the black icons.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_nor);
                        shareIcon.setImageResource(R.drawable.life_detail_icon_share_style);
                        collectIcon.setImageResource(R.drawable.life_detail_icon_collect_style);
                        reportIcon.setImageResource(R.drawable.life_detail_icon_report_style);
                        break;
                    case COLLAPSED:
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
                        shareIcon.setImageResource(R.mipmap.nav_icon_share_black_nor);
                        collectIcon.setImageResource(R.mipmap.nav_icon_collect_blacck_nor);
                        reportIcon.setImageResource(R.mipmap.nav_icon_report_black_nor);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void addFavorite() {
        LoadingDialog.show(context, getString(R.string.life_favorites_subminting_tip));
    }

    /**
     * On success clears the selected icon and resets favoriteId to 0 so the next tap adds instead;
     * onFinish closes the dialog after success and failure alike.
     */
    private void removeFavorite() {
        LoadingDialog.show(context, getString(R.string.life_favorites_subminting_tip));
        ShopApi.getInstance().destroyFavorites(context, String.valueOf(favoriteId), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object msg) {
                ToastUtils.show(context, getString(R.string.life_favorites_cancel_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_nor);
                favoriteId = 0;
            }

            @Override
            public void onFailure(int code, int errorCode, Object msg, String message) {
                HttpErrorMessages.handleResponseCode(context, code, errorCode, message);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so callbacks arriving afterwards skip every bind step.
        isActive = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("");
        // Umeng page and session tracking, paired with the end and pause calls in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }
}
