/*
 * Builds the home screen and fills it from several independent HTTP requests. initViews runs in a
 * fixed order: it captures the context, reads preferences, binds views, creates the lists and
 * adapters, then starts loading. loadAll starts the requests for banner ads, business types and
 * home content at once. Each callback shows or hides only its own section, and the loading overlay
 * is cleared by whichever banner callback reaches hideLoading first. The fragment registers with
 * the event bus in onCreate, so location changes can relabel the city and reload everything, and
 * notification events show the message dot.
 */
package com.calvenor.function.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.PrefUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.HomeCateLikesItemNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.activity.LifeSystemNotificationActivity;
import com.calvenor.function.common.adapter.HomeBusinessAdapter;
import com.calvenor.function.common.adapter.HomeGuessLikesAdapter;
import com.calvenor.function.common.adapter.LifeBannerAdapter;
import com.calvenor.function.common.adapter.GuessLikesAdapter;
import com.calvenor.function.common.adapter.LifepromotionAdapter;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.bean.LifeBannerBean;
import com.calvenor.function.common.bean.LifeGuessLikesGoodsBean;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.function.common.bean.LifepromotionActivityBean;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.home.bean.RspHomeBean;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;
import com.calvenor.utils.ListUtils;
import com.calvenor.widgets.BroadcastView.MyTextSwitcher;
import com.calvenor.widgets.CircleIndicator;
import com.calvenor.widgets.DragFloatActionButton;
import com.calvenor.widgets.MyScrollView;
import com.calvenor.widgets.NestedListView;
import com.calvenor.widgets.banner.BannerView;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.c;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面
 */
public class HomeFragment2 extends BaseFragment {

    private h refreshLayout;
    private MyScrollView scrollView;
    private BannerView banner;
    private BannerView businessBanner;
    private TextView addressText;
    private View titleBar;
    private ImageView addressIcon;
    private ImageView scanIcon;
    private ImageView msgIcon;
    //广播
    private View broadcastLayout;
    private MyTextSwitcher broadcastSwitcher;
    //首页推荐位
    private ImageView recommendImage;
    //推荐位
    private View recommendLayout;
    private DragFloatActionButton suspendButton;
    private GridView recommendGrid;
    private RelativeLayout rootLayout;
    private CircleIndicator bannerIndicator;
    private CircleIndicator businessIndicator;

    private CircleIndicator banner2Indicator;
    private View msgLayout;
    private ImageView msgRedIcon;
    /**
     * Last value seen of the "life_location_type" preference. It is seeded in initStatusBarHeight
     * and refreshed at the end of each location event, and onEventMainThread compares against it
     * to decide whether to reload.
     */
    private int locationType;
    //底部猜你喜欢
    private ProgressLayout progressLayout;
    private ListView cateList;
    //美食Adapter
    private HomeGuessLikesAdapter guessLikesAdapter;

    private ListView ginshopList;
    private ListView goodsModelList;
    private NestedListView goodsList;

    private FrameLayout bannerLayout;
    private View bannerLayout2;
    private BannerView banner2;

    /**
     * Pixel height of the status bar, or -1 when the reflective lookup in initStatusBarHeight
     * fails.
     */
    private int statusBarHeight;

    //bannerList
    private List<LifeBannerBean> bannerItems;
    /**
     * Each element is one page of at most 8 business types built by setBusinessTypes, not one type
     * per element.
     */
    private List<RspBusinessTypeBean> businessTypes;

    private LifeBannerAdapter bannerAdapter;
    private HomeBusinessAdapter businessAdapter;
    //banner2List
    private List<LifeBannerBean> banner2Items;
    private LifeBannerAdapter banner2Adapter;
    private ArrayList<HotelListItemBean> hotelItems;

    private boolean isFirst = true;
    /**
     * True from onCreate/initViews until onDestroyView. requestHome's success callback returns
     * early when it is false, so a late response does not write into a destroyed view hierarchy.
     */
    private boolean mActive;

    /**
     * Assigned in initViews before anything else runs; every listener and callback that uses it
     * depends on initViews having run first.
     */
    private Context mContext;

    /**
     * Registering here and unregistering in onDestroy keeps event delivery alive across view
     * recreation, so event handlers can run while views are not bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActive = true;
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home2_ly;
    }

    /**
     * 初始化布局和事件
     */
    @Override
    public void initViews(View rootView) {
        mContext = getActivity();
        mActive = true;
        initPlaceholder();
        initStatusBarHeight();
        bindViews(rootView);
        initData();
        loadAll();
    }

    private void bindViews(View v) {
        refreshLayout = (h) v.findViewById(R.id.refreshLayout);
        scrollView = (MyScrollView) v.findViewById(R.id.home_scroll_ly);
        banner = (BannerView) v.findViewById(R.id.life_banner_viewpager);
        businessBanner = (BannerView) v.findViewById(R.id.home_business_viewpager);
        addressText = (TextView) v.findViewById(R.id.home_title_address);
        addressIcon = (ImageView) v.findViewById(R.id.iv_home_title_address);
        msgIcon = (ImageView) v.findViewById(R.id.home_title_msg_icon);
        msgRedIcon = (ImageView) v.findViewById(R.id.home_title_msg_red_icon);

        // Passes the label currently shown as the "city" extra. That label may be the unknown-city
        // fallback string set in initData rather than a real city.
        addressText.setOnClickListener(view -> {
            Intent intent = LifeIntentFactory.obtainCityPickerIntent();
            String city = addressText.getText().toString();
            intent.putExtra("city", city);
            startActivity(intent);
        });
        //广播
        broadcastLayout = v.findViewById(R.id.home_broadcast_ly);
        broadcastSwitcher = (MyTextSwitcher) v.findViewById(R.id.home_cate_broadcast_TextSwitcher);
        recommendImage = (ImageView) v.findViewById(R.id.home_cate_recommend_item_img);
        recommendLayout = v.findViewById(R.id.home_cate_recommend_item_ly);
        suspendButton = (DragFloatActionButton) v.findViewById(R.id.life_home_suspend_button);
        recommendGrid = (GridView) v.findViewById(R.id.home_cate_recommend_gv);
        rootLayout = (RelativeLayout) v.findViewById(R.id.rela);
        RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.home_title_search_ly);
        scanIcon = (ImageView) v.findViewById(R.id.home_title_scan_icon);
        msgLayout = v.findViewById(R.id.home_title_msg_ly);
        msgLayout.setVisibility(View.VISIBLE);
        scanIcon.setVisibility(View.VISIBLE);
        scanIcon.setOnClickListener(view -> {
            startActivity(LifeIntentFactory.obtainLifeScanIntent());
        });
        msgLayout.setOnClickListener(view -> {
            // Opening notifications requires a session; otherwise the login screen is started and
            // the notification screen is not opened.
            if (!UserSessionManager.getInstance().isLoggedIn(getActivity())) {
                LifeIntentFactory.startLoginActivity(getActivity());
                return;
            }
            startActivity(new Intent(mContext, LifeSystemNotificationActivity.class));
        });
        searchLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LifeSearchActivityV2.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            // The red message dot is hidden after the search screen is started from this click.
            msgRedIcon.setVisibility(View.GONE);
        });
        progressLayout = (ProgressLayout) v.findViewById(R.id.life_list_progress);
        bannerLayout = (FrameLayout) v.findViewById(R.id.life_banner_ly);
        bannerLayout2 = v.findViewById(R.id.life_banner_ly2);
        titleBar = v.findViewById(R.id.home_titlebar_ly);
        // The title background is forced fully opaque (alpha 255), and the icons below switch to
        // their black variants to match it.
        titleBar.getBackground().setAlpha(255);
        scanIcon.setImageResource(R.mipmap.nav_icon_scan_black_nor);
        addressIcon.setImageResource(R.mipmap.nav_icon_arrow_black);
        msgIcon.setBackgroundResource(R.mipmap.nav_icon_message_black_nor);
        msgLayout.setVisibility(View.VISIBLE);
        addressText.setTextColor(mContext.getResources().getColor(R.color.life_them_t1_col));
        refreshLayout.i(false);
        // This callback reissues the same three requests as loadAll but does not call showLoading,
        // so the progress overlay is not shown again.
        refreshLayout.b(new c() {
            @Override
            public void b(h refreshLayout) {
                //刷新banner数据
                requestBanners();
                //刷新首页数据
                requestHome();
                requestBusinessTypes();
            }
        });
        bannerIndicator = (CircleIndicator) v.findViewById(R.id.life_banner_indicator);
        businessIndicator = (CircleIndicator) v.findViewById(R.id.home_business_indicator);
        banner2Indicator = (CircleIndicator) v.findViewById(R.id.life_banner_indicator2);
        // The scroll view takes focus before its children and requests focus on every touch. The
        // listener returns false, so the touch still goes on to normal scrolling. onResume repeats
        // this setup.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener((view, event) -> {
            view.requestFocusFromTouch();
            return false;
        });
        // Both banner containers start hidden and become visible only when their request returns a
        // non-empty list.
        bannerLayout.setVisibility(View.GONE);
        banner2 = (BannerView) v.findViewById(R.id.life_banner_viewpager2);
        bannerLayout2.setVisibility(View.GONE);
        cateList = (ListView) v.findViewById(R.id.home_cate_list);
        //品牌馆
        ginshopList = (ListView) v.findViewById(R.id.home_ginshop_list);
        //product model
        goodsModelList = (ListView) v.findViewById(R.id.home_goods_model_list);
        goodsList = (NestedListView) v.findViewById(R.id.home_goods_list);
        scrollView.setScrollY(0);


    }

    private void initPlaceholder() {

    }

    /**
     * Besides resolving the status bar height, this seeds locationType from preferences, which is
     * why mContext must already be set.
     */
    private void initStatusBarHeight() {
        locationType = PrefUtils.getInstance().getInt(mContext, "life_location_type");
        statusBarHeight = -1;
        try {
            // Loads the platform's internal dimen resource class, reads its status_bar_height
            // resource id, and converts that id to pixels. Any failure, such as a missing class or
            // field, is caught and leaves statusBarHeight at -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String city = UserPrefs.getInstance().getLocationCity(getActivity());
        // TextUtils.isEmpty covers both null and "", so either one shows the unknown-city string.
        addressText.setText(TextUtils.isEmpty(city) ? getString(R.string.life_nokonw_city) : city);
        bannerItems = new ArrayList<>();
        banner2Items = new ArrayList<>();
        businessTypes = new ArrayList<>();
        // The adapters exist before any request is sent, so callbacks can update them regardless
        // of arrival order.
        bannerAdapter = new LifeBannerAdapter(getActivity());
        banner2Adapter = new LifeBannerAdapter(getActivity());
        businessAdapter = new HomeBusinessAdapter(getActivity());
        hotelItems = new ArrayList<>();
    }


    /**
     * The overlay is shown first, and the three requests then run asynchronously with no defined
     * order of completion. requestHome never hides the overlay; banner callbacks do.
     */
    private void loadAll() {
        showLoading();
        requestBanners();
        requestHome();
        requestBusinessTypes();
    }


    /**
     * Sends four ad requests that differ only in their numeric code. 1004 fills the main banner,
     * 1008 fills the single recommend image, 1005 fills the second banner, and 1000 is only
     * written to CateHomeCache without being displayed here.
     */
    private void requestBanners() {
        ShopApi.getInstance().getBannerAds(getActivity(), 1004, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int stateCode, RspBannerBean response) {
                // A null response, a null list and an empty list all take the hide branch.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    setBanners(response);
                    hideLoading();
                } else {
                    hideBanner();
                }
            }

            @Override
            public void onFailure(int stateCode, int errorNo, RspBannerBean response, String strMsg) {
                // Failure hides the main banner. This request has an empty onFinish, so on failure
                // it does not clear the overlay.
                hideBanner();
            }

            @Override
            public void onFinish() {

            }
        });
        ShopApi.getInstance().getBannerAds(getActivity(), 1008, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int stateCode, RspBannerBean response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    // Only the first item is used; any further items in the list are ignored.
                    LifeBannerBean bannerBean = response.getList().get(0);
                    // Appends a query string of resize, orientation, quality, rounded-corner and
                    // format parameters to the image URI before loading it into recommendImage.
                    ImageHelper.getInstance().displayImage(
                            bannerBean.getImgUri() +
                                    "?x-oss-process=image/resize,m_fill,w_960/auto-orient,1/quality,q_70/rounded-corners,r_8/format,jpg"
                            , recommendImage);
                    // The listener captures this bannerBean. A later response replaces the
                    // listener, so a click always dispatches the most recently loaded item's
                    // action and then logs an analytics event.
                    recommendImage.setOnClickListener(v -> {
                        AppNavigator.dispatchAction(mContext, bannerBean.getActionType(), bannerBean.getAction(), bannerBean.getTitle());
                        MobclickAgent.onEvent(mContext, "BannerAdvertisement");
                    });
                    recommendLayout.setVisibility(View.VISIBLE);
                    hideLoading();
                } else {
                    hideRecommend();
                }
            }

            // On failure the recommend section keeps whatever visibility it had; onFinish still
            // clears the overlay.
            @Override
            public void onFailure(int stateCode, int errorNo, RspBannerBean response, String strMsg) {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
        ShopApi.getInstance().getBannerAds(getActivity(), 1005, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int stateCode, RspBannerBean response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    setBanner2(response);
                    hideLoading();
                } else {
                    hideBanner2();
                }
            }

            @Override
            public void onFailure(int stateCode, int errorNo, RspBannerBean response, String strMsg) {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

        ShopApi.getInstance().getBannerAds(getActivity(), 1000, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int stateCode, RspBannerBean response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    // The cache entry is keyed by the same code that was requested, and it is only
                    // overwritten when the list is non-empty.
                    CateHomeCache.getInstance().saveBanner(mContext, 1000, response);
                }
            }

            @Override
            public void onFailure(int stateCode, int errorNo, RspBannerBean response, String strMsg) {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

    }

    /**
     * 生活_服务模块_业态展示
     */
    private void requestBusinessTypes() {
        // On a non-empty result the response is cached and then paginated into pages. An empty
        // result or a failure leaves the previously shown pages unchanged.
        ShopApi.getInstance().getAllBusinessTypes(mContext, new HttpCallback<RspBusinessTypeBean>() {
            @Override
            public void onSuccess(int stateCode, RspBusinessTypeBean response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    CateHomeCache.getInstance().saveBusinessType(mContext, response);
                    setBusinessTypes(response);
                }
            }

            @Override
            public void onFailure(int stateCode, int errorNo, RspBusinessTypeBean response, String strMsg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 运营活动、猜你喜欢数据
     */
    private void requestHome() {
        ShopApi.getInstance().getHomePrompts(getActivity(), new HttpCallback<RspHomeBean>() {
            @Override
            public void onSuccess(int stateCode, RspHomeBean response) {
                // Guards against responses that arrive after onDestroyView. The banner requests
                // have no such guard.
                if (!mActive) return;

                // A missing response or missing info shows the error overlay, and every section
                // keeps its previous content.
                if (null == response || response.getInfo() == null) {
                    showLoadError();
                    return;
                }

                RspHomeBean.HomeBean dateBean = response.getInfo();
                //广播
                broadcastLayout.setVisibility(View.GONE);
                //运营活动
                final List<LifepromotionActivityBean> promotions = dateBean.getPromotionActivitys();
                if (promotions != null && promotions.size() > 0) {
                    LifepromotionAdapter adapter = new LifepromotionAdapter(mContext, promotions);
                    recommendGrid.setAdapter(adapter);

                    recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes promotions directly, which is valid because the
                            // adapter was built from this same list.
                            LifepromotionActivityBean bean = promotions.get(position);
                            if (bean != null) {
                                // The action type arrives as a string and is parsed here, so it
                                // must be a decimal integer string. A non-numeric value throws
                                // NumberFormatException inside the click handler.
                                AppNavigator.dispatchAction(mContext, Integer.parseInt(bean.getActionType()), bean.getActionAndroid(), bean.getTitle());
                            }
                        }
                    });
                    recommendGrid.setVisibility(View.VISIBLE);
                    ListUtils.setGridViewHeight(recommendGrid);
                } else {
                    recommendGrid.setVisibility(View.GONE);
                }

                //悬浮按钮
                suspendButton.setVisibility(View.GONE);

                //猜你喜欢
                final List<HomeCateLikesItemNewBean> guessLikesRestaurants = dateBean.getGuessLikesStorefronts();
                // An empty or null list leaves the adapter from an earlier response in place, so
                // old items stay visible.
                if (guessLikesRestaurants != null && guessLikesRestaurants.size() > 0) {
                    LogUtils.debug("HomeFragment", "guessLikesRestaurants 有数据");
                    guessLikesAdapter = new HomeGuessLikesAdapter(mContext, guessLikesRestaurants, itemClickListener);
                    cateList.setAdapter(guessLikesAdapter);
                    ListUtils.setListViewHeight(cateList);
                }
                //精品推荐
                final List<LifeGuessLikesGoodsBean> recommendProducts = dateBean.getGuessLikesGoods();
                // As with the restaurants, an empty or null list keeps any previous products
                // adapter.
                if (recommendProducts != null && recommendProducts.size() > 0) {
                    GuessLikesAdapter productsAdapter = new GuessLikesAdapter(recommendProducts, mContext);
                    goodsList.setAdapter(productsAdapter);
                }
            }

            @Override
            public void onFailure(int stateCode, int errorNo, RspHomeBean response, String strMsg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Splits the flat list into pages of 8. For example, 19 types give i = 0, 8, 16 and pages of
     * 8, 8 and 3 items; 19 > 8, so the indicator is shown and bound. With exactly 8 types there is
     * one page and the indicator is hidden.
     */
    private void setBusinessTypes(RspBusinessTypeBean businessType) {
        businessTypes.clear();
        List businessTypeList = businessType.getList();
        // split into pages of 8 items each
        for (int i = 0; i < businessTypeList.size(); i += 8) {
            RspBusinessTypeBean bean = new RspBusinessTypeBean();
            List beans = new ArrayList<>();
            for (int j = 0; j < 8; j++) {
                // The bound check stops the last page at the list's end instead of reading past
                // it.
                if (j + i < businessTypeList.size()) {
                    beans.add(businessTypeList.get(j + i));
                }
            }
            bean.setList(beans);
            businessTypes.add(bean);
        }
        businessAdapter.updateData(businessTypes);
        businessBanner.setAdapter(businessAdapter);
        if (businessTypeList.size() <= 8) {
            businessIndicator.setVisibility(View.GONE);
        } else {
            businessIndicator.setVisibility(View.VISIBLE);
            businessIndicator.setViewPager(businessBanner);
        }
        businessAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh adapter on every call, unlike setBanner2, which reuses the adapter created in
     * initData. The indicator is bound only after the new adapter is attached.
     */
    private void setBanners(RspBannerBean rspLifeBannerBean) {
        bannerItems.clear();
        bannerItems.addAll(rspLifeBannerBean.getList());
        bannerAdapter = new LifeBannerAdapter(mContext);
        bannerAdapter.updateData(bannerItems);
        banner.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(banner);
        bannerAdapter.notifyDataSetChanged();
        bannerLayout.setVisibility(View.VISIBLE);
        banner.start(2500L);
    }

    private void hideBanner2() {
        bannerLayout2.setVisibility(View.GONE);
    }

    /**
     * Unlike the main banner, the second banner's indicator is explicitly made visible each time
     * data arrives.
     */
    private void setBanner2(RspBannerBean rspLifeBannerBean) {
        banner2Items.clear();
        banner2Items.addAll(rspLifeBannerBean.getList());
        banner2Adapter.updateData(banner2Items);
        banner2.setAdapter(banner2Adapter);
        banner2Indicator.setViewPager(banner2);
        banner2Adapter.notifyDataSetChanged();
        bannerLayout2.setVisibility(View.VISIBLE);
        banner2Indicator.setVisibility(View.VISIBLE);
        banner2.start(2500L);
    }

    private void hideRecommend() {
        recommendLayout.setVisibility(View.GONE);
    }

    private void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Re-applies the scroll view focus setup from bindViews, starts the analytics page that
     * onPause ends, and sets the red dot from the stored message flag on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });
        MobclickAgent.onPageStart("首页");
        if (UserPrefs.getInstance().isMsgEnabled(mContext)) {
            msgRedIcon.setVisibility(View.VISIBLE);
        } else {
            msgRedIcon.setVisibility(View.GONE);
        }
        broadcastSwitcher.setScroll(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        // Stops the broadcast switcher's scrolling while the fragment is paused; onResume turns it
        // back on.
        broadcastSwitcher.setScroll(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        LogUtils.debug("HomeFragment", "onDestroy");
    }

    /**
     * Clearing mActive here is what makes requestHome drop late responses. Both banners are
     * stopped, and the event bus stays registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActive = false;
        banner.stop();
        banner2.stop();
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The city label and stored city change only when the event type equals the stored location
     * type. A reload happens when the previous type was 2 and the stored type is now 1, or
     * whenever the stored type is 2. For example, going from 2 to 1 reloads, staying at 2 reloads
     * on every event, and staying at 1 never reloads. locationType is updated last, so the next
     * event compares against this one.
     */
    public void onEventMainThread(DKLocationEbBean event) {
        LogUtils.debug("DEBUG", "CityName : " + event.getCityName());
        int type = event.getType();
        LogUtils.debug("DEBUG", "type : " + type);
        LogUtils.debug("DEBUG", "location_type : " + locationType);
        if (PrefUtils.getInstance().getInt(mContext, "life_location_type") == type) {
            addressText.setText(event.getCityName());
            UserPrefs.getInstance().setLocationCity(getActivity(), event.getCityName());
        }
        if ((locationType == 2
                && PrefUtils.getInstance().getInt(mContext, "life_location_type") == 1)) {
            // The main banner is stopped before loadAll so it is not running while setBanners
            // attaches a new adapter.
            banner.stop();
            loadAll();
        } else if (PrefUtils.getInstance().getInt(mContext, "life_location_type") == 2){
            banner.stop();
            loadAll();
        }
        locationType = PrefUtils.getInstance().getInt(mContext, "life_location_type");
    }

    public void onEventMainThread(LifeSystemNotificationBean eventBean) {
        // The null check covers events that arrive before bindViews has run, which is possible
        // because registration happens in onCreate.
        if (msgRedIcon != null)
            msgRedIcon.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showProgress(getString(R.string.life_loading));
    }

    /**
     * Callers include several banner callbacks, so the overlay is hidden by whichever of them runs
     * first, even while other requests are still pending.
     */
    private void hideLoading() {
        progressLayout.hideProgress();
        progressLayout.setVisibility(View.GONE);
        refreshLayout.x();
    }

    /**
     * The error overlay stays until a later hideLoading call, for example one from a banner
     * callback.
     */
    private void showLoadError() {
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showError(getString(R.string.life_load_err));
    }

    /**
     * Passed to HomeGuessLikesAdapter. A business type of 1 opens the food detail screen with the
     * whole bean as an extra, and any other type opens the industry shop detail.
     */
    private ShopItemClickListener itemClickListener = new ShopItemClickListener() {
        @Override
        public void onItemClick(LifeSfDetailsBean ai) {
            if (ai.getBusinessType() == 1) {
                Intent intent = new Intent(mContext, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", ai);
                mContext.startActivity(intent);
            } else {
                // The id is turned into a string by concatenation and then parsed, so it must fit
                // in an int. A value outside that range throws NumberFormatException.
                IndustryShopDetailActivity.start(mContext, Integer.parseInt("" + ai.getId()), ai.getBusinessType());
            }
        }
    };
}
