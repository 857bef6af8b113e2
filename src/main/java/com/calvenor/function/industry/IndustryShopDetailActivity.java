/*
 * Shows a shop's detail screen. The launch Intent supplies a storefront id and a business type,
 * and the screen binds its header, rating, address, rebate, review and product views, then starts
 * independent network requests whose callbacks fill those views. Business type 3 requests a
 * merchant detail and puts its product list in the lower recycler. Any other type requests a
 * storefront detail and puts its "likes" list in the nested list view. Praises and packages are
 * requested for every type. The share, collect, report, phone, address and on-sale click listeners
 * are attached only inside the two show methods, so they exist only after a detail response with
 * non-null info arrives.
 */
package com.calvenor.function.industry;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ActivityStackUtils;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.LifeSfBaseNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.MerchantDetailBaseBean;
import com.calvenor.function.cate.bean.RspBaseNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.AppBarStateChangeListener;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.activity.PreferentialPayActivity;
import com.calvenor.function.common.adapter.CateLikesAdapter;
import com.calvenor.function.common.bean.LifePhotosActBean;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.function.common.bean.RspSubmitFavoriteBean;
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.industry.adapter.ProductAdapter;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.utils.CoordinateFormatter;
import com.calvenor.utils.FadeAnimations;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.LoadingDialog;
import com.calvenor.widgets.NestedListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Industry shop detail page.
 */
public class IndustryShopDetailActivity extends AppCompatActivity {

    /**
     * Read from the launch extra and 0 when absent. The value 3 selects the merchant-detail
     * request and a different package header title, and any other value selects the storefront
     * request. It is also sent with the praise, favorite and photo requests.
     */
    private int businessType;

    /**
     * Set to this activity in initData. The anonymous listeners and callbacks use it to start
     * activities and show toasts.
     */
    private Context context;
    /**
     * Storefront id from the launch extra, 0 when the extra is absent. Every request in this class
     * is keyed on it.
     */
    private int storefrontId;
    /**
     * The last successful detail response of each kind is kept here. Only one of baseDetail and
     * merchantDetail is filled, depending on businessType. storefront holds the info part of
     * whichever response arrived, and listeners read it at click time.
     */
    private RspBaseNewBean baseDetail;
    private MerchantDetailBaseBean merchantDetail;
    private LifeSfBaseNewBean storefront;

    // view refs
    private ImageView shareIcon, collectIcon, reportIcon, coverImage;
    /**
     * praiseTv and starTv show the same star value as text, and starBar and ratingBar show it as
     * bars. Both show methods set all four from one rating.
     */
    private TextView merchantNameTv, detailNameTv, praiseTv, imageSizeTv, proportionTv;
    private TextView addressTv, sellTimeTv, descriptionTv, reviewAllTv;
    private RatingBar starBar, ratingBar;
    private TextView starTv;
    private Button onSaleBtn, payOnSaleBtn;
    /**
     * addressTelLayout is shown or hidden depending on whether an address text exists. telLayout
     * and addressLayout only receive click listeners.
     */
    private RelativeLayout telLayout, addressLayout, addressTelLayout, rebateLayout;
    private LinearLayout appraiseLayout, appraiseContentLayout;
    private RelativeLayout reviewAllLayout;
    /**
     * productRecycler holds the packages from loadProducts. likeRecycler holds merchant products
     * (type 3). likeListView holds the likes list (other types).
     */
    private RecyclerView productRecycler, likeRecycler;
    private LinearLayoutManager productLayoutManager, likeLayoutManager;
    private NestedListView likeListView;
    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarBelowLayout;
    private View baseInfoLayout, productLine;

    // 0 = not collected
    private int favoriteState;
    /**
     * Holds at most four packages after showProducts runs. It may be replaced by the response list
     * itself when that list has four or fewer items.
     */
    private List<LifeWarepagNewBean> products = new ArrayList<>();

    /**
     * Launcher that packs the two extras initData reads. The keys "storefrontId" and
     * "businessType" must stay in step with initData.
     */
    public static void start(Context context, int storefrontId, int businessType) {
        Intent intent = new Intent(context, IndustryShopDetailActivity.class);
        intent.putExtra("storefrontId", storefrontId);
        intent.putExtra("businessType", businessType);
        context.startActivity(intent);
    }

    /**
     * The order of the three calls matters. initData sets context and the ids that initViews and
     * the requests use, and loadData runs last because its callbacks write into views that
     * initViews looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_agency_detail);
        initData();
        initViews();
        loadData();
    }

    /**
     * On back, if HomeActivity is not in the activity stack, it is started before this screen
     * finishes, so leaving does not empty the task. Returning true consumes the key, so super's
     * default back handling does not also run. The toolbar navigation button repeats this logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ActivityStackUtils.isActivityInStack(context, HomeActivity.class)) {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
                onBackPressed();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ================= 1. init =================

    private void initData() {
        // Must be set first, because initViews and every listener created later use it.
        context = this;
        // Both extras default to 0. A launch without start() therefore requests id 0 and takes the
        // non-merchant path.
        storefrontId = getIntent().getIntExtra("storefrontId", 0);
        businessType = getIntent().getIntExtra("businessType", 0);
    }

    // ================= 2. view binding =================

    private void initViews() {
        // Declared final so the AppBar offset listener below can swap its navigation icon.
        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        assert toolbar != null;
        // The black back icon is the starting state. The offset listener switches to the other
        // icon set when the bar expands.
        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same home-or-back decision as onKeyDown, so the toolbar arrow and the hardware
                // back key behave alike.
                if (!ActivityStackUtils.isActivityInStack(context, HomeActivity.class)) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    onBackPressed();
                } else {
                    onBackPressed();
                }
            }
        });

        // icons
        shareIcon = findViewById(R.id.share_icon);
        collectIcon = findViewById(R.id.collect_icon);
        reportIcon = findViewById(R.id.report_icon);
        coverImage = findViewById(R.id.travel_agency_cover);

        // header views
        merchantNameTv = findViewById(R.id.merchant_name);
        detailNameTv = findViewById(R.id.merchant_detail_name_tv);
        starBar = findViewById(R.id.travel_agency_star);
        praiseTv = findViewById(R.id.travel_praise_tv);
        ratingBar = findViewById(R.id.merchant_detail_rating_bar);
        starTv = findViewById(R.id.merchant_detail_star_tv);
        imageSizeTv = findViewById(R.id.travel_image_size);

        // on sale buttons
        onSaleBtn = findViewById(R.id.on_sale_btn);
        payOnSaleBtn = findViewById(R.id.pay_on_sale_btn);

        // base info
        telLayout = findViewById(R.id.life_detail_tel_ly);
        addressLayout = findViewById(R.id.life_detail_address_ly);
        addressTv = findViewById(R.id.life_detail_address);
        addressTelLayout = findViewById(R.id.life_detail_address_tel_ly);

        // rebate
        rebateLayout = findViewById(R.id.rebate_rela);
        proportionTv = findViewById(R.id.tv_proportion);

        // product recycle
        productRecycler = findViewById(R.id.product_recycle_view);
        productLine = findViewById(R.id.v_recycle_line);

        // appraise, hidden until a review is loaded
        appraiseLayout = findViewById(R.id.life_details_appraise_ly);
        appraiseContentLayout = findViewById(R.id.life_details_appraise_content_ly);
        reviewAllLayout = findViewById(R.id.life_details_appraise_reviewall_ly);
        reviewAllTv = findViewById(R.id.life_details_appraise_reviewall_txt);
        // Starts hidden. showPraise makes it visible only after it has built and added a review
        // row, so screens with no reviews never show the section.
        appraiseLayout.setVisibility(View.GONE);

        // store situation
        sellTimeTv = findViewById(R.id.life_cate_detail_sell_time);
        descriptionTv = findViewById(R.id.merchant_description);

        // like list
        likeListView = findViewById(R.id.like_list_view);
        likeRecycler = findViewById(R.id.like_recycle_view);

        // appbar
        appBarLayout = findViewById(R.id.appbar_layout);
        toolbarBelowLayout = findViewById(R.id.toolbar_below_layout);
        baseInfoLayout = findViewById(R.id.merchant_base_info_layout);

        // setup recycle views
        productLayoutManager = new LinearLayoutManager(context);
        productLayoutManager.setSmoothScrollbarEnabled(true);
        productLayoutManager.setAutoMeasureEnabled(true);
        productRecycler.setLayoutManager(productLayoutManager);
        productRecycler.setHasFixedSize(true);
        productRecycler.setNestedScrollingEnabled(false);

        // Configured the same way as the product list, for the merchant product list shown on the
        // type 3 path.
        likeLayoutManager = new LinearLayoutManager(context);
        likeLayoutManager.setSmoothScrollbarEnabled(true);
        likeLayoutManager.setAutoMeasureEnabled(true);
        likeRecycler.setLayoutManager(likeLayoutManager);
        likeRecycler.setHasFixedSize(true);
        likeRecycler.setNestedScrollingEnabled(false);

        // appbar scroll behavior
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    // When expanded, the toolbar strip fades out and the base info fades in, each
                    // over 1000 ms, and all toolbar icons switch to the non-black set.
                    FadeAnimations.fadeOut(toolbarBelowLayout, 1000);
                    FadeAnimations.fadeIn(baseInfoLayout, 1000);
                    toolbar.setNavigationIcon(R.mipmap.nav_icon_back_nor);
                    shareIcon.setImageResource(R.drawable.life_detail_icon_share_style);
                    collectIcon.setImageResource(R.drawable.life_detail_icon_collect_style);
                    reportIcon.setImageResource(R.drawable.life_detail_icon_report_style);
                } else if (state == State.COLLAPSED) {
                    // When collapsed, the base info fades out over 1000 ms while the toolbar strip
                    // fades in over 1 ms, which is effectively at once, and the icons switch back
                    // to the black set.
                    FadeAnimations.fadeOut(baseInfoLayout, 1000);
                    FadeAnimations.fadeIn(toolbarBelowLayout, 1);
                    toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
                    shareIcon.setImageResource(R.mipmap.nav_icon_share_black_nor);
                    collectIcon.setImageResource(R.mipmap.nav_icon_collect_blacck_nor);
                    reportIcon.setImageResource(R.mipmap.nav_icon_report_black_nor);
                }
            }
        });
    }

    // ================= 3. data =================

    private void loadData() {
        // Type 3 takes the merchant path and every other value the storefront path. Praises and
        // packages are requested either way, so three requests run at once and their callbacks may
        // arrive in any order. Each writes to its own views.
        if (businessType == 3) {
            loadMerchantDetail();
        } else {
            loadStorefrontDetail();
        }
        loadPraises();
        loadProducts();
    }

    private void loadMerchantDetail() {
        // Acts only when the response and its info are non-null. onFailure and onFinish are empty,
        // so on an error the page keeps its layout defaults and shows no message.
        ShopApi.getInstance().getMerchantDetail(this, storefrontId, new HttpCallback<MerchantDetailBaseBean>() {
            @Override
            public void onSuccess(int code, MerchantDetailBaseBean bean) {
                if (bean != null && bean.getInfo() != null) {
                    merchantDetail = bean;
                    showMerchantDetail(bean);
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onFailure(int code, int subCode, MerchantDetailBaseBean bean, String msg) {}
        });
    }

    private void loadStorefrontDetail() {
        // Same handling as the merchant request. A null response or null info leaves the page
        // unfilled and without the listeners that showStorefrontDetail attaches.
        ShopApi.getInstance().getStorefrontDetail(this, storefrontId, new HttpCallback<RspBaseNewBean>() {
            @Override
            public void onSuccess(int code, RspBaseNewBean bean) {
                if (bean != null && bean.getInfo() != null) {
                    baseDetail = bean;
                    showStorefrontDetail(bean);
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onFailure(int code, int subCode, RspBaseNewBean bean, String msg) {}
        });
    }

    // ================= 4. view population =================

    private void showStorefrontDetail(final RspBaseNewBean baseBean) {
        // From here on, storefront points at this response's info. Some listeners below read the
        // captured baseBean and others read the storefront field.
        storefront = baseBean.getInfo();

        // The collect click treats 0 as not favorited and any other value as favorited. Only the
        // value 1 switches the icon to the selected background here.
        favoriteState = baseBean.getInfo().getHasFavorites();
        if (1 == baseBean.getInfo().getHasFavorites()) {
            collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
        }

        // Runs only when both the image object and its URI are present. The appended query asks
        // the image host for a 960 px wide, auto-oriented, quality 70 JPEG.
        if (storefront.getCoversImage() != null && !TextUtils.isEmpty(storefront.getCoversImage().getImgUri())) {
            String textUrl = storefront.getCoversImage().getImgUri() + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg";
            ImageHelper.getInstance().displayImage(textUrl, coverImage);
        }

        merchantNameTv.setText(storefront.getStorefrontName());
        detailNameTv.setText(storefront.getStorefrontName());

        // When the situation object is null, the bars and labels keep their layout defaults.
        // Otherwise a value of 4.5 shows as 4.5 on both bars and "4.5" on both labels.
        if (storefront.getRestaurantSituationBase() != null) {
            float stars = storefront.getRestaurantSituationBase().getStars();
            starBar.setRating(stars);
            praiseTv.setText(String.valueOf(stars));
            ratingBar.setRating(stars);
            starTv.setText(String.valueOf(stars));
        }

        // A count of 12 shows "12" followed by the unit string. A count of 0 or less hides the
        // label.
        if (storefront.getPhotoCount() > 0) {
            imageSizeTv.setVisibility(View.VISIBLE);
            imageSizeTv.setText(String.valueOf(storefront.getPhotoCount()) + getString(R.string.life_pic_util));
            imageSizeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifePhotosActBean bean = new LifePhotosActBean();
                    bean.setShopId(storefront.getId());
                    // The business type is a string here and goes through Integer.parseInt, which
                    // throws NumberFormatException if it is not numeric. The photo category is
                    // fixed at 2.
                    bean.setTagId(Integer.parseInt(storefront.getBusinessType()));
                    bean.setPhotoCategory(2);
                    Intent intent = LifeIntentFactory.obtainPhotosIntent();
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                    startActivity(intent);
                }
            });
        } else {
            imageSizeTv.setVisibility(View.GONE);
        }

        // tel
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks info again at click time and dials the landline through
                // LifeIntentFactory.
                if (baseBean.getInfo() == null) return;
                LifeIntentFactory.dialPhone(context, baseBean.getInfo().getLandline());
            }
        });

        // rebate
        if (baseBean.getInfo().getVirtualPointsRate() > 0) {
            int pointsPro = new BigDecimal(String.valueOf(baseBean.getInfo().getVirtualPointsRate())).movePointRight(2).intValue();
            String pro = getResources().getString(R.string.whole_store_consumption) + "[" + pointsPro + "";
            proportionTv.setText(pro);
            rebateLayout.setVisibility(View.VISIBLE);
            rebateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebLauncher.openWebPage(context, true, null,
                            "");
                }
            });
            rebateLayout.setVisibility(View.VISIBLE);
        } else {
            rebateLayout.setVisibility(View.GONE);
        }

        // address
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without action when there is no location. Otherwise latitude and
                // longitude go through CoordinateFormatter.parse before the map chooser opens with
                // the shop name.
                if (baseBean.getInfo().getRestaurantLocationBase() == null) return;
                AppNavigator.showMapChooser(context,
                        CoordinateFormatter.parse(baseBean.getInfo().getRestaurantLocationBase().getLatitude()),
                        CoordinateFormatter.parse(baseBean.getInfo().getRestaurantLocationBase().getLongitude()),
                        baseBean.getInfo().getStorefrontName());
            }
        });

        // An empty address hides the address-and-tel row. When the location object itself is null,
        // the row keeps whatever visibility it already had.
        if (storefront.getRestaurantLocationBase() != null) {
            if (TextUtils.isEmpty(storefront.getRestaurantLocationBase().getAddress())) {
                addressTelLayout.setVisibility(View.GONE);
            } else {
                addressTv.setText(storefront.getRestaurantLocationBase().getAddress());
                addressTelLayout.setVisibility(View.VISIBLE);
            }
        }

        // Opening time and description overwrite the layout text only when non-empty. Otherwise
        // the text from the layout stays.
        if (!TextUtils.isEmpty(baseBean.getInfo().getOpenTime())) {
            sellTimeTv.setText(baseBean.getInfo().getOpenTime());
        }
        if (!TextUtils.isEmpty(baseBean.getInfo().getDetailDescription())) {
            descriptionTv.setText(baseBean.getInfo().getDetailDescription());
        }

        // share
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share parameter is built from the storefront id. The cover URI is passed as
                // null when there is no cover image object.
                String params = "" + String.valueOf(baseBean.getInfo().getId());
                AppNavigator.shareLife(context, baseBean.getInfo().getStorefrontName(),
                        baseBean.getInfo().getShortDescription(),
                        baseBean.getInfo().getCoversImage() == null ? null : baseBean.getInfo().getCoversImage().getImgUri(), params);
            }
        });

        // collect
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and the favorite state is not touched.
                // Otherwise favoriteState decides between submitting and cancelling.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                if (favoriteState == 0) {
                    submitFavorite();
                } else {
                    cancelFavorite();
                }
            }
        });

        // report
        reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting also requires login. The report bean carries id and name, and carries
                // the address only when a location object exists.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                LifeReportBean bean = new LifeReportBean();
                bean.setStorefrontId(storefront.getId());
                bean.setStorefrontName(storefront.getStorefrontName());
                if (storefront.getRestaurantLocationBase() != null) {
                    bean.setStorefrontAddress(storefront.getRestaurantLocationBase().getAddress());
                }
                Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
            }
        });

        // on sale buttons
        onSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both on-sale buttons behave the same: after the login check, they open the pay
                // screen with the current storefront info.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                PreferentialPayActivity.start(context, storefront);
            }
        });

        payOnSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                PreferentialPayActivity.start(context, storefront);
            }
        });

        // like list
        if (baseBean.getList() != null && baseBean.getList().size() > 0) {
            showLikes(baseBean.getList());
        }
    }

    /**
     * Handles merchant (type 3) responses the same way showStorefrontDetail handles storefront
     * responses, down to the listeners. The one difference is the list at the end: it holds
     * products, shown in likeRecycler through showMerchantProducts. A change to the shared header
     * or listener behaviour has to be made in both methods.
     */
    private void showMerchantDetail(final MerchantDetailBaseBean merchantBean) {
        storefront = merchantBean.getInfo();

        // Same favorite rule as the storefront path: 0 means not favorited, and only 1 selects the
        // icon here.
        favoriteState = merchantBean.getInfo().getHasFavorites();
        if (1 == merchantBean.getInfo().getHasFavorites()) {
            collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
        }

        if (storefront.getCoversImage() != null && !TextUtils.isEmpty(storefront.getCoversImage().getImgUri())) {
            String textUrl = storefront.getCoversImage().getImgUri() + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg";
            ImageHelper.getInstance().displayImage(textUrl, coverImage);
        }

        merchantNameTv.setText(storefront.getStorefrontName());
        detailNameTv.setText(storefront.getStorefrontName());

        // The star value fills both bars and both labels in the same way as the storefront path.
        if (storefront.getRestaurantSituationBase() != null) {
            float stars = storefront.getRestaurantSituationBase().getStars();
            starBar.setRating(stars);
            praiseTv.setText(String.valueOf(stars));
            ratingBar.setRating(stars);
            starTv.setText(String.valueOf(stars));
        }

        if (storefront.getPhotoCount() > 0) {
            imageSizeTv.setVisibility(View.VISIBLE);
            imageSizeTv.setText(String.valueOf(storefront.getPhotoCount()) + getString(R.string.life_pic_util));
            imageSizeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifePhotosActBean bean = new LifePhotosActBean();
                    bean.setShopId(storefront.getId());
                    // The same parseInt of the business type string as the storefront path, with
                    // the same exception on non-numeric text.
                    bean.setTagId(Integer.parseInt(storefront.getBusinessType()));
                    bean.setPhotoCategory(2);
                    Intent intent = LifeIntentFactory.obtainPhotosIntent();
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                    startActivity(intent);
                }
            });
        } else {
            imageSizeTv.setVisibility(View.GONE);
        }

        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantBean.getInfo() == null) return;
                LifeIntentFactory.dialPhone(context, merchantBean.getInfo().getLandline());
            }
        });

        // Same percentage conversion as the storefront path. For example, 0.1 becomes "0.1", then
        // 10.0, then 10.
        if (merchantBean.getInfo().getVirtualPointsRate() > 0) {
            int pointsPro = new BigDecimal(String.valueOf(merchantBean.getInfo().getVirtualPointsRate())).movePointRight(2).intValue();
            String pro = getResources().getString(R.string.whole_store_consumption) + "[" + pointsPro + "";
            proportionTv.setText(pro);
            rebateLayout.setVisibility(View.VISIBLE);
            rebateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebLauncher.openWebPage(context, true, null,
                            "");
                }
            });
            rebateLayout.setVisibility(View.VISIBLE);
        } else {
            rebateLayout.setVisibility(View.GONE);
        }

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when the merchant has no location, so coordinates are parsed only when a
                // location object exists.
                if (merchantBean.getInfo().getRestaurantLocationBase() == null) return;
                AppNavigator.showMapChooser(context,
                        CoordinateFormatter.parse(merchantBean.getInfo().getRestaurantLocationBase().getLatitude()),
                        CoordinateFormatter.parse(merchantBean.getInfo().getRestaurantLocationBase().getLongitude()),
                        merchantBean.getInfo().getStorefrontName());
            }
        });

        // Address row visibility follows the same rule: hidden for an empty address, unchanged
        // when the location object is null.
        if (storefront.getRestaurantLocationBase() != null) {
            if (TextUtils.isEmpty(storefront.getRestaurantLocationBase().getAddress())) {
                addressTelLayout.setVisibility(View.GONE);
            } else {
                addressTv.setText(storefront.getRestaurantLocationBase().getAddress());
                addressTelLayout.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(merchantBean.getInfo().getOpenTime())) {
            sellTimeTv.setText(merchantBean.getInfo().getOpenTime());
        }
        if (!TextUtils.isEmpty(merchantBean.getInfo().getDetailDescription())) {
            descriptionTv.setText(merchantBean.getInfo().getDetailDescription());
        }

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params = "" + String.valueOf(merchantBean.getInfo().getId());
                AppNavigator.shareLife(context, merchantBean.getInfo().getStorefrontName(),
                        merchantBean.getInfo().getShortDescription(),
                        merchantBean.getInfo().getCoversImage() == null ? null : merchantBean.getInfo().getCoversImage().getImgUri(), params);
            }
        });

        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                // Shares favoriteState with the favorite callbacks, so a successful submit or
                // cancel flips what the next click does.
                if (favoriteState == 0) {
                    submitFavorite();
                } else {
                    cancelFavorite();
                }
            }
        });

        reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                LifeReportBean bean = new LifeReportBean();
                bean.setStorefrontId(storefront.getId());
                bean.setStorefrontName(storefront.getStorefrontName());
                if (storefront.getRestaurantLocationBase() != null) {
                    bean.setStorefrontAddress(storefront.getRestaurantLocationBase().getAddress());
                }
                Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
            }
        });

        onSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                PreferentialPayActivity.start(context, storefront);
            }
        });

        payOnSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                PreferentialPayActivity.start(context, storefront);
            }
        });

        // Merchant products go to likeRecycler only when the list is non-empty. This is separate
        // from the package list that loadProducts fills.
        if (merchantBean.getList() != null && merchantBean.getList().size() > 0) {
            showMerchantProducts(merchantBean.getList());
        }
    }

    // ================= 5. API calls =================

    private void loadProducts() {
        // Requested for every business type. Packages are shown only for a non-empty list, and an
        // error leaves the section hidden with no message.
        ShopApi.getInstance().getStorefrontPackages(this, storefrontId, new HttpCallback<RspWarepagNewBean>() {
            @Override
            public void onSuccess(int code, RspWarepagNewBean bean) {
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    showProducts(bean.getList());
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onFailure(int code, int subCode, RspWarepagNewBean bean, String msg) {}
        });
    }

    private void loadPraises() {
        // Requests reviews for this storefront and business type. showPraise renders only the
        // first returned item and uses the summary count for the review-all link.
        ShopApi.getInstance().getUserPraises(this, 1, 1, storefrontId, businessType, new HttpCallback<RspUserPraiseBean>() {
            @Override
            public void onSuccess(int code, RspUserPraiseBean bean) {
                // Passes the response on even when it is null. showPraise returns early in that
                // case.
                showPraise(bean);
            }

            @Override
            public void onFinish() {}

            @Override
            public void onFailure(int code, int subCode, RspUserPraiseBean bean, String msg) {}
        });
    }

    private void submitFavorite() {
        // The business type is sent as a string.
        ShopApi.getInstance().submitFavorite(context, businessType + "", storefrontId, 1, new HttpCallback<RspSubmitFavoriteBean>() {
            @Override
            public void onSuccess(int code, RspSubmitFavoriteBean bean) {
                ToastUtils.show(context, getString(R.string.life_favorites_submint_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
                // After success the state is set to the storefront id rather than 1. The collect
                // click only compares against 0, so any non-zero value counts as favorited.
                favoriteState = storefrontId;
                MobclickAgent.onEvent(context, "BusinessFavor");
            }

            @Override
            public void onFailure(int code, int subCode, RspSubmitFavoriteBean bean, String msg) {
                // On failure the server codes and message go to HttpErrorMessages. The icon and
                // favoriteState stay unchanged, so the next click tries again.
                HttpErrorMessages.handleResponseCode(context, code, subCode, msg);
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure alike, so LoadingDialog is dismissed either
                // way.
                LoadingDialog.dismiss();
            }
        });
    }

    private void cancelFavorite() {
        // Cancels by the storefront id as a string. On success the state resets to 0 and the icon
        // to unselected, so the next click submits again.
        ShopApi.getInstance().cancelFavorite(context, String.valueOf(storefrontId), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object o) {
                ToastUtils.show(context, getString(R.string.life_favorites_cancel_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_nor);
                favoriteState = 0;
            }

            @Override
            public void onFailure(int code, int subCode, Object o, String msg) {
                HttpErrorMessages.handleResponseCode(context, code, subCode, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    // ================= 6. helpers =================

    private void showPraise(RspUserPraiseBean bean) {
        // Renders at most one review. It returns without showing the section when the response is
        // null, the summary is missing, the summary count is 0 or less, or the item list is empty.
        if (bean == null) return;
        RspUserPraiseBean.General general = bean.getList2();
        if (general == null || general.getCount() <= 0) {
            return;
        }
        final List<RspUserPraiseBean.RspUserPraiseItemBean> praiseList = bean.getList();
        if (praiseList == null || praiseList.size() <= 0) {
            return;
        }
        // The summary count drives the review-all link. A count of 1 hides it. A count of 7
        // formats the link text with 7, and a click opens the critique list for this storefront
        // and business type.
        int total = general.getCount();
        if (total <= 1) {
            reviewAllLayout.setVisibility(View.GONE);
        } else {
            reviewAllTv.setText(getString(R.string.life_review_critique_all, total));
            reviewAllLayout.setVisibility(View.VISIBLE);
            reviewAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = LifeIntentFactory.obtainCritiqueIntent();
                    intent.putExtra("ACT_INT_EXTRAS_KEY", storefrontId);
                    intent.putExtra("class", businessType);
                    context.startActivity(intent);
                }
            });
        }

        RspUserPraiseBean.RspUserPraiseItemBean praiseBean = praiseList.get(0);
        // The cast needs getImgUrlList to return an ArrayList at run time, or a ClassCastException
        // is thrown. This list is what the photo viewer receives.
        final ArrayList<String> imgUrls = (ArrayList<String>) praiseBean.getImgUrlList();

        // The row is inflated without a parent and appended to the content layout, so each call of
        // this method adds one more row.
        View view = LayoutInflater.from(this).inflate(R.layout.life_critique_list_item_ly, null, false);
        appraiseContentLayout.addView(view);

        CircleImageView head = view.findViewById(R.id.life_critique_list_item_head);
        TextView name = view.findViewById(R.id.life_critique_list_item_name);
        RatingBar star = view.findViewById(R.id.life_critique_list_item_star);
        TextView date = view.findViewById(R.id.life_critique_list_item_date);
        TextView content = view.findViewById(R.id.life_critique_list_item_content);
        TextView shopName = view.findViewById(R.id.life_critique_list_item_shopname);
        LinearLayout picsLayout = view.findViewById(R.id.life_critique_list_item_pics_ly);

        ImageView pic1 = view.findViewById(R.id.life_critique_list_item_icon1);
        FrameLayout pic4Ly = view.findViewById(R.id.life_critique_list_item_icon4_ly);
        CardView card1 = view.findViewById(R.id.card_1);
        CardView card2 = view.findViewById(R.id.card_2);
        CardView card3 = view.findViewById(R.id.card_3);

        View div = view.findViewById(R.id.life_critique_list_item_div);
        // Only one review row is shown, so its divider is hidden.
        div.setVisibility(View.GONE);

        // Each of the four thumbnails opens the viewer with the full URL list and its own start
        // index, 0 to 3 in order.
        pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgUrls);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                context.startActivity(intent);
            }
        });
        ImageView pic2 = view.findViewById(R.id.life_critique_list_item_icon2);
        pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgUrls);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                context.startActivity(intent);
            }
        });
        ImageView pic3 = view.findViewById(R.id.life_critique_list_item_icon3);
        pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgUrls);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                context.startActivity(intent);
            }
        });
        ImageView pic4 = view.findViewById(R.id.life_critique_list_item_icon4);
        pic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgUrls);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 3);
                context.startActivity(intent);
            }
        });
        TextView picNum = view.findViewById(R.id.life_critique_list_item_pic_cnt);

        // The position in this list matches the URL index used by the loading loop below: URL 0
        // goes to pic1, URL 3 to pic4.
        ArrayList<ImageView> imagesList = new ArrayList<ImageView>();
        imagesList.add(pic1);
        imagesList.add(pic2);
        imagesList.add(pic3);
        imagesList.add(pic4);

        if (!TextUtils.isEmpty(praiseBean.getFaceUrl())) {
            // The default head image covers loading, an empty URI and failure. The avatar is
            // requested 360 px wide.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.life_default_head_01)
                    .showImageForEmptyUri(R.mipmap.life_default_head_01)
                    .showImageOnFail(R.mipmap.life_default_head_01)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            String textUrl = praiseBean.getFaceUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg";
            ImageHelper.getInstance().displayImage(textUrl, head, options);
        } else {
            head.setImageResource(R.mipmap.life_default_head_01);
        }

        if (!TextUtils.isEmpty(praiseBean.getNickName())) {
            name.setText(praiseBean.getNickName());
        } else {
            // A review without a nickname shows the anonymous name string.
            name.setText(context.getString(R.string.life_critique_ncriti_anonymity_name));
        }

        // round the rating down to the nearest half star
        float stars = praiseBean.getStars();
        // Rounds down to the nearest half star. For 3.7, fstar is 3.0 and 0.7 is not below 0.5, so
        // the rating is 3.5. For 4.2, the difference 0.2 gives 4.0. For 4.5 exactly, the result is
        // 4.5.
        float fstar = (int) stars;
        if (stars - fstar < 0.5) {
            star.setRating(fstar);
        } else {
            star.setRating((float) (fstar + 0.5));
        }

        if (praiseBean.getCreateAt() != null) {
            long time = praiseBean.getCreateAt().getTime();
            String dateTxt;
            // Reviews from today use a separate format pattern. Others use "yyyy-MM-dd HH:mm". A
            // null creation time shows an empty date.
            if (DateUtils.isToday(time)) {
                dateTxt = DateUtils.format(time, "");
            } else {
                dateTxt = DateUtils.format(time, "yyyy-MM-dd HH:mm");
            }
            date.setText(dateTxt);
        } else {
            date.setText("");
        }

        if (!TextUtils.isEmpty(praiseBean.getContent())) {
            content.setText(praiseBean.getContent());
        } else {
            content.setText("");
        }

        // The shop name is hidden because the review already appears on this shop's page.
        shopName.setVisibility(View.GONE);

        Resources resources = context.getResources();
        List<String> list = praiseBean.getImgUrlList();
        // Thumbnail layout depends on URL count. 0 hides the pictures. 1, 2 or 3 show that many
        // images and cards, each with its own dimension resource for the height. Exactly 4 shows
        // all four without a counter. More than 4 also shows the counter.
        if (list.size() <= 0) {
            picsLayout.setVisibility(View.GONE);
        } else if (list.size() <= 1) {
            picsLayout.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.VISIBLE);
            pic2.setVisibility(View.GONE);
            pic3.setVisibility(View.GONE);
            pic4Ly.setVisibility(View.GONE);
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.GONE);
            card3.setVisibility(View.GONE);

            float height = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt1);
            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
            // Width is always MATCH_PARENT, and only the height changes with the count. The
            // dimension is cast to int, which drops any fractional pixel.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) height;
            picsLayout.setLayoutParams(params);
        } else if (list.size() <= 2) {
            picsLayout.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.VISIBLE);
            pic2.setVisibility(View.VISIBLE);
            pic3.setVisibility(View.GONE);
            pic4Ly.setVisibility(View.GONE);
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.GONE);

            float height = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt2);
            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) height;
            picsLayout.setLayoutParams(params);
        } else if (list.size() <= 3) {
            picsLayout.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.VISIBLE);
            pic2.setVisibility(View.VISIBLE);
            pic3.setVisibility(View.VISIBLE);
            pic4Ly.setVisibility(View.GONE);
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);

            float height = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt3);
            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) height;
            picsLayout.setLayoutParams(params);
        } else if (list.size() <= 4) {
            picsLayout.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.VISIBLE);
            pic2.setVisibility(View.VISIBLE);
            pic3.setVisibility(View.VISIBLE);
            pic4.setVisibility(View.VISIBLE);
            pic4Ly.setVisibility(View.VISIBLE);
            // With exactly four images there is nothing beyond the visible thumbnails, so the
            // counter stays hidden.
            picNum.setVisibility(View.GONE);
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);

            float height = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) height;
            picsLayout.setLayoutParams(params);
        } else {
            picsLayout.setVisibility(View.VISIBLE);
            pic1.setVisibility(View.VISIBLE);
            pic2.setVisibility(View.VISIBLE);
            pic3.setVisibility(View.VISIBLE);
            pic4.setVisibility(View.VISIBLE);
            pic4Ly.setVisibility(View.VISIBLE);
            // In the more-than-four case the counter shows the full total, so 6 URLs show four
            // thumbnails and the text "6". The cards are left as the layout set them.
            picNum.setVisibility(View.VISIBLE);

            float height = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) height;
            picsLayout.setLayoutParams(params);

            picNum.setText(String.valueOf(list.size()));
        }

        // Loads at most the first four URLs, indexes 0 to 3, each into its matching view. Empty
        // URLs are skipped, and those views keep their current image. The query requests a filled
        // 960 px wide JPEG with rounded corners of radius 8.
        for (int index = 0; index < list.size(); index++) {
            if (index > 3) {
                break;
            }
            if (!TextUtils.isEmpty(list.get(index))) {
                String textUrl = list.get(index) + "?x-oss-process=image/resize,m_fill,w_960/auto-orient,1/quality,q_70/rounded-corners,r_8/format,jpg";
                ImageHelper.getInstance().displayImage(textUrl, imagesList.get(index));
            }
        }

        // Shown last, after the row is fully built and added.
        appraiseLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Caps the list at four. For more than four, the first four are copied into products.
     * Otherwise products becomes the passed list itself. Either way only references are copied, so
     * the rate reset below writes to the response's own item objects.
     */
    private void showProducts(final List<LifeWarepagNewBean> list) {
        products.clear();
        if (list.size() > 4) {
            for (int index = 0; index < 4; index++) {
                products.add(list.get(index));
            }
        } else {
            products = list;
        }
        for (LifeWarepagNewBean item : products) {
            // Every shown package has its virtual points rate set to 0 before the adapter binds
            // it.
            item.setVirtualPointsRate(0);
        }

        ProductAdapter adapter = new ProductAdapter(R.layout.life_cate_pag_item_ly, products);
        productRecycler.setAdapter(adapter);
        // The listener captures the exact list given to the adapter, so the clicked position
        // indexes the same items, even if the products field is reassigned later.
        final List<LifeWarepagNewBean> shownProducts = products;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductDetailActivity.start(context, shownProducts.get(position).getId());
            }
        });

        // The header is built from the full response list, not the capped one, so the "more" link
        // can tell when more than four packages exist.
        adapter.addHeaderView(createPackageHeader(list));
        productLine.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the package list header. The title depends on the business type. The "more" link is
     * visible only when the list has more than four items.
     */
    private View createPackageHeader(final List<LifeWarepagNewBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.life_package_list_ly, null, false);

        TextView titleTv = view.findViewById(R.id.life_package_name);
        TextView moreTv = view.findViewById(R.id.life_package_more);

        if (businessType == 3) {
            titleTv.setText("");
        } else {
            titleTv.setText("\u5230\u5e97\u6d88\u8d39\u5957\u9910");
        }

        if (list != null && list.size() > 4) {
            moreTv.setText("");
            moreTv.setVisibility(View.VISIBLE);
        } else {
            moreTv.setVisibility(View.GONE);
        }

        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the size again at click time. With four or fewer packages a click shows
                // the at-maximum toast and goes no further.
                if (list.size() <= 4) {
                    ToastUtils.show(context, getString(R.string.common_product_item_ismax_tip));
                    return;
                }
                // Opens the all-goods list with the storefront id, business type, phone and name.
                // All are read from the storefront field when clicked, so they come from whichever
                // detail response set it.
                LifeSfDetailsBean bean = new LifeSfDetailsBean();
                Intent intent = new Intent(context, LifeAllGoodsListActivity.class);
                intent.putExtra("storefront_Id", storefront.getId());
                intent.putExtra("", storefront.getBusinessType());
                bean.setPhone(storefront.getLandline());
                bean.setName(storefront.getStorefrontName());
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caps merchant products at ten. A list of 15 shows its first 10, and a list of 10 or fewer is
     * used as is. The header is the shared likes title layout.
     */
    private void showMerchantProducts(List<LifeWarepagNewBean> list) {
        List<LifeWarepagNewBean> listItems = new ArrayList<>();
        if (list.size() > 10) {
            for (int index = 0; index < 10; index++) {
                listItems.add(list.get(index));
            }
        } else {
            listItems = list;
        }

        ProductAdapter adapter = new ProductAdapter(R.layout.life_cate_pag_item_ly, listItems);
        likeRecycler.setAdapter(adapter);
        final List<LifeWarepagNewBean> shownItems = listItems;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductDetailActivity.start(context, shownItems.get(position).getId());
            }
        });

        adapter.addHeaderView(createLikesTitle());
    }

    /**
     * Each click opens LifeCateDetailActivityV2 with the bean the adapter supplies for that row.
     */
    private void showLikes(List<CateLikesItemNewBean> list) {
        CateLikesAdapter adapter = new CateLikesAdapter(this, list, new ShopItemClickListener() {
            @Override
            public void onItemClick(LifeSfDetailsBean bean) {
                Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
            }
        });
        likeListView.setAdapter(adapter);
        // The title header is added after the adapter and appears above the first like.
        likeListView.addHeaderView(createLikesTitle());
    }

    /**
     * Inflates a new view on each call, because a view can belong to only one parent. Both
     * showLikes and showMerchantProducts use it.
     */
    private View createLikesTitle() {
        return LayoutInflater.from(context).inflate(R.layout.life_linkes_title_ly, null, false);
    }
}
