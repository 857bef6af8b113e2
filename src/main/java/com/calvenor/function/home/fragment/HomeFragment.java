/*
 * Builds the home screen: a pull-to-refresh scroll view whose title bar fades in over the top
 * banner, two banner pagers, a paged strip of business types, three-slot restaurant and hotel
 * recommendation rows, and several lists. initViews binds the views, creates empty data lists and
 * adapters, and then loadAllData sends independent ShopApi requests. Their callbacks either fill
 * views or save results to CateHomeCache. The progress overlay shown by loadAllData is hidden from
 * several banner callbacks, and a pull refresh reaches a(ScrollViewHeader), which repeats the same
 * requests. Location and notification events update the city label, trigger a reload or show the
 * unread dot.
 */
package com.calvenor.function.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.SpUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspMetdataBean;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.activity.LifeSystemNotificationActivity;
import com.calvenor.function.common.adapter.HomeBusinessAdapter;
import com.calvenor.function.common.adapter.LifeBannerAdapter;
import com.calvenor.function.common.adapter.GoodsTypeAdapter;
import com.calvenor.function.common.adapter.GuessLikesAdapter;
import com.calvenor.function.common.adapter.LikesAdapter;
import com.calvenor.function.common.BeanClickListener;
import com.calvenor.function.common.bean.LifeBannerBean;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.LifeGuessLikesGoodsBean;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.home.bean.RspHomeBean;
import com.calvenor.function.home.bean.RspMetaDataBean;
import com.calvenor.function.hotel.adapter.HotelListAdapter;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.utils.ListUtils;
import com.calvenor.widgets.CircleIndicator;
import com.calvenor.widgets.MyScrollView;
import com.calvenor.widgets.NestedListView;
import com.calvenor.widgets.banner.BannerView;
import com.handmark.pulltorefresh.library.xrefreshview.ScrollViewHeader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollViewHeader.b; bindViews registers this fragment with the pull header through
 * setOnRefreshListener, and a(ScrollViewHeader) below is the override it reaches.
 */
@SuppressLint("WrongConstant")
public class HomeFragment extends BaseFragment implements ScrollViewHeader.b {
    private BannerView bannerView;
    private LifeBannerAdapter bannerAdapter;
    private List<LifeBannerBean> banners;
    private NestedListView guessLikesGoodsList;
    private ListView goodsTypeList;
    private MyScrollView scrollView;
    private FrameLayout bannerLayout;
    private CircleIndicator bannerIndicator;
    private List<CateLikesItemNewBean> guessLikesRestaurants;
    private ArrayList<HotelListItemBean> guessLikesHotels;
    private ListView restaurantList;
    private LikesAdapter restaurantAdapter;
    private ListView hotelList;
    /**
     * Location type last read from SpUtils under "life_location_type". onEventMainThread compares
     * it with the newly stored value to decide whether to reload, then overwrites it.
     */
    private int locationType;
    private Context context;
    private BannerView ginshopBannerView;
    private LifeBannerAdapter ginshopBannerAdapter;
    private List<LifeBannerBean> ginshopBanners;
    private FrameLayout ginshopBannerLayout;
    private CircleIndicator ginshopIndicator;
    private View titleBar;
    /**
     * Latest vertical scroll offset written by the scroll listener; onResume reads it to restore
     * the pull header's top flag.
     */
    private int scrollPosition;
    private TextView addressView;
    /**
     * Scroll distance in pixels (214 dp converted in bindViews) over which the title bar
     * background goes from transparent to opaque.
     */
    private int bannerHeight = 0;
    private View unreadRedDot;
    private ProgressLayout progressLayout;
    /**
     * Stays null until the first pull refresh, so before that hideLoading only touches the
     * progress overlay.
     */
    private ScrollViewHeader headerRef;
    private boolean dataLoaded;
    private ScrollViewHeader pullHeader;
    /**
     * Set in onCreate; the home-data callback drops its response while this is false.
     */
    private boolean created;
    private List<TextView> cateRecommendTitles;
    /**
     * Holds only two entries, the briefs of recommendation items 2 and 3, so slot i uses index i -
     * 1 and slot 0 has no brief.
     */
    private List<TextView> cateRecommendBriefs;
    private List<View> cateRecommendItems;
    private List<ImageView> cateRecommendImages;
    /**
     * Pages built by showBusinessTypes, each holding at most eight business types.
     */
    private List<RspBusinessTypeBean> businessTypeGroups;
    private HomeBusinessAdapter businessAdapter;
    private BannerView businessView;
    private CircleIndicator businessIndicator;
    private List<TextView> ginshopRecommendTitles;
    /**
     * Like the restaurant briefs, only items 2 and 3 have a brief here, so slot i maps to index i
     * - 1.
     */
    private List<TextView> ginshopRecommendBriefs;
    private List<ImageView> ginshopRecommendImages;
    private List<View> ginshopRecommendItems;
    /**
     * Handed to LikesAdapter; a click opens the storefront details screen with the clicked bean
     * under "ACT_BEAN_EXTRAS_KEY", the same key the advertised-restaurant slots use.
     */
    private BeanClickListener storefrontClickListener = new BeanClickListener() {
        @Override
        public void onBeanClick(LifeSfDetailsBean lifeSfDetailsBean) {
            Intent intent = LifeIntentFactory.obtainCateDetailsIntent();
            intent.putExtra("ACT_BEAN_EXTRAS_KEY", lifeSfDetailsBean);
            context.startActivity(intent);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_ly;
    }

    @Override
    public void initViews(View view) {
        // The order of these steps matters. context must be set before the listeners in bindViews
        // use it, bindViews must bind addressView before initData writes the city into it, and
        // initViewsGroups must fetch the indicators, lists and slots before loadAllData's
        // callbacks fill them. showLoading also needs progressLayout from bindViews.
        dataLoaded = false;
        context = getActivity();
        // Snapshot of the stored location type, compared later in
        // onEventMainThread(DKLocationEbBean).
        locationType = SpUtils.getInstance().getInt(context, "life_location_type");
        setTransparentStatusBar();
        bindViews(view);
        initData();
        initViewsGroups(view);
        loadAllData();
    }

    /**
     * 沉侵状态样式
     */
    private void setTransparentStatusBar() {
        // Lets the window draw behind the status bar, which is why bindViews pads the title bar by
        // the status bar height.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void bindViews(View view) {
        pullHeader = (ScrollViewHeader) view.findViewById(R.id.scrollheader);
        pullHeader.setOnRefreshListener(this);
        scrollView = (MyScrollView) view.findViewById(R.id.home_scroll_ly);
        bannerView = (BannerView) view.findViewById(R.id.life_banner_viewpager);
        businessView = (BannerView) view.findViewById(R.id.home_business_viewpager);
        titleBar = view.findViewById(R.id.home_titlebar_ly);
        addressView = (TextView) view.findViewById(R.id.home_title_address);

        addressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainCityPickerIntent();
                // Passes the label's current text, which may be the unknown-city placeholder set
                // in initData.
                intent.putExtra("city", addressView.getText().toString());
                startActivity(intent);
            }
        });

        RelativeLayout searchLayout = (RelativeLayout) view.findViewById(R.id.home_title_search_ly);
        View msgLayout = view.findViewById(R.id.home_title_msg_ly);
        unreadRedDot = view.findViewById(R.id.home_title_msg_red_icon);
        View scanIcon = view.findViewById(R.id.home_title_scan_icon);

        msgLayout.setVisibility(View.VISIBLE);
        scanIcon.setVisibility(View.VISIBLE);

        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LifeIntentFactory.obtainLifeScanIntent());
            }
        });

        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LifeSystemNotificationActivity.class));
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent(context, LifeSearchActivityV2.class);
                result.putExtra("type", 1);
                startActivity(result);
                // Opening search also hides the unread dot; onResume sets it again from
                // UserPrefs.isMsgEnabled.
                unreadRedDot.setVisibility(View.GONE);
            }
        });


        //获取状态栏高度和沉侵状态
        int statusBarHeight = -1;

        // Reads the status bar height through reflection on a platform-internal dimension. On any
        // exception the value is looked up by resource name instead, or 0 if none is found, and
        // that value is then used for both the padding and the height change below.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        }

        titleBar.setPadding(0, statusBarHeight, 0, 0);

        progressLayout = (ProgressLayout) view.findViewById(R.id.life_list_progress);
        bannerLayout = (FrameLayout) view.findViewById(R.id.life_banner_ly);
        ginshopBannerLayout = (FrameLayout) view.findViewById(R.id.life_banner_ly2);
        // The title bar starts as a fully transparent solid color. The scroll listener then
        // changes only the alpha of this background drawable.
        titleBar.setBackgroundColor(0xffffdc2e);
        titleBar.getBackground().setAlpha(0);
        // Kept in pixels so it can be compared directly with scroll offsets in the listener below.
        bannerHeight = DimenUtils.dp2px(context, 214.0F);

        Log.e("DevLog", "\u72b6\u6001\u680f-\u65b9\u6cd52:" + statusBarHeight);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // Grows the bar by the status bar height so the added top padding does not eat into the
        // space for the bar's own content. For example, a 48 px bar under a 72 px status bar
        // becomes 120 px tall.
        layoutParams.height = layoutParams.height + statusBarHeight;
        titleBar.setLayoutParams(layoutParams);
        titleBar.setPadding(0, statusBarHeight, 0, 0);

        //滚动联动效果
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
                LogUtils.d("HomeFragment", "scrollY : " + y);
                LogUtils.d("HomeFragment", "oldScrollY : " + oldY);
                // Kept for onResume, which re-sends the at-top state to the pull header from this
                // value.
                scrollPosition = y;

                //控制透明度
                int alpha = 1;
                // Only an offset of exactly 0 is reported to the pull header as the top.
                if (y == 0) {
                    pullHeader.setisTop(true);
                } else {
                    pullHeader.setisTop(false);
                }

                // Alpha rises linearly across the banner height. With bannerHeight 642 px, y = 321
                // gives 321 / 642 * 255 = 127. From y = 642 on it stays 255, and at y <= 0 it
                // keeps the initial 1, nearly transparent.
                if (y > 0 && bannerHeight > y) {
                    alpha = (int) ((double) y / (double) bannerHeight * 255);
                } else if (y > 0) {
                    alpha = 255;
                }
                titleBar.getBackground().setAlpha(alpha);
            }
        });

    }

    private void initViewsGroups(View view) {
        bannerIndicator = (CircleIndicator) view.findViewById(R.id.life_banner_indicator);
        businessIndicator = (CircleIndicator) view.findViewById(R.id.home_business_indicator);
        ginshopIndicator = (CircleIndicator) view.findViewById(R.id.life_banner_indicator2);
        // The scroll view takes focus before its children. Every touch then pulls focus to the
        // scroll view, and returning false from the listener lets the scroll view still handle the
        // touch itself.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Both banner containers start hidden. showBanner or showGinshopBanner shows them only
        // once a non-empty list arrives.
        bannerLayout.setVisibility(View.GONE);
        ginshopBannerView = (BannerView) view.findViewById(R.id.life_banner_viewpager2);
        ginshopBannerLayout.setVisibility(View.GONE);
        restaurantList = (ListView) view.findViewById(R.id.home_cate_list);
        hotelList = (ListView) view.findViewById(R.id.home_ginshop_list);

        View cateRecommandItem1Ly = view.findViewById(R.id.home_cate_recommend_item1_ly);
        View cateRecommandItem2Ly = view.findViewById(R.id.home_cate_recommend_item2_ly);
        View cateRecommandItem3Ly = view.findViewById(R.id.home_cate_recommend_item3_ly);
        TextView cateRecommendTitle1 = (TextView) view.findViewById(R.id.home_cate_recommend_item1_title);
        TextView cateRecommendTitle2 = (TextView) view.findViewById(R.id.home_cate_recommend_item2_title);
        TextView cateRecommendTitle3 = (TextView) view.findViewById(R.id.home_cate_recommend_item3_title);
        TextView cateRecommendBrief2 = (TextView) view.findViewById(R.id.home_cate_recommend_item2_brief);
        TextView cateRecommendBrief3 = (TextView) view.findViewById(R.id.home_cate_recommend_item3_brief);
        ImageView cateRecommendImage1 = (ImageView) view.findViewById(R.id.home_cate_recommend_item1_img);
        ImageView cateRecommendImage2 = (ImageView) view.findViewById(R.id.home_cate_recommend_item2_img);
        ImageView cateRecommendImage3 = (ImageView) view.findViewById(R.id.home_cate_recommend_item3_img);

        View ginshopRecommandItem1Ly = view.findViewById(R.id.home_ginshop_recommend_item1_ly);
        View ginshopRecommandItem2Ly = view.findViewById(R.id.home_ginshop_recommend_item2_ly);
        View ginshopRecommandItem3Ly = view.findViewById(R.id.home_ginshop_recommend_item3_ly);
        TextView ginshopRecommendTitle1 = (TextView) view.findViewById(R.id.home_ginshop_recommend_item1_title);
        TextView ginshopRecommendTitle2 = (TextView) view.findViewById(R.id.home_ginshop_recommend_item2_title);
        TextView ginshopRecommendTitle3 = (TextView) view.findViewById(R.id.home_ginshop_recommend_item3_title);
        TextView ginshopRecommendBrief2 = (TextView) view.findViewById(R.id.home_ginshop_recommend_item2_brief);
        TextView ginshopRecommendBrief3 = (TextView) view.findViewById(R.id.home_ginshop_recommend_item3_brief);
        ImageView ginshopRecommendImage1 = (ImageView) view.findViewById(R.id.home_ginshop_recommend_item1_img);
        ImageView ginshopRecommendImage2 = (ImageView) view.findViewById(R.id.home_ginshop_recommend_item2_img);
        ImageView ginshopRecommendImage3 = (ImageView) view.findViewById(R.id.home_ginshop_recommend_item3_img);

        // loadHomeData indexes the parallel lists of items, titles and images by slot 0 to 2, so
        // their order must match the layout's item1, item2 and item3.
        cateRecommendItems = new ArrayList<>();
        cateRecommendItems.add(cateRecommandItem1Ly);
        cateRecommendItems.add(cateRecommandItem2Ly);
        cateRecommendItems.add(cateRecommandItem3Ly);

        ginshopRecommendItems = new ArrayList<>();
        ginshopRecommendItems.add(ginshopRecommandItem1Ly);
        ginshopRecommendItems.add(ginshopRecommandItem2Ly);
        ginshopRecommendItems.add(ginshopRecommandItem3Ly);

        cateRecommendTitles = new ArrayList<>();
        cateRecommendTitles.add(cateRecommendTitle1);
        cateRecommendTitles.add(cateRecommendTitle2);
        cateRecommendTitles.add(cateRecommendTitle3);

        cateRecommendBriefs = new ArrayList<>();
        cateRecommendBriefs.add(cateRecommendBrief2);
        cateRecommendBriefs.add(cateRecommendBrief3);

        ginshopRecommendTitles = new ArrayList<>();
        ginshopRecommendTitles.add(ginshopRecommendTitle1);
        ginshopRecommendTitles.add(ginshopRecommendTitle2);
        ginshopRecommendTitles.add(ginshopRecommendTitle3);

        ginshopRecommendBriefs = new ArrayList<>();
        ginshopRecommendBriefs.add(ginshopRecommendBrief2);
        ginshopRecommendBriefs.add(ginshopRecommendBrief3);

        cateRecommendImages = new ArrayList<>();
        cateRecommendImages.add(cateRecommendImage1);
        cateRecommendImages.add(cateRecommendImage2);
        cateRecommendImages.add(cateRecommendImage3);

        ginshopRecommendImages = new ArrayList<>();
        ginshopRecommendImages.add(ginshopRecommendImage1);
        ginshopRecommendImages.add(ginshopRecommendImage2);
        ginshopRecommendImages.add(ginshopRecommendImage3);

        goodsTypeList = (ListView) view.findViewById(R.id.home_goods_model_list);
        guessLikesGoodsList = (NestedListView) view.findViewById(R.id.home_goods_list);
        // Resets to the top once all views and groups are bound.
        scrollView.setScrollY(0);
    }

    private void initData() {
        String cityName = UserPrefs.getInstance().getLocationCity(getActivity());
        // Falls back to the unknown-city string when the stored city is null or empty.
        addressView.setText(TextUtils.isEmpty(cityName) ? getString(R.string.life_nokonw_city) : cityName);
        banners = new ArrayList<>();
        ginshopBanners = new ArrayList<>();
        businessTypeGroups = new ArrayList<>();
        // The adapters start empty; showBanner, showGinshopBanner and showBusinessTypes give them
        // data later.
        bannerAdapter = new LifeBannerAdapter(getActivity());
        ginshopBannerAdapter = new LifeBannerAdapter(getActivity());
        businessAdapter = new HomeBusinessAdapter(getActivity());

        guessLikesRestaurants = new ArrayList<>();
        guessLikesHotels = new ArrayList<>();
    }

    /**
     * 加载所有数据
     */
    private void loadAllData() {
        // hideLoading hides the overlay shown here. It runs on success of the first two banner
        // requests and from the onFinish of the second and third. The other requests never touch
        // the overlay, and an empty home response switches it to the error view.
        showLoading();
        loadBanners();
        loadMetaData();
        loadHomeData();
        loadGinshopMetaData();
        loadBusinessTypes();
    }

    /**
     * 获取餐饮美食分类
     */

    private void loadMetaData() {
        ShopApi.getInstance().getCateMetaData(context, 1, new HttpCallback<RspMetdataBean>() {
            @Override
            public void onSuccess(int arg0, RspMetdataBean result) {
                // Saves to the cache only when both lists are non-empty. Otherwise, and on
                // failure, the cached copy is left as it was.
                if (result == null || result.getList() == null || result.getList().size() <= 0
                        || result.getList2() == null || result.getList2().size() <= 0) {
                    return;
                }
                CateHomeCache.getInstance().saveCateMetaData(context, result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, int arg1, RspMetdataBean result, String err) {
            }

        });
    }

    /**
     * 获取首页经营类别
     */
    private void loadBusinessTypes() {
        ShopApi.getInstance().getAllBusinessTypes(context, new HttpCallback<RspBusinessTypeBean>() {
            @Override
            public void onSuccess(int arg0, RspBusinessTypeBean result) {
                // A null or empty list leaves both the cache and the business pager untouched.
                if (result == null || result.getList() == null || result.getList().size() <= 0) {
                    return;
                }
                CateHomeCache.getInstance().saveBusinessType(context, result);
                showBusinessTypes(result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, int arg1, RspBusinessTypeBean result, String err) {
            }
        });
    }

    /**
     * 获取酒店元数据
     */
    private void loadGinshopMetaData() {
        ShopApi.getInstance().getGinshopMetaData(context, new HttpCallback<RspMetaDataBean>() {
            @Override
            public void onSuccess(int arg0, RspMetaDataBean result) {
                // Only the info part of the response is cached, and only when it is present.
                if (result == null || result.getInfo() == null) {
                    return;
                }
                LogUtils.d("reqGinmetaData", "缓存酒店二级元数据");
                CateHomeCache.getInstance().saveGinshopMetaData(context, result.getInfo());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, int arg1, RspMetaDataBean result, String err) {
            }
        });
    }

    /**
     * 加载轮播banner
     */
    private void loadBanners() {
        // Three banner requests go out together, each with its own code. The first two are
        // displayed and the third is only cached.
        ShopApi.getInstance().getBannerAds(getActivity(), 1004, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int arg0, RspBannerBean result) {
                if (result == null || result.getList() == null || result.getList().size() <= 0) {
                    // A null or empty result hides the main banner container. This path does not
                    // call hideLoading and leaves the overlay to the other callbacks.
                    hideBanner();
                    return;
                }
                showBanner(result);
                hideLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, int arg1, RspBannerBean result, String err) {
                hideBanner();
            }
        });
        // 获取酒店轮播banner
        ShopApi.getInstance().getBannerAds(getActivity(), 1005, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int arg0, RspBannerBean result) {
                if (result == null || result.getList() == null || result.getList().size() <= 0) {
                    hideGinshopBanner();
                    return;
                }
                showGinshopBanner(result);
                hideLoading();
            }

            @Override
            public void onFinish() {
                // Hides the overlay again from onFinish, so this does not depend on the success
                // path above.
                hideLoading();
            }

            @Override
            public void onFailure(int arg0, int arg1, RspBannerBean result, String err) {
            }
        });
        ShopApi.getInstance().getBannerAds(getActivity(), 1000, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int arg0, RspBannerBean result) {
                if (result == null || result.getList() == null || result.getList().size() <= 0) {
                    return;
                }
                // This banner is cached only and never shown on this screen.
                CateHomeCache.getInstance().saveBanner(context, 1000, result);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(int arg0, int arg1, RspBannerBean result, String err) {
            }
        });
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        ShopApi.getInstance().getHomePrompts(getActivity(), new HttpCallback<RspHomeBean>() {
            @Override
            public void onSuccess(int arg0, RspHomeBean result) {
                // Responses are ignored until onCreate has set created.
                if (!created) {
                    return;
                }
                // A missing body or info replaces the overlay content with the load error.
                // onFailure changes nothing.
                if (result == null || result.getInfo() == null) {
                    showLoadError();
                    return;
                }
                RspHomeBean.HomeBean info = result.getInfo();
                List<CateLikesItemNewBean> advertisedRestaurants = info.getAdvertisedRestaurants();
                List<CateLikesItemNewBean> guessLikesRestaurants = info.getGuessLikesRestaurants();
                // Fills at most three fixed slots. Entries past cateRecommendItems.size() are
                // skipped, and when there are fewer entries the remaining slots keep whatever they
                // showed before.
                if (advertisedRestaurants != null && advertisedRestaurants.size() > 0) {
                    for (int i = 0; i < advertisedRestaurants.size(); i++) {
                        if (i >= cateRecommendItems.size()) {
                            continue;
                        }
                        // Captured as final so that each slot's click listener opens its own
                        // restaurant.
                        final CateLikesItemNewBean restaurant = advertisedRestaurants.get(i);
                        cateRecommendItems.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = LifeIntentFactory.obtainCateDetailsIntent();
                                LifeSfDetailsBean bean = new LifeSfDetailsBean();
                                // The click builds a fresh details bean that holds only tag id 1
                                // and the restaurant id, rather than passing the list item on.
                                bean.setTagId(1);
                                bean.setId(restaurant.getId());
                                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                                context.startActivity(intent);
                            }
                        });
                        cateRecommendTitles.get(i).setText(restaurant.getStorefrontName());
                        if (restaurant.getCoversImage() != null && restaurant.getCoversImage().getImgUri() != null) {
                            // Appends a resize query that asks for an image 360 wide. With no
                            // cover or URI, the slot keeps its previous image.
                            ImageHelper.getInstance().displayImage(restaurant.getCoversImage().getImgUri() + "?x-oss-process=image/resize,w_360", cateRecommendImages.get(i));
                        }
                        // Slot 0 has no brief view, so slot i writes brief i - 1: slot 2 fills the
                        // third item's brief at index 1.
                        if (i > 0) {
                            cateRecommendBriefs.get(i - 1).setText(restaurant.getShortDescription());
                        }
                    }
                }
                if (guessLikesRestaurants != null && guessLikesRestaurants.size() > 0) {
                    LogUtils.d("HomeFragment", "guessLikesRestaurants 有数据");
                    // Replaces the field list, and each response sets a new adapter instead of
                    // updating the old one.
                    HomeFragment.this.guessLikesRestaurants = guessLikesRestaurants;
                    restaurantAdapter = new LikesAdapter(context, HomeFragment.this.guessLikesRestaurants, storefrontClickListener);
                    restaurantList.setAdapter(restaurantAdapter);
                    ListUtils.setListViewHeight(restaurantList);
                }

                final List<HotelListItemBean> advertisedHotels = info.getAdvertisedHotels();
                ArrayList<HotelListItemBean> guessLikesHotels = (ArrayList<HotelListItemBean>) info.getGuessLikesHotels();
                if (advertisedHotels != null && advertisedHotels.size() > 0) {
                    for (int i = 0; i < advertisedHotels.size(); i++) {
                        // Same three-slot rule as the restaurants: extra hotels are skipped and
                        // missing ones leave their slots unchanged.
                        if (i >= ginshopRecommendItems.size()) {
                            continue;
                        }
                        final HotelListItemBean hotel = advertisedHotels.get(i);
                        ginshopRecommendItems.get(i).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                                intent.putExtra("ACT_HOTEL_EXTRAS_ID", hotel.getId());
                                context.startActivity(intent);
                            }
                        });
                        ginshopRecommendTitles.get(i).setText(hotel.getName());
                        // Only the thumbnail URL is checked; a null URL keeps the slot's previous
                        // image.
                        if (hotel.getThumbPicUrl() != null) {
                            ImageHelper.getInstance().displayImage(hotel.getThumbPicUrl() + "?x-oss-process=image/resize,w_360", ginshopRecommendImages.get(i));
                        }
                        if (i > 0) {
                            ginshopRecommendBriefs.get(i - 1).setText(hotel.getIntroduction());
                        }
                    }
                }
                if (guessLikesHotels != null && guessLikesHotels.size() > 0) {
                    LogUtils.d("HomeFragment", "guessLikesHotels 有数据");
                    // Keeps only the first four hotels. A list of 7 becomes items 0 to 3, and a
                    // list of four or fewer is used as is.
                    if (guessLikesHotels.size() > 4) {
                        HomeFragment.this.guessLikesHotels = new ArrayList<>();
                        for (int i = 0; i < 4; i++) {
                            HomeFragment.this.guessLikesHotels.add(guessLikesHotels.get(i));
                        }
                    } else {
                        HomeFragment.this.guessLikesHotels = guessLikesHotels;
                    }
                    HotelListAdapter adapter = new HotelListAdapter(context, HomeFragment.this.guessLikesHotels);
                    hotelList.setAdapter(adapter);
                    hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = LifeIntentFactory.obtainGinshopIntent();
                            // Reads from the field list the adapter was built with, so the clicked
                            // position matches the trimmed list.
                            intent.putExtra("ACT_HOTEL_EXTRAS_ID", HomeFragment.this.guessLikesHotels.get(position).getId());
                            context.startActivity(intent);
                        }
                    });
                    ListUtils.setListViewHeight(hotelList);
                }
                List<List<LifeGuessLikesGoodsBean>> advertisedGoods = info.getAdvertisedGoods();
                List<LifeBusinessTypeBean> systemBusinessTypeBases = info.getSystemBusinessTypeBases();
                // advertisedGoods is a list of lists that GoodsTypeAdapter receives together with
                // systemBusinessTypeBases. A null or empty list keeps the previous adapter.
                if (advertisedGoods != null && advertisedGoods.size() > 0) {
                    GoodsTypeAdapter adapter = new GoodsTypeAdapter(context, advertisedGoods, systemBusinessTypeBases);
                    goodsTypeList.setAdapter(adapter);
                    ListUtils.setListViewHeight(goodsTypeList);
                }
                // 猜你喜欢
                List<LifeGuessLikesGoodsBean> guessLikesGoods = info.getGuessLikesGoods();
                // The same rule holds here: a null or empty list leaves the guess-likes list as it
                // was.
                if (guessLikesGoods != null && guessLikesGoods.size() > 0) {
                    GuessLikesAdapter likesAdapter = new GuessLikesAdapter(guessLikesGoods, context);
                    guessLikesGoodsList.setAdapter(likesAdapter);
                    ListUtils.setListViewHeight(guessLikesGoodsList);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, int arg1, RspHomeBean result, String err) {
            }
        });
    }

    /**
     * 隐藏轮播
     */
    private void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * 显示banner
     *
     * @param result
     */
    private void showBanner(RspBannerBean result) {
        // Clears and refills the same list instance that the adapter receives, then rebinds the
        // adapter and indicator before the container is shown and the pager started.
        banners.clear();
        banners.addAll(result.getList());
        bannerAdapter.updateData(banners);
        bannerView.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerView);
        bannerAdapter.notifyDataSetChanged();
        bannerLayout.setVisibility(View.VISIBLE);
        // Started with 2500. onDestroyView stops it, and the location-event reload stops it before
        // calling loadAllData.
        bannerView.start(2500L);
    }

    /**
     * 显示业务类别，每页8个
     *
     * @param bean
     */
    private void showBusinessTypes(RspBusinessTypeBean bean) {
        businessTypeGroups.clear();
        List list = bean.getList();
        // Splits the flat list into pages of eight. For example, 19 types give pages starting at
        // 0, 8 and 16 with 8, 8 and 3 entries. loadBusinessTypes only calls this with a non-empty
        // list.
        for (int i = 0; i < list.size(); i += 8) {
            RspBusinessTypeBean result = new RspBusinessTypeBean();
            List innerList = new ArrayList<>();
            for (int j = 0; j < 8; j++) {
                int index = i + j;
                if (index < list.size()) {
                    innerList.add(list.get(index));
                }
            }
            result.setList(innerList);
            businessTypeGroups.add(result);
        }
        businessAdapter.updateData(businessTypeGroups);
        businessView.setAdapter(businessAdapter);
        // The indicator appears only when there is more than one page, that is, more than eight
        // types.
        if (list.size() <= 8) {
            businessIndicator.setVisibility(View.GONE);
        } else {
            businessIndicator.setVisibility(View.VISIBLE);
            businessIndicator.setViewPager(businessView);
        }
        businessAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏酒店轮播
     */
    private void hideGinshopBanner() {
        ginshopBannerLayout.setVisibility(View.GONE);
    }

    /**
     * 显示酒店banner
     *
     * @param result
     */
    private void showGinshopBanner(RspBannerBean result) {
        // Same steps as showBanner for the second pager; in addition, its indicator is made
        // visible explicitly.
        ginshopBanners.clear();
        ginshopBanners.addAll(result.getList());
        ginshopBannerAdapter.updateData(ginshopBanners);
        ginshopBannerView.setAdapter(ginshopBannerAdapter);
        ginshopIndicator.setViewPager(ginshopBannerView);
        ginshopBannerAdapter.notifyDataSetChanged();
        ginshopBannerLayout.setVisibility(View.VISIBLE);
        ginshopIndicator.setVisibility(View.VISIBLE);
        ginshopBannerView.start(2500L);
    }

    @Override
    public void a(ScrollViewHeader view) {
        // Repeats the five requests of loadAllData but does not call showLoading. It keeps the
        // header so hideLoading can later call its a(0).
        loadBanners();
        loadMetaData();
        loadHomeData();
        loadGinshopMetaData();
        loadBusinessTypes();
        headerRef = view;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // Paired with the unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies on every resume the focus setup and touch listener from initViewsGroups.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // MobclickAgent page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("首页");
        // The unread dot follows UserPrefs.isMsgEnabled each time the fragment resumes, which
        // undoes a hide from the search click.
        if (UserPrefs.getInstance().isMsgEnabled(context)) {
            unreadRedDot.setVisibility(View.VISIBLE);
        } else {
            unreadRedDot.setVisibility(View.GONE);
        }
        // Restores the pull header's top flag from the last recorded scroll offset.
        if (scrollPosition == 0) {
            pullHeader.setisTop(true);
        } else {
            pullHeader.setisTop(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        LogUtils.d("HomeFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both pagers started in showBanner and showGinshopBanner.
        bannerView.stop();
        ginshopBannerView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The title bar stays transparent until the next scroll event recomputes its alpha from
        // the offset.
        titleBar.getBackground().setAlpha(0);
    }

    /**
     * Handles location events delivered through the EventBusHelper registration made in onCreate.
     * The label and the stored city change only when the event's type equals the currently stored
     * location type.
     */
    public void onEventMainThread(DKLocationEbBean ebBean) {
        LogUtils.d("DEBUG", "CityName : " + ebBean.getCityName());
        int type = ebBean.getType();
        LogUtils.d("DEBUG", "type : " + type);
        LogUtils.d("DEBUG", "location_type : " + locationType);
        if (SpUtils.getInstance().getInt(context, "life_location_type") == type) {
            addressView.setText(ebBean.getCityName());
            UserPrefs.getInstance().setLocationCity(getActivity(), ebBean.getCityName());
        }
        // Reloads everything when the stored type went from 2 to 1, or whenever the stored type is
        // 2. For example, a previous 1 with a stored 1 does not reload. The main banner pager is
        // stopped first because showBanner starts it again.
        if ((locationType == 2 && SpUtils.getInstance().getInt(context, "life_location_type") == 1)
                || (SpUtils.getInstance().getInt(context, "life_location_type") == 2)) {
            bannerView.stop();
            loadAllData();
        }
        // Updated last so that the comparison above uses the previous value.
        locationType = SpUtils.getInstance().getInt(context, "life_location_type");
    }

    /**
     * Any notification event shows the unread dot. The null check covers an event that arrives
     * before bindViews has run.
     */
    public void onEventMainThread(LifeSystemNotificationBean eventBean) {
        if (unreadRedDot != null) {
            unreadRedDot.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showProgress(getString(R.string.life_loading));
    }

    /**
     * Several banner callbacks call this, so it can run more than once per load.
     */
    private void hideLoading() {
        progressLayout.hideProgress();
        progressLayout.setVisibility(View.GONE);
        if (headerRef != null) {
            headerRef.a(0);
        }
    }

    private void showLoadError() {
        // Shows the error text in the same overlay, which stays until a later hideLoading hides
        // it.
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showError(getString(R.string.life_load_err));
    }
}
