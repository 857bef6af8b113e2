/*
 * Shows a restaurant storefront's detail screen and drives its ordering, favorite, share and
 * report actions. onCreate reads the storefront bean from the launching intent and binds the
 * views. It then fires four independent ShopApi requests for the header detail, package goods,
 * single goods and reviews, and each callback fills its own section, so sections can appear in any
 * order. The detail response is kept in detailBean, while package taps and the first review are
 * gathered into the shared ticketBean, so several click handlers read state written by other
 * callbacks and check for null first. Single-goods taps feed a pending-payment view that is synced
 * with WaitPayCache on resume and on return from the full goods list, and event-bus handlers open
 * the order screen or continue payment.
 */
package com.calvenor.function.cate.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ActivityStackUtils;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.adapter.JoinPayGoodsAdapter;
import com.calvenor.function.cate.adapter.RecommendGoodsAdapter;
import com.calvenor.function.cate.bean.BoolFlagBean;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.LifeCateWaitPayBean;
import com.calvenor.function.cate.bean.LifeEbToSubmitOrder;
import com.calvenor.function.cate.bean.LifeSfBaseNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeTicketDetailsExtanNewBean;
import com.calvenor.function.cate.bean.LifeWaitPayActBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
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
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.utils.FadeAnimations;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.LifeWaitPayView;
import com.calvenor.widgets.LoadingDialog;
import com.calvenor.widgets.NestedListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects the launching intent to carry a LifeSfDetailsBean under ACT_BEAN_EXTRAS_KEY, because
 * initData and every load method call storefront.getId() without a null check.
 */
public class LifeCateDetailActivityV2 extends AppCompatActivity{
    /**
     * The activity itself, kept so anonymous listeners and HTTP callbacks can pass it wherever a
     * Context is needed; it is set first thing in initData.
     */
    private Context context;
    /**
     * Storefront passed in by the caller; its id keys every request and every wait-pay cache
     * lookup, and the more-link handlers copy the landline phone into it before forwarding it.
     */
    private LifeSfDetailsBean storefront;
    /**
     * Collects the tapped package, storefront fields and the first review from showPraise before
     * it is sent to the ticket detail screen; the same instance is reused, so later taps overwrite
     * earlier fields.
     */
    private LifeTicketDetailsExtanNewBean ticketBean;
    /**
     * Null until the storefront detail request succeeds with a non-null info; the handlers that
     * need landline, location or business type either check it or are only attached after it is
     * set.
     */
    private RspBaseNewBean detailBean;
    /**
     * Threshold for the more link on both goods lists: with 4 or fewer items the link is hidden
     * and its click only shows a toast, while with 5 or more it opens the full list.
     */
    private final int pageSize = 4;
    private ImageView coverImage; // 头部图片
    private TextView coverNameText; // 头部名称
    private RatingBar coverRatingBar; // 头部评分
    private TextView coverPicCountText; // 头部图片数量
    private TextView coverDesText; // 头部描述
    private TextView coverPriceText; // 头部评分数值
    private Button onSaleButton; // 头部优惠买单按钮
    private TextView addressText; // 地址
    private RelativeLayout addressTelLayout; // 地址
    private RelativeLayout telLayout;
    private RelativeLayout rebateLayout; // 返利
    private NestedListView pageList; // 推荐套餐
    private View pageListLine;
    private NestedListView singleList; // 单品列表
    private View singleListLine;
    private LinearLayout appraiseLayout; // 评论布局
    private LinearLayout appraiseContentLayout;
    private View appraiseContentLine;
    private RelativeLayout reviewAllLayout; // 查看所有评论
    private TextView reviewAllText; // 查看所有评论
    private TextView sellTimeText;
    private TextView sellDesText;
    private LinearLayout businessInfoLayout;
    /**
     * Lets onResume skip the wait-pay check on the first resume after onCreate, since initData has
     * just cleared this storefront's pending-payment record.
     */
    private boolean firstResume = true;
    private NestedListView likeList;
    /**
     * Created on the first showLikes call and reused by any later call.
     */
    private CateLikesAdapter likesAdapter;
    private LifeWaitPayView waitPayView; // 待支付
    /**
     * Set from hasFavorites in bindDetail; addFavorite stores the storefront id and removeFavorite
     * resets it to 0, so any nonzero value sends the next collect tap to removal.
     */
    private int favoriteId; // 是否收藏 ==0 未收藏
    private ImageView shareIcon;
    private ImageView collectIcon;
    private ImageView reportIcon;
    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarBelowLayout;
    private LinearLayout merchantBaseInfoLayout;
    private TextView merchantStarText;
    private TextView merchantNameText;
    private Button payOnSaleButton;
    private RatingBar merchantRatingBar;
    private TextView proportionText;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_cate_detail);
        // initData has to run first because initViews' listeners and all four load methods read
        // storefront; the four loads then run independently and do not wait on each other.
        initData();
        initViews();
        loadStorefront(); // 头部
        loadPageList(); // 推荐套餐
        loadSingleList(); // 单品
        loadPraise(); // 评论
    }

    private void initData() {
        context = this;
        EventBusHelper.getInstance().register(this);
        // The cast throws ClassCastException if a different type was stored under this key, and a
        // missing extra leaves storefront null, which fails on the getId call below.
        storefront = (LifeSfDetailsBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // 清除该商家的待支付记录
        WaitPayCache.getInstance().removeWaitPay(LifeCateDetailActivityV2.this,
                1, storefront.getId());
        // Starts empty and is filled piece by piece by showPraise and the package-tap handler.
        ticketBean = new LifeTicketDetailsExtanNewBean(); // 门票详情Bean
    }

    @SuppressWarnings("all")
    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.duoduodo_cate_detail_abl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        assert toolbar != null;
        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If HomeActivity is not in the task, it is started before this screen goes back,
                // so leaving here lands on the home screen instead of exiting; onKeyDown repeats
                // the same rule for the hardware back key.
                if(!ActivityStackUtils.isActivityInStack(context, HomeActivity.class)){
                    startActivity(new Intent(context, HomeActivity.class));
                    onBackPressed();
                }else{
                    onBackPressed();
                }
            }
        });

        shareIcon = (ImageView) findViewById(R.id.share_icon);
        collectIcon = (ImageView) findViewById(R.id.collect_icon);
        reportIcon = (ImageView) findViewById(R.id.report_icon);
        coverImage = (ImageView) findViewById(R.id.life_cate_detail_image);
        coverNameText = (TextView) findViewById(R.id.life_detail_cover_name);
        coverRatingBar = (RatingBar) findViewById(R.id.life_detail_cover_star);
        coverPicCountText = (TextView) findViewById(R.id.life_detail_cover_pic_cnt);
        coverDesText = (TextView) findViewById(R.id.life_detail_cover_des);
        coverPriceText = (TextView) findViewById(R.id.life_detail_cover_tv);
        onSaleButton = (Button) findViewById(R.id.on_sale_btn);
        addressText = (TextView) findViewById(R.id.life_detail_address);
        addressTelLayout = (RelativeLayout) findViewById(R.id.life_detail_address_tel_ly);
        telLayout = (RelativeLayout) findViewById(R.id.life_detail_tel_ly);
        rebateLayout = (RelativeLayout) findViewById(R.id.rebate_rela);
        proportionText = (TextView) findViewById(R.id.tv_proportion); // 返利额度

        pageList = (NestedListView) findViewById(R.id.life_cate_detail_page_list);
        pageListLine = findViewById(R.id.v_page_list_line);
        singleList = (NestedListView) findViewById(R.id.life_cate_detail_single_list);
        singleListLine = findViewById(R.id.v_single_list_line);

        appraiseLayout = (LinearLayout) findViewById(R.id.life_details_appraise_ly);
        appraiseContentLayout = (LinearLayout) findViewById(R.id.life_details_appraise_content_ly);
        appraiseContentLine = findViewById(R.id.v_appraise_content_line);
        reviewAllLayout = (RelativeLayout) findViewById(R.id.life_details_appraise_reviewall_ly);
        reviewAllText = (TextView) findViewById(R.id.life_details_appraise_reviewall_txt);

        // The review section stays hidden until showPraise has both a positive count and at least
        // one review to show.
        appraiseLayout.setVisibility(View.GONE);
        appraiseContentLine.setVisibility(View.GONE);

        sellTimeText = (TextView) findViewById(R.id.life_cate_detail_sell_time);
        sellDesText = (TextView) findViewById(R.id.life_cate_detail_sell_des);
        businessInfoLayout = (LinearLayout) findViewById(R.id.business_info_ll);
        likeList = (NestedListView) findViewById(R.id.life_cate_detail_like_list);
        waitPayView = (LifeWaitPayView) findViewById(R.id.life_cate_details_waitpay_view);
        merchantStarText = (TextView) findViewById(R.id.merchant_detail_star_tv);
        merchantNameText = (TextView) findViewById(R.id.merchant_detail_name_tv);
        payOnSaleButton = (Button) findViewById(R.id.pay_on_sale_btn);
        merchantRatingBar = (RatingBar) findViewById(R.id.merchant_detail_rating_bar);

        toolbarBelowLayout = (RelativeLayout) findViewById(R.id.toolbar_below_layout); // 折叠后显示的标题栏
        merchantBaseInfoLayout = (LinearLayout) findViewById(R.id.merchant_base_info_layout);

        // 获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height comes from the system dimen resource; it stays 0 when that
        // identifier is not found, which leaves the margin unchanged.
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 顶部留出状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarBelowLayout.getLayoutParams();
        // The margin is incremented, not replaced, so this must run only once per inflated layout;
        // for example, a 0 margin and a 24px status bar put the collapsed bar 24px down.
        layoutParams.topMargin += statusBarHeight;
        toolbarBelowLayout.setLayoutParams(layoutParams);

        // Only the two end states change the UI; the listener switches between the large merchant
        // info block and the compact title bar and swaps the icon set.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED: // 展开
                        // Expanded: the compact title bar fades out while the merchant info fades
                        // in, and the back, share, collect and report icons switch to the style
                        // resources used over the open header.
                        FadeAnimations.fadeOut(toolbarBelowLayout, 1000);
                        FadeAnimations.fadeIn(merchantBaseInfoLayout, 1000);
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_nor);
                        shareIcon.setImageResource(R.drawable.life_detail_icon_share_style);
                        collectIcon.setImageResource(R.drawable.life_detail_icon_collect_style);
                        reportIcon.setImageResource(R.drawable.life_detail_icon_report_style);
                        break;
                    case COLLAPSED: // 折叠
                        FadeAnimations.fadeOut(merchantBaseInfoLayout, 1000);
                        // Collapsed: the compact bar fades in over 1 ms, so it appears at once,
                        // while the merchant info takes 1000 ms to fade out; the icons switch to
                        // their black versions.
                        FadeAnimations.fadeIn(toolbarBelowLayout, 1);
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
                        shareIcon.setImageResource(R.mipmap.nav_icon_share_black_nor);
                        collectIcon.setImageResource(R.mipmap.nav_icon_collect_blacck_nor);
                        reportIcon.setImageResource(R.mipmap.nav_icon_report_black_nor);
                        break;
                    // Partly scrolled positions keep whatever the last full state set.
                    case INTERMEDIATE:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // On later resumes, such as returning from another screen, the pending goods are shown
            // again if the cache holds at least one item for this storefront under category 1, the
            // same category that initData cleared.
            LifeCateWaitPayBean lcwpBean = WaitPayCache.getInstance().getWaitPay(
                    context, 1, storefront.getId());
            if (lcwpBean != null && lcwpBean.getList() != null
                    && lcwpBean.getList().size() > 0) {
                // 订单支付
                waitPayView.showGoods(storefront.getId());
            }
        }
    }

    /**
     * 加载头部
     */
    private void loadStorefront(){
        // A null response or a null info leaves the header unbound and detailBean null, so the
        // handlers that check detailBean do nothing.
        ShopApi.getInstance().getStorefrontDetail(this, storefront.getId(),
                new HttpCallback<RspBaseNewBean>() {
                    @Override
                    public void onSuccess(int requestCode,
                                       RspBaseNewBean responseObj) {
                        if(responseObj == null
                                || responseObj.getInfo() == null) {
                            return;
                        }
                        // detailBean is assigned before bindDetail because listeners attached
                        // there, such as collect and address, read it when tapped.
                        detailBean = responseObj;
                        bindDetail(responseObj);
                    }

                    @Override
                    public void onFailure(
                            int httpCode,
                            int errorNo,
                            RspBaseNewBean responseObj,
                            String err) {
                        // Failures go to the shared error handler; the header simply stays
                        // unbound.
                        HttpErrorMessages.handleResponseCode(context, httpCode, errorNo, err);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 加载套餐
     */
    private void loadPageList(){
        // Type 2 matches the pag_type extra that showPageList's more link sends, and
        // loadSingleList uses 1 in both places.
        ShopApi.getInstance().getGoodsList(this, storefront.getId(),
                2, new HttpCallback<RspWarepagNewBean>() {
                    @Override
                    public void onSuccess(int requestCode,
                                       RspWarepagNewBean responseObj) {
                        if(responseObj == null
                                || responseObj.getList() == null
                                || responseObj.getList().size() <= 0){
                            // An empty or missing list hides only the divider line, and failures
                            // leave the section as it is.
                            pageListLine.setVisibility(View.GONE);
                            return;
                        }
                        showPageList(responseObj);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(
                            int httpCode,
                            int errorNo,
                            RspWarepagNewBean responseObj,
                            String err) {
                    }
                });
    }

    /**
     * 推荐套餐
     */
    private void showPageList(RspWarepagNewBean obj) {
        // Repeats the callers' checks, so a null response or an empty list returns before any
        // header is added.
        if (obj == null) {
            return;
        }

        final List<LifeWarepagNewBean> pagList = obj.getList();
        if (pagList == null || pagList.size() <= 0) {
            return;
        }

        // The header is inflated without a parent and added before setAdapter, the order that
        // older ListView versions require for header views.
        View header = LayoutInflater.from(this).inflate(R.layout.life_package_list_ly, null,
                false);
        TextView nameTxt = (TextView) header.findViewById(R.id.life_package_name);
        TextView moreTxt = (TextView) header.findViewById(R.id.life_package_more);
        moreTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This toast branch only fires when the list has 4 or fewer items; with more, the
                // full-list screen opens.
                if (pagList.size() <= pageSize) {
                    ToastUtils.show(context,
                            getString(R.string.cate_sf_pag_item_ismax_tip));
                    return;
                }

                Intent i = new Intent(context, LifeCateGoodsAllList.class);
                i.putExtra("storefront_Id", storefront.getId());
                i.putExtra("pag_type", 2);
                if (detailBean != null && detailBean.getInfo() != null) {
                    // The landline is copied into storefront so the full-list screen, which
                    // receives storefront, has the phone; if the detail has not loaded, the phone
                    // keeps whatever the intent carried.
                    storefront.setPhone(detailBean.getInfo().getLandline());
                }
                i.putExtra("ACT_BEAN_EXTRAS_KEY", storefront);
                // The current pending-payment beans are passed on so the full list continues the
                // same selection, and its result under request code 1001 is handled in
                // onActivityResult.
                i.putExtra("lcwpbean", waitPayView.getmLifeCaeWaitPayBean());
                i.putExtra("lwpabean", waitPayView.getmLifeWaitPayActBean());
                startActivityForResult(i, 1001);
            }
        });
        if (pagList.size() <= pageSize) {
            moreTxt.setVisibility(View.GONE);
        }
        nameTxt.setText(getString(R.string.life_cate_pag_pre));
        moreTxt.setText(getString(R.string.life_more_pag));

        pageList.addHeaderView(header);
        pageList.setAdapter(new RecommendGoodsAdapter(context, pagList, new RecommendGoodsAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // Taps are ignored until the storefront detail arrives, because the landline and
                // location base set below come from detailBean.
                if(detailBean == null){
                    return;
                }
                LifeWarepagNewBean cateDetailsItem = pagList.get(position);
                cateDetailsItem.setSerName(storefront.getName());
                // ticketBean also carries the first review if showPraise ran before this tap; the
                // same object is reused and overwritten on every tap.
                ticketBean.setPagBean(cateDetailsItem);
                ticketBean.setTagId(storefront.getTagId());
                ticketBean.setShopId(storefront.getId());
                ticketBean.setSerName(storefront.getName());
                ticketBean.setPhone(detailBean.getInfo().getLandline());
                ticketBean.setLocationBase(detailBean.getInfo().getRestaurantLocationBase());
                Intent intent = LifeIntentFactory.obtainCateTicketDetailsIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", ticketBean);
                context.startActivity(intent);
            }
        }));

        if (pagList.size() <= 0) {
            pageListLine.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadPageList, but with type 1, and it hides the single-goods divider when the
     * list is empty.
     */
    private void loadSingleList(){
        ShopApi.getInstance().getGoodsList(this, storefront.getId(),
                1, new HttpCallback<RspWarepagNewBean>() {
                    @Override
                    public void onSuccess(int requestCode,
                                       RspWarepagNewBean responseObj) {
                        if(responseObj == null
                                || responseObj.getList() == null
                                || responseObj.getList().size() <= 0){
                            singleListLine.setVisibility(View.GONE);
                            return;
                        }
                        showSingleList(responseObj);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(
                            int httpCode,
                            int errorNo,
                            RspWarepagNewBean responseObj,
                            String err) {
                    }
                });
    }

    /**
     * Builds the single-goods section; unlike packages, a tap does not open a screen but puts the
     * item into the pending-payment view.
     */
    private void showSingleList(RspWarepagNewBean obj) {
        if (obj == null) {
            return;
        }

        final List<LifeWarepagNewBean> pagList = obj.getList();
        if (pagList == null || pagList.size() <= 0) {
            return;
        }

        View header = LayoutInflater.from(this).inflate(R.layout.life_package_list_ly, null,
                false);
        TextView nameTxt = (TextView) header.findViewById(R.id.life_package_name);
        TextView moreTxt = (TextView) header.findViewById(R.id.life_package_more);
        moreTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pagList.size() <= pageSize) {
                    ToastUtils.show(context,
                            getString(R.string.cate_sf_single_item_ismax_tip));
                    return;
                }

                Intent i = new Intent(context, LifeCateGoodsAllList.class);
                i.putExtra("storefront_Id", storefront.getId());
                i.putExtra("pag_type", 1);
                if (detailBean != null && detailBean.getInfo() != null) {
                    storefront.setPhone(detailBean.getInfo().getLandline());
                }
                i.putExtra("ACT_BEAN_EXTRAS_KEY", storefront);
                i.putExtra("lcwpbean", waitPayView.getmLifeCaeWaitPayBean());
                i.putExtra("lwpabean", waitPayView.getmLifeWaitPayActBean());
                startActivityForResult(i, 1001);
            }
        });
        if (pagList.size() <= pageSize) {
            moreTxt.setVisibility(View.GONE);
        }
        nameTxt.setText(getString(R.string.life_cate_single));
        moreTxt.setText(getString(R.string.life_more_dish));

        singleList.addHeaderView(header);
        singleList.setAdapter(new JoinPayGoodsAdapter(context, pagList, new JoinPayGoodsAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                LifeWarepagNewBean cateDetailsItem = pagList.get(position);
                // Builds a pay-action bean from the tapped item under category 1; the goods id
                // string must parse as an int, or Integer.parseInt throws NumberFormatException.
                LifeWaitPayActBean lifeWaitPayActBean = new LifeWaitPayActBean();
                lifeWaitPayActBean.setSerId(storefront.getId());
                lifeWaitPayActBean.setSerName(storefront.getName());
                lifeWaitPayActBean.setPagName(cateDetailsItem.getGoodsName());
                lifeWaitPayActBean.setPagId(Integer.parseInt(cateDetailsItem.getId()));
                lifeWaitPayActBean.setPrice(cateDetailsItem.getPrice());
                lifeWaitPayActBean.setCategory(1);
                // The bean is set before showGoods so that the view displays this item.
                waitPayView.setLifeWaitPayActBean(lifeWaitPayActBean);
                waitPayView.showGoods(storefront.getId());
            }
        }));

        if (pagList.size() <= 0) {
            singleListLine.setVisibility(View.GONE);
        }
    }

    /**
     * 加载评价
     */
    private void loadPraise(){
        // A null response leaves the review section hidden, and failures are ignored.
        ShopApi.getInstance().getPraiseList(this, 1, 1,
                storefront.getId(), 1, new HttpCallback<RspUserPraiseBean>() {
                    @Override
                    public void onSuccess(int requestCode,
                                       RspUserPraiseBean responseObj) {
                        if (responseObj == null) {
                            return;
                        }
                        showPraise(responseObj);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(
                            int httpCode,
                            int errorNo,
                            RspUserPraiseBean responseObj,
                            String err) {
                    }
                });
    }

    // 显示评论
    private void showPraise(RspUserPraiseBean obj) {
        // Fills one review card from the first review; each early return leaves the section
        // hidden, as initViews set it.
        if (obj == null) {
            return;
        }

        // 评论总数
        RspUserPraiseBean.General infoBean = obj.getList2();
        if (infoBean == null || infoBean.getCount() <= 0) {
            return;
        }

        // 评论列表
        List<RspUserPraiseBean.RspUserPraiseItemBean> praiseList = obj.getList();
        if (praiseList == null || praiseList.size() <= 0) {
            return;
        }

        int count = infoBean.getCount();
        // For example, a count of 1 hides the all-reviews row, while a count of 12 shows the
        // formatted text with 12 and makes the row open the critique list for this storefront.
        if (count <= 1) {
            reviewAllLayout.setVisibility(View.GONE);
        } else {
            reviewAllText.setText(getString(R.string.life_review_critique_all, count));
            reviewAllLayout.setVisibility(View.VISIBLE);
            reviewAllLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent commentIntent = LifeIntentFactory.obtainCritiqueIntent();
                    commentIntent.putExtra("ACT_INT_EXTRAS_KEY", storefront.getId());
                    commentIntent.putExtra("class", 1);
                    context.startActivity(commentIntent);
                }
            });
        }

        // Only the first review is shown; it and the count are stored in ticketBean, so the ticket
        // detail screen gets them only if this ran before a package tap.
        final RspUserPraiseBean.RspUserPraiseItemBean childObj = praiseList.get(0);
        // The cast needs getImgUrlList to return an actual ArrayList, which
        // putStringArrayListExtra requires; the four thumbnail listeners capture this list.
        final ArrayList<String> imgSrcList = (ArrayList<String>)childObj.getImgUrlList();
        ticketBean.setBean(childObj);
        ticketBean.setCommentCnt(count);

        View commentlayout =
                LayoutInflater.from(this).inflate(R.layout.life_critique_list_item_ly,
                        null, false);
        // A new card is appended on each call because appraiseContentLayout is not cleared first.
        appraiseContentLayout.addView(commentlayout); // 只展示1条

        CircleImageView praiseAnonymityHead = (CircleImageView) commentlayout
                .findViewById(R.id.life_critique_list_item_head); // 头像
        TextView praiseAnonymityName = (TextView) commentlayout
                .findViewById(R.id.life_critique_list_item_name); // 名称
        RatingBar praiseAnonymityRatingBar = (RatingBar) commentlayout
                .findViewById(R.id.life_critique_list_item_star); // 评分
        TextView praiseAnonymityTime = (TextView) commentlayout
                .findViewById(R.id.life_critique_list_item_date); // 时间
        TextView praiseAnonymityDes = (TextView) commentlayout
                .findViewById(R.id.life_critique_list_item_content); // 内容
        TextView praiseAnonymityTitle = (TextView) commentlayout
                .findViewById(R.id.life_critique_list_item_shopname); // 商家

        LinearLayout commentImageLayout = (LinearLayout) commentlayout
                .findViewById(R.id.life_critique_list_item_pics_ly);
        ImageView logoImage1 = (ImageView) commentlayout
                .findViewById(R.id.life_critique_list_item_icon1);
        // Each thumbnail opens the photo viewer with the full image list and its own start index
        // from 0 to 3, so the fourth slot starts at index 3 even when more images exist.
        logoImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imageIntent = LifeIntentFactory.obtainPhotosViewIntent();
                imageIntent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgSrcList);
                imageIntent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                context.startActivity(imageIntent);
            }
        });
        ImageView logoImage2 = (ImageView) commentlayout
                .findViewById(R.id.life_critique_list_item_icon2);
        logoImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imageIntent = LifeIntentFactory.obtainPhotosViewIntent();
                imageIntent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgSrcList);
                imageIntent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                context.startActivity(imageIntent);
            }
        });
        ImageView logoImage3 = (ImageView) commentlayout
                .findViewById(R.id.life_critique_list_item_icon3);
        logoImage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imageIntent = LifeIntentFactory.obtainPhotosViewIntent();
                imageIntent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgSrcList);
                imageIntent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                context.startActivity(imageIntent);
            }
        });

        ImageView logoImage4 = (ImageView) commentlayout
                .findViewById(R.id.life_critique_list_item_icon4);
        logoImage4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent imageIntent = LifeIntentFactory.obtainPhotosViewIntent();
                imageIntent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imgSrcList);
                imageIntent.putExtra("ACT_INT_EXTRAS_KEY", 3);
                context.startActivity(imageIntent);
            }
        });

        FrameLayout logoImgae4Layout = (FrameLayout) commentlayout
                .findViewById(R.id.life_critique_list_item_icon4_ly);
        TextView logoImage4Text = (TextView) commentlayout
                .findViewById(R.id.life_critique_list_item_pic_cnt);
        CardView card1 = (CardView) commentlayout.findViewById(R.id.card_1);
        CardView card2 = (CardView) commentlayout.findViewById(R.id.card_2);
        CardView card3 = (CardView) commentlayout.findViewById(R.id.card_3);

        // The divider in the item layout is hidden because this card is shown on its own.
        commentlayout.findViewById(R.id.life_critique_list_item_div).setVisibility(
                View.GONE);

        // List positions match the image slots, so the loading loop below can pair image i with
        // slot i.
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(logoImage1);
        imageViews.add(logoImage2);
        imageViews.add(logoImage3);
        imageViews.add(logoImage4);

        // 显示头像
        if (!TextUtils.isEmpty(childObj.getFaceUrl())) {

            // The default head image shows while loading, for an empty URI and on failure, and
            // results are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.life_default_head_01)
                    .showImageForEmptyUri(R.mipmap.life_default_head_01)
                    .showImageOnFail(R.mipmap.life_default_head_01).cacheInMemory(true).cacheOnDisk(true)
                    .build();

            // A resize, orientation, quality and format query string is appended so that a
            // scaled-down avatar is requested instead of the full image.
            String headImgSrc = childObj.getFaceUrl()
                    + "?x-oss-process=image/resize,w_360/"
                    + "auto-orient,1/quality,q_70/format,jpg";
            ImageHelper.getInstance().displayImageWithOptions(headImgSrc, praiseAnonymityHead, options);
        } else {
            praiseAnonymityHead.setImageResource(R.mipmap.life_default_head_01);
        }

        if (!TextUtils.isEmpty(childObj.getNickName())) {
            praiseAnonymityName.setText(childObj.getNickName());
        } else {
            praiseAnonymityName.setText(context
                    .getString(R.string.life_critique_ncriti_anonymity_name));
        }

        // Rounds the score down to the nearest half step: 4.7 becomes 4.5, 4.3 becomes 4, and 4.5
        // stays 4.5.
        float starSize = childObj.getStars();
        starSize = (starSize - (int) starSize < 0.5) ? (int) starSize
                : (float) ((int) starSize + 0.5);
        praiseAnonymityRatingBar.setRating(starSize);

        if (childObj.getCreateAt() != null) {
            long createAtTimeStamp = childObj.getCreateAt().getTime();
            // Reviews from today are formatted with an empty pattern passed to
            // DateUtils.formatTime, and older ones with the full date and minute.
            if (DateUtils.isToday(createAtTimeStamp)) {
                praiseAnonymityTime.setText(DateUtils.formatTime(createAtTimeStamp, ""));
            } else {
                praiseAnonymityTime.setText(DateUtils.formatTime(createAtTimeStamp, "yyyy-MM-dd HH:mm"));
            }
        } else {
            praiseAnonymityTime.setText("");
        }

        if (!TextUtils.isEmpty(childObj.getContent())) {
            praiseAnonymityDes.setText(childObj.getContent());
        } else {
            praiseAnonymityDes.setText("");
        }

        praiseAnonymityTitle.setVisibility(View.GONE);

        // 显示评论图片
        Resources res = context.getResources();
        // Slots by image count: 0 hides the strip; 1 to 3 show that many thumbnails and cards,
        // with a height dimen per count; 4 shows all four without the counter; more than 4 shows
        // four and puts the total on the last, so 7 images show four slots and the text 7.
        List<String> images = childObj.getImgUrlList(); // 图片列表
        if (images.size() <= 0) {
            commentImageLayout.setVisibility(View.GONE);
        } else if (images.size() <= 1) {
            commentImageLayout.setVisibility(View.VISIBLE);
            logoImage1.setVisibility(View.VISIBLE);
            logoImage2.setVisibility(View.GONE);
            logoImage3.setVisibility(View.GONE);
            logoImgae4Layout.setVisibility(View.GONE);

            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.GONE);
            card3.setVisibility(View.GONE);

            float height = res
                    .getDimension(R.dimen.life_critique_item_pic_height_cnt1);
            ViewGroup.LayoutParams params = commentImageLayout.getLayoutParams();
            // A width of -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
            params.width = (int) -1;
            params.height = (int) height;

            commentImageLayout.setLayoutParams(params);
        } else if (images.size() <= 2) {
            commentImageLayout.setVisibility(View.VISIBLE);
            logoImage1.setVisibility(View.VISIBLE);
            logoImage2.setVisibility(View.VISIBLE);
            logoImage3.setVisibility(View.GONE);
            logoImgae4Layout.setVisibility(View.GONE);

            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.GONE);

            float height = res
                    .getDimension(R.dimen.life_critique_item_pic_height_cnt2);
            ViewGroup.LayoutParams params = commentImageLayout.getLayoutParams();
            params.width = (int) -1;
            params.height = (int) height;
            commentImageLayout.setLayoutParams(params);
        } else if (images.size() <= 3) {
            commentImageLayout.setVisibility(View.VISIBLE);
            logoImage1.setVisibility(View.VISIBLE);
            logoImage2.setVisibility(View.VISIBLE);
            logoImage3.setVisibility(View.VISIBLE);
            logoImgae4Layout.setVisibility(View.GONE);

            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);

            float height = res
                    .getDimension(R.dimen.life_critique_item_pic_height_cnt3);
            ViewGroup.LayoutParams params = commentImageLayout.getLayoutParams();
            params.width = (int) -1;
            params.height = (int) height;
            commentImageLayout.setLayoutParams(params);
        } else if (images.size() <= 4) {
            commentImageLayout.setVisibility(View.VISIBLE);
            logoImage1.setVisibility(View.VISIBLE);
            logoImage2.setVisibility(View.VISIBLE);
            logoImage3.setVisibility(View.VISIBLE);
            logoImage4.setVisibility(View.VISIBLE);
            logoImgae4Layout.setVisibility(View.VISIBLE);
            logoImage4Text.setVisibility(View.GONE);

            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);

            float height = res
                    .getDimension(R.dimen.life_critique_item_pic_height_cnt4);
            ViewGroup.LayoutParams params = commentImageLayout.getLayoutParams();
            params.width = (int) -1;
            params.height = (int) height;
            commentImageLayout.setLayoutParams(params);
        } else {
            commentImageLayout.setVisibility(View.VISIBLE);
            logoImage1.setVisibility(View.VISIBLE);
            logoImage2.setVisibility(View.VISIBLE);
            logoImage3.setVisibility(View.VISIBLE);
            logoImage4.setVisibility(View.VISIBLE);
            logoImgae4Layout.setVisibility(View.VISIBLE);
            logoImage4Text.setVisibility(View.VISIBLE);

            float height = res
                    .getDimension(R.dimen.life_critique_item_pic_height_cnt4);
            ViewGroup.LayoutParams params = commentImageLayout.getLayoutParams();
            params.width = (int) -1;
            params.height = (int) height;
            commentImageLayout.setLayoutParams(params);

            logoImage4Text.setText(String.valueOf(images.size()));
        }

        // Loads at most four thumbnails: 2 images fill slots 0 and 1, 9 images fill slots 0 to 3,
        // and an empty URL leaves its slot without a loaded image.
        int availabeImages = images.size() < 4 ? images.size() : 4;
        for (int i = 0; i < availabeImages; i++) {
            if (!TextUtils.isEmpty(images.get(i))) {
                // Each thumbnail URL asks for a 200 by 200 fill crop with rounded corners in PNG
                // format.
                String imageSrc = images.get(i)
                        + "?x-oss-process=image/resize,m_fill,h_200,w_200/"
                        + "rounded-corners,r_8/format,png";
                ImageHelper.getInstance().displayImage(imageSrc, imageViews.get(i));
            }
        }

        // The section becomes visible only after the card is fully bound.
        appraiseLayout.setVisibility(View.VISIBLE);
        appraiseContentLine.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定数据
     */
    private void bindDetail(RspBaseNewBean spoBean) {
        // Callers only pass responses whose getInfo is non-null, which loadStorefront checks
        // before calling this.
        favoriteId = spoBean.getInfo().getHasFavorites();
        // Only the value 1 switches the icon to selected, while the collect tap treats any nonzero
        // favoriteId as already favorited.
        if(1 == spoBean.getInfo().getHasFavorites()){
            collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
        }

        bindHeader(spoBean.getInfo());
        bindAddressAndPhone(spoBean.getInfo());

        if(spoBean.getInfo().getVirtualPointsRate() > 0){
            // The rate is converted to a whole percentage through its decimal string, which avoids
            // binary double error: 0.05 gives "0.05", which becomes 5, and 0.125 becomes 12
            // because intValue truncates 12.5.
            int proportion = new BigDecimal(String.valueOf(spoBean.getInfo().getVirtualPointsRate())).movePointRight(2).intValue();
            proportionText.setText(getResources().getString(R.string.whole_store_consumption)+"[" + proportion + "");
            rebateLayout.setVisibility(View.VISIBLE);
            rebateLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebLauncher.openWebPage(context, true,
                            null, "");
                }
            });
        }else {
            rebateLayout.setVisibility(View.GONE);
        }

        bindBusinessInfo(spoBean.getInfo());
        // The recommendation list is only bound when the response carries at least one item.
        if(spoBean.getList() != null && spoBean.getList().size() > 0) {
            showLikes(spoBean.getList());
        }
    }

    /**
     * 展示猜你喜欢
     */
    private void showLikes(List<CateLikesItemNewBean> list) {
        // The adapter is built once and reused; tapping a recommendation opens a new instance of
        // this activity only when its businessType is 1, and other types are ignored.
        if (likesAdapter == null) {
            likesAdapter = new CateLikesAdapter(LifeCateDetailActivityV2.this, list, new ShopItemClickListener() {
                @Override
                public void onItemClick(LifeSfDetailsBean sfd) {
                    if (1 == sfd.getBusinessType()) {
                        Intent intent = new Intent(LifeCateDetailActivityV2.this, LifeCateDetailActivityV2.class);
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", sfd);
                        context.startActivity(intent);
                    }
                }
            });
        }
        likeList.setAdapter(likesAdapter);
        View header = LayoutInflater.from(this).inflate(R.layout.life_linkes_title_ly, null,
                false);
        // The title header is added on each call to showLikes.
        likeList.addHeaderView(header);
    }

    @SuppressLint("")
    private void bindHeader(final LifeSfBaseNewBean header) {
        if(header.getCoversImage() != null && ! TextUtils.isEmpty(header.getCoversImage().getImgUri())) {
            // The cover URL gets a width-960 JPEG transform suffix; no image is requested when the
            // URI is empty or the cover is null.
            String imgUrl = header.getCoversImage().getImgUri()
                    + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg";
            ImageHelper.getInstance().displayImage(imgUrl, coverImage);
        }

        if(!TextUtils.isEmpty(header.getStorefrontName())){
            // The name goes to both the expanded cover and the compact merchant bar, so both
            // headers match.
            coverNameText.setText(header.getStorefrontName());
            merchantNameText.setText(header.getStorefrontName());
        }

        if(!TextUtils.isEmpty(header.getShortDescription())){
            coverDesText.setText(header.getShortDescription());
        }

        // 头部评分
        if(header.getRestaurantSituationBase() != null){
            // Uses the same half-step rounding as review stars, so 3.8 becomes 3.5; that value
            // feeds both rating bars and both score texts.
            float starSize = header.getRestaurantSituationBase().getStars();
            starSize = (starSize - (int) starSize < 0.5) ? (int) starSize
                    : (float) ((int) starSize + 0.5);
            coverRatingBar.setRating(starSize);
            merchantRatingBar.setRating(starSize);
            coverPriceText.setText(starSize + "");
            merchantStarText.setText(String.valueOf(starSize));
        }

        // For example, a count of 12 shows 12 followed by the unit string; a tap opens the gallery
        // for this storefront with tagId 1 and photo category 0.
        if(header.getPhotoCount() > 0){
            coverPicCountText.setVisibility(View.VISIBLE);
            coverPicCountText.setText(String.valueOf(header.getPhotoCount()) + getString(R.string.life_pic_util));
            coverPicCountText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifePhotosActBean lpab = new LifePhotosActBean();
                    lpab.setShopId(storefront.getId());
                    lpab.setTagId(1);
                    lpab.setPhotoCategory(0);

                    Intent photosIntent = LifeIntentFactory.obtainPhotosIntent();
                    photosIntent.putExtra("ACT_BEAN_EXTRAS_KEY", lpab);
                    startActivity(photosIntent);
                }
            });
        }else {
            coverPicCountText.setVisibility(View.GONE);
        }

        // Both pay buttons, on the expanded header and the compact bar, follow one rule: a user
        // who is not logged in is sent to login, otherwise preferential pay opens with this header
        // bean.
        onSaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                } else {
                    PreferentialPayActivity.start(context, header);
                }
            }
        });

        payOnSaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                } else {
                    PreferentialPayActivity.start(context, header);
                }
            }
        });

        // 分享
        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share reads detailBean rather than the header parameter and does nothing until
                // the detail has loaded; a null cover passes a null image URI.
                if(detailBean == null || detailBean.getInfo() == null){
                    return;
                }

                LifeSfBaseNewBean lbb = detailBean.getInfo();
                String shopId = "" + String.valueOf(lbb.getId());
                AppNavigator.shareLife(LifeCateDetailActivityV2.this, lbb.getStorefrontName(),
                        lbb.getShortDescription(), lbb.getCoversImage() == null ? null : lbb.getCoversImage().getImgUri(), shopId);
            }
        });

        // Login is required; a favoriteId of 0 adds and anything else removes, and the state only
        // flips in the success callbacks, so taps before a response send the same request again.
        collectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                } else {
                    if(favoriteId == 0){
                        addFavorite();
                    }else{
                        removeFavorite();
                    }
                }
            }
        });

        // 举报
        reportIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }

                LifeReportBean reportBean = new LifeReportBean();
                reportBean.setStorefrontId(storefront.getId());
                reportBean.setStorefrontName(storefront.getName());
                // The address is added only when the detail and its location base exist, and
                // getInfo is taken as non-null once detailBean is set, which loadStorefront
                // ensures.
                if(detailBean != null && detailBean.getInfo().getRestaurantLocationBase() != null){
                    reportBean.setStorefrontAddress(detailBean.getInfo().getRestaurantLocationBase().getAddress());
                }
                Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", reportBean);
                context.startActivity(intent);
            }
        });
    }

    // 收藏
    private void addFavorite(){
        // Only reachable from the collect listener, which bindHeader attaches after loadStorefront
        // has set detailBean, so the business type can be read from it here.
        ShopApi.getInstance().submitFavorite(context, detailBean.getInfo().getBusinessType(),
                storefront.getId(), 1, new HttpCallback<RspSubmitFavoriteBean>() {
            @Override
            public void onSuccess(int requestCode,
                               RspSubmitFavoriteBean responseObj) {
                ToastUtils.show(LifeCateDetailActivityV2.this, getString(R.string.life_favorites_submint_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
                // favoriteId now holds the storefront id instead of 0, so the next collect tap
                // goes to removeFavorite.
                favoriteId = storefront.getId();
                // Records a BusinessFavor analytics event through MobclickAgent after a successful
                // add.
                MobclickAgent.onEvent(context, "BusinessFavor");
            }

            @Override
            public void onFinish() {
                // Dismisses the shared loading dialog whatever the outcome.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int httpCode, int errorNo,
                               RspSubmitFavoriteBean responseObj, String err) {
                HttpErrorMessages.handleResponseCode(context, httpCode, errorNo, err);
            }
        });

    }

    // 取消收藏
    private void removeFavorite(){
        // The id is sent as a string; on success the icon returns to normal and favoriteId becomes
        // 0, so the next tap adds again, while failures leave favoriteId unchanged.
        ShopApi.getInstance().cancelFavorite(context,
                String.valueOf(storefront.getId()), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int requestCode, Object responseObj) {
                ToastUtils.show(LifeCateDetailActivityV2.this, getString(R.string.life_favorites_cancel_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_nor);
                favoriteId = 0;
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int httpCode, int errorNo,
                               Object responseObj, String err) {
                HttpErrorMessages.handleResponseCode(context, httpCode, errorNo, err);
            }
        });
    }

    // 显示地址和电话
    private void bindAddressAndPhone(LifeSfBaseNewBean bean) {
        // Without a location base this returns early, so neither the address listener nor the
        // phone listener is attached.
        if(bean == null || bean.getRestaurantLocationBase() == null){
            return;
        }

        if(TextUtils.isEmpty(bean.getRestaurantLocationBase().getAddress())){
            addressTelLayout.setVisibility(View.GONE);
        }else {
            addressText.setText(bean.getRestaurantLocationBase().getAddress());
            addressTelLayout.setVisibility(View.VISIBLE);
        }

        addressTelLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Coordinates are read again from detailBean at tap time and parsed by
                // parseCoordinate, so a missing latitude or longitude becomes 0.
                AppNavigator.showMapChooser(context,
                        parseCoordinate(detailBean.getInfo().getRestaurantLocationBase().getLatitude()),
                        parseCoordinate(detailBean.getInfo().getRestaurantLocationBase().getLongitude()),
                        detailBean.getInfo().getStorefrontName());
            }

        });

        telLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The phone number is the landline from the loaded detail; taps before the detail
                // loads do nothing.
                if(detailBean == null || detailBean.getInfo() == null){
                    return;
                }
                LifeIntentFactory.dialPhone(context, detailBean.getInfo().getLandline());
            }

        });
    }

    // 解析经纬度
    public double parseCoordinate(String val) {
        // "30.25" gives 30.25, null or empty gives 0, and non-numeric text throws
        // NumberFormatException.
        return val != null && !TextUtils.isEmpty(val) ? Double.parseDouble(val)
                : 0;
    }


    // 显示营业信息
    private void bindBusinessInfo(LifeSfBaseNewBean header) {
        // Empty values keep whatever text the layout already has, and the layout is shown whenever
        // header is non-null, even if both fields are empty.
        if(header == null){
            return;
        }
        if(!TextUtils.isEmpty(header.getOpenTime())){
            sellTimeText.setText(header.getOpenTime());
        }

        if(!TextUtils.isEmpty(header.getDetailDescription())){
            sellDesText.setText(header.getDetailDescription());
        }

        businessInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called through the event bus this activity registers with in initData; login is required,
     * and the event bean is forwarded to the submit-order screen along with the integer extras set
     * below.
     */
    public void onEventMainThread(LifeEbToSubmitOrder eb) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            LifeIntentFactory.startLoginActivity(context);
            return;
        }

        Intent ticketOrder = new Intent(context,
                LifeSubmitOrderActivity.class);
        ticketOrder.putExtra("ACT_INT_EXTRAS_KEY",
                1);
        ticketOrder.putExtra("ACT_BEAN_EXTRAS_KEY", eb);
        ticketOrder.putExtra("ACT_BEAN_EXTRAS_KEY_U",
                1);
        startActivity(ticketOrder);
    }

    // 标志为真且待支付视图可见时继续支付流程
    public void onEventMainThread(BoolFlagBean mflag) {
        if(mflag.getFlag() && waitPayView.getVisibility() == View.VISIBLE) {
            waitPayView.continuePay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the full goods list started with request code 1001 that returns result
        // 1001; data must then be non-null because both branches read its extras.
        if (requestCode == 1001
                && resultCode == 1001) {
            LifeCateWaitPayBean lcwpBean = WaitPayCache.getInstance().getWaitPay(
                    context, 1, storefront.getId());
            // If the cache still holds items for this storefront, both returned beans are restored
            // and shown; otherwise the view is reset and only the returned pay bean is kept.
            if (lcwpBean != null && lcwpBean.getList() != null
                    && lcwpBean.getList().size() > 0) {
                waitPayView
                        .setLifeWaitPayActBean((LifeWaitPayActBean) data
                                .getSerializableExtra("lwpabean"));
                waitPayView.setPayBean((LifeCateWaitPayBean) data
                        .getSerializableExtra("lcwpbean"));
                waitPayView.showGoods(storefront.getId());
            } else {
                waitPayView.reset();
                waitPayView.setPayBean((LifeCateWaitPayBean) data
                        .getSerializableExtra("lcwpbean"));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the back key, so the default handling does not run on top of
        // this onBackPressed call; the home-screen rule matches the toolbar's navigation click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!ActivityStackUtils.isActivityInStack(context, HomeActivity.class)){
                startActivity(new Intent(context, HomeActivity.class));
                onBackPressed();
            }else{
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBusHelper.getInstance().unregister(this);
    }
}
