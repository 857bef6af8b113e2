/*
 * Builds the food home screen: a banner pager, a grid of sub-business types in the list header,
 * and a paged list of nearby storefronts with pull-down refresh and pull-up load-more. Opening the
 * screen and each pull-down send the banner, type and list requests. List results come back as
 * message codes to the handler, which advances the paginator and ends the refresh spinner. Every
 * network callback checks alive, so responses that arrive after release change nothing. The window
 * draws under the system bars; the title bar gets status-bar padding and fades in as the header
 * grid scrolls up, and a spacer and list margin make room for a navigation bar.
 */
package com.calvenor.function.cate.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DKGridView;
import com.dk.frame.utils.DensityUtil;
import com.dk.frame.utils.LogUtil;
import com.dk.frame.utils.SharedPreferencesUtil;
import com.dk.frame.utils.ToastUtil;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.adapter.CateGridAdapter;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.common.BeanClickListener;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.adapter.LifeBannerAdapter;
import com.calvenor.function.common.adapter.LifeListAdapter;
import com.calvenor.function.common.bean.LifeBannerBean;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.widgets.CircleIndicator;
import com.calvenor.widgets.banner.BannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 美食首页
 *
 */
@SuppressLint("WrongConstant")
public class LifeCateActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;

    /**
     * Set in onCreate and cleared first in release; each HTTP callback returns early when it is
     * false.
     */
    private boolean alive;

    private CircleIndicator bannerIndicator;
    private BannerView bannerView;
    /**
     * Refilled in place by showBanner; each entry is deinit'ed in release.
     */
    private List<LifeBannerBean> bannerList;
    private LifeBannerAdapter bannerAdapter;

    private DKGridView typeGridView;

    /**
     * Keeps the full type list from the last response, including the entries that
     * filterRecommended hides from the grid.
     */
    private List<LifeSubBusinessTypeBean> typeList;
    private CateGridAdapter typeAdapter;

    private PullToRefreshListView listView;
    /**
     * Accumulates storefronts across pages; it is handed to listAdapter in initData, and each
     * append is followed by a handler message that refreshes or rebinds the list.
     */
    private ArrayList<LifeListItemNewBean> listItems;
    private LifeListAdapter listAdapter;

    private ProgressLayout progressLayout;

    /**
     * Its page is the page number the next list request asks for; it is reset to 1 on refresh and
     * incremented only by handler codes 0 and 1.
     */
    private LifePaginatorBean paginator;

    /**
     * When true, resetAndLoad discards the current items and fetches page 1; pull-up sets it
     * false.
     */
    private boolean refreshing;

    /**
     * Only reloaded from the default location on refresh when locationType is 1; otherwise it
     * keeps its earlier value, and null sends "0" coordinates.
     */
    private DKLocationEbBean location;
    private int locationType;

    private View titleBar;
    private View bannerLayout;
    private ImageView backButton;

    /**
     * Gates the scroll listener's title-bar fading; it is false from a pull-down until the handler
     * processes the next list message.
     */
    private boolean ready = false;

    /**
     * Zero means not measured yet; the first scroll event while ready sets it to 214dp in pixels.
     */
    private int scrollThreshold = 0;

    /**
     * Opens the cate details screen with the clicked bean passed under ACT_BEAN_EXTRAS_KEY.
     */
    private BeanClickListener itemClickListener = new BeanClickListener() {
        @Override
        public void onBeanClick(LifeSfDetailsBean bean) {
            Intent intent = LifeIntentFactory.obtainCateDetailsIntent();
            intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
            startActivity(intent);
        }
    };

    /**
     * Its height is set to the navigation bar height in adjustNavBarHeight.
     */
    private View navBarSpacer;

    /**
     * Order matters: initTitleBar must run before initListView, which styles titleBar, and
     * initData must run before loadData, which reads paginator and listItems.
     */
    @Override
    public void initViews(View view) {
        this.context = this;
        // Decides in requestList whether the default location is reloaded on each refresh.
        locationType = SharedPreferencesUtil.getInstance().getInt(context, "life_location_type");
        navBarSpacer = view.findViewById(R.id.v_fictitious_ly);
        // The layout listener is registered before the views exist, but its posted runnable cannot
        // run until this main-thread task finishes, so adjustNavBarHeight later finds listView
        // already set.
        setupLayoutListener();
        initTitleBar(view);
        initListView(view);
        initBannerViews(view);
        initData();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("美食首页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("美食首页");
        MobclickAgent.onPause(this);
    }

    private void initBannerViews(View view) {
        bannerIndicator = (CircleIndicator) view.findViewById(R.id.life_banner_indicator);
        bannerView = (BannerView) view.findViewById(R.id.life_banner_viewpager);
        bannerLayout = view.findViewById(R.id.life_banner_ly);
    }

    private void release() {
        // alive is cleared first so HTTP callbacks still in flight return before touching the
        // fields nulled below. Messages they already queued are removed.
        alive = false;
        handler.removeCallbacksAndMessages(null);
        lastResponse = null;
        // Each bean's deinit runs before the list is dropped.
        if (bannerList != null) {
            for (LifeBannerBean b : bannerList) {
                b.deinit();
            }
            bannerList = null;
        }
        if (typeList != null) {
            typeList = null;
        }
        typeAdapter = null;

        if (listItems != null) {
            for (LifeListItemNewBean b : listItems) {
                b.deinit();
            }
            listItems = null;
        }
        listAdapter = null;
        paginator = null;
    }

    /**
     * Setting refreshing first forces resetAndLoad down its fetch branch, because listItems is
     * still empty and refreshing decides the path.
     */
    private void loadData() {
        requestBanners();
        requestBusinessTypes();
        refreshing = true;
        resetAndLoad();
    }

    private void hideBanner() {
        // INVISIBLE keeps the banner's space in the layout, while an empty type list uses GONE for
        // the grid.
        bannerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A new adapter is built on every call and the indicator is bound again to the pager.
     */
    private void showBanner(RspBannerBean rsp) {
        bannerList.clear();
        bannerList.addAll(rsp.getList());

        bannerAdapter = new LifeBannerAdapter(context);
        bannerAdapter.updateData(bannerList);
        bannerView.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerView);
        bannerAdapter.notifyDataSetChanged();

        bannerLayout.setVisibility(View.VISIBLE);
    }

    private void requestBanners() {
        // A failed request leaves the banner as it was.
        ShopApi.getInstance().getBannerAds(context, 1003, new HttpCallback<RspBannerBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int httpStatusCode, RspBannerBean rsp) {
                if (!alive) {
                    return;
                }
                if (rsp != null && rsp.getList() != null && rsp.getList().size() > 0) {
                    showBanner(rsp);
                } else {
                    hideBanner();
                }
            }

            @Override
            public void onFailure(int httpStatusCode, int errorNo, RspBannerBean rsp, String errMsg) {

            }
        });
    }

    private void requestBusinessTypes() {
        ShopApi.getInstance().getBusinessSubTypes(context, 1, new HttpCallback<reqSubBusinessTypeBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int httpStatusCode, reqSubBusinessTypeBean rsp) {
                if (!alive) {
                    return;
                }
                if (rsp != null && rsp.getList() != null && rsp.getList().size() > 0) {
                    // The response is cached before showBusinessTypes filters its list in place.
                    CateHomeCache.getInstance().saveSubBusinessType(context, 1, rsp);
                    showBusinessTypes(rsp);
                } else {
                    typeGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int httpStatusCode, int errorNo, reqSubBusinessTypeBean rsp, String errMsg) {

            }
        });
    }

    /**
     * typeList gets a copy of every entry, then the grid adapter gets rsp's own list after
     * filterRecommended has removed items from it.
     */
    private void showBusinessTypes(reqSubBusinessTypeBean rsp) {
        typeList.clear();
        typeList.addAll(rsp.getList());
        typeAdapter = new CateGridAdapter(context, filterRecommended(rsp.getList()));
        typeGridView.setAdapter(typeAdapter);
        typeGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes matching items from the given list itself through the iterator and returns that same
     * list.
     */
    private List<LifeSubBusinessTypeBean> filterRecommended(List<LifeSubBusinessTypeBean> list) {
        Iterator<LifeSubBusinessTypeBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            // The test is reversed: a name is removed when it occurs inside the literal, so the
            // full word matches and so does either of its single characters.
            if ("推荐".contains(iterator.next().getName())) {
                iterator.remove();
            }
        }
        return list;
    }


    /**
     * Rebinds the list adapter and restarts the banner at a 2500 ms interval; pull-down stops the
     * banner until a code-0 message calls this.
     */
    private void showList() {
        listView.setAdapter(listAdapter);
        bannerView.start(2500L);
    }

    private void refreshList() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the latest list response that had items; release clears it.
     */
    RspListNewBean lastResponse = null;

    /**
     * Fetches one page of 10 storefronts for the current paginator page and reports through
     * handler codes: 0 refresh with items, 1 more items, 2 no more items, 3 refresh failed or
     * null, 4 load-more failed or null, 5 empty refresh.
     */
    private void requestList(boolean refresh) {
        int page = paginator.getPage();
        if (locationType == 1 && refresh) {
            location = WaitPayCache.getInstance().getDefaultLocation(context);
        }
        String longitude = location != null ? String.valueOf(location.getmLongitude()) : "0";
        String latitude = location != null ? String.valueOf(location.getmLatitude()) : "0";
        LogUtil.d("DEBUG", "longitude : " + longitude);
        LogUtil.d("DEBUG", "latitude : " + latitude);
        String  sortBy = "100000";
        String cityCode = UserPrefs.getInstance().getLocationCity(context);
        ShopApi.getInstance().getNearStorefronts(context, page,10, 1, 0, longitude, latitude, sortBy, 3,cityCode, new HttpCallback<RspListNewBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int httpStatusCode, RspListNewBean rsp) {
                if (!alive) {
                    return;
                }

                // A null body is treated like a network failure.
                if (rsp == null) {
                    handler.sendEmptyMessage(refresh ? 3 : 4);
                    return;
                }

                if (rsp.getList() != null && rsp.getList().size() > 0) {
                    lastResponse = rsp;
                    CateHomeCache.getInstance().saveCateHomeList(context, 1, 0, rsp);
                    // Items appended by earlier pages are dropped only on refresh.
                    if (refresh) {
                        listItems.clear();
                    }
                    listItems.addAll(rsp.getList());
                    handler.sendEmptyMessage(!refresh ? 1 : 0);
                } else {
                    handler.sendEmptyMessage(refresh ? 5 : 2);
                }
            }

            @Override
            public void onFailure(int httpStatusCode, int errorNo, RspListNewBean rsp, String errMsg) {
                if (!alive) {
                    return;
                }
                handler.sendEmptyMessage(refresh ? 3 : 4);
            }
        });
    }

    /**
     * Reuses the current items only when some exist and no refresh is pending; otherwise it zeroes
     * the paginator and requests page 1.
     */
    private void resetAndLoad() {
        if (listItems.size() > 0 && !refreshing){
            showList();
        }else{
            paginator.setPage(1);
            paginator.setTotal_page(0);
            paginator.setTotal_result(0);
            refreshing = true;
            listItems.clear();
            requestList(true);
        }
    }

    /**
     * No page change is needed here: the handler already moved the paginator past the last page
     * that loaded. For example, after page 1 loads, the page is 2 and this requests 2.
     */
    private void loadMore() {
        LogUtil.d("DEBUG", "loadMoreListData");
        requestList(false);
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.life_list_header_gv_plsit);
        // BOTH allows pull-down refresh and pull-up load-more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView loadingView = listView.getRefreshableView();

        View headView = View.inflate(context, R.layout.cate_home_header_ly, null);
        // The header inflated from cate_home_header_ly is the list's first row, so it scrolls with
        // the storefronts.
        loadingView.addHeaderView(headView);
        listView.a(context);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing ready and scrollThreshold pauses the fading until the next handler
                // message; the threshold is measured again on the first scroll after that.
                refreshing = true;
                ready = false;
                scrollThreshold = 0;
                requestBanners();
                requestBusinessTypes();
                resetAndLoad();
                bannerView.stop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                loadMore();
            }
        });

        progressLayout = (ProgressLayout) view.findViewById(R.id.life_list_progress);
        typeGridView = (DKGridView) view.findViewById(R.id.cate_home_header_gridview);

        // The background starts opaque and is made fully transparent; only its alpha changes
        // afterwards.
        titleBar.setBackgroundColor(0xffffdc2e);
        titleBar.getBackground().setAlpha(0);
        ready = true;
        scrollThreshold = 0;

// 获取状态栏高度
        int statusBarHeight = -1;
        // Reads the status bar height through reflection on the internal dimen class. If any step
        // throws, the public "status_bar_height" resource is used instead.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The -1 sentinel survives only when the reflection path threw; a missing resource id
        // gives a height of 0.
        if (statusBarHeight < 0) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        }
        Log.e("LifeCate", "状态栏-方法2:" + statusBarHeight);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // Both height and top padding grow by the status bar height, so the title content sits
        // below the status bar. This replaces the padding set in initTitleBar, which runs earlier.
        layoutParams.height += statusBarHeight;
        titleBar.setLayoutParams(layoutParams);
        titleBar.setPadding(0, statusBarHeight, 0, 0);

        // 标题栏透明度随分类网格的位置变化
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (ready) {
                    int[] location = new int[2];
                    typeGridView.getLocationOnScreen(location);
                    // The first scroll event only measures; fading starts on the next one.
                    if (scrollThreshold == 0) {
                        scrollThreshold = DensityUtil.dip2px(context, 214.0F);
                    } else {
                        // location[1] is the grid's top edge on screen; at or above the top, the
                        // bar is opaque and the back icon switches to black.
                        if (location[1] <= 0) {
                            backButton.setImageResource(R.mipmap.nav_icon_back_black_nor);
                            titleBar.getBackground().setAlpha(255);
                        } else {
                            // Alpha falls linearly as the grid moves down. With a 642px threshold
                            // and the grid at y=321, 321/642*255 is 127.5, cast to 127, so the
                            // alpha is 255-127=128; at 642px or more it clamps to 0.
                            int alpha = (int) (((double) location[1]) / scrollThreshold * 255);
                            alpha = Math.max(0, 255 - alpha);
                            backButton.setImageResource(R.mipmap.nav_icon_back_nor);
                            titleBar.getBackground().setAlpha(alpha);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds fresh containers and the list adapter; loadData and resetAndLoad need them.
     */
    private void initData() {
        paginator = new LifePaginatorBean();
        bannerList = new ArrayList<LifeBannerBean>();
        typeList = new ArrayList<LifeSubBusinessTypeBean>();
        listItems = new ArrayList<LifeListItemNewBean>();
        listAdapter = new LifeListAdapter(context, listItems, itemClickListener, 1);
    }

    /**
     * Turns the list request's result codes into UI updates; every code ends with ready set true,
     * which restarts the title-bar fading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Refresh with items: page 1 becomes 2, the adapter is rebound, the banner restarts
            // and the title bar is made transparent again.
            if (msg.what == 0) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                showList();
                listView.onRefreshComplete();
                titleBar.getBackground().setAlpha(0);
            } else if (msg.what == 1) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                refreshList();
                listView.onRefreshComplete();
            } else if (msg.what == 2) {
                listView.onRefreshComplete();
                ToastUtil.show(context, getString(R.string.life_load_end));
            } else if (msg.what == 3 || msg.what == 5) {
                listView.onRefreshComplete();

            } else if (msg.what == 4) {
                listView.onRefreshComplete();
            }
            ready = true;
        }
    };

    /**
     * Wires the back and search buttons and gives the title bar a first status-bar top padding.
     */
    private void initTitleBar(View view) {
        backButton = (ImageView) view.findViewById(R.id.cate_title_back);
        titleBar = view.findViewById(R.id.home_titlebar_ly);
        View backLayout = view.findViewById(R.id.cate_title_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout searchLayout = (RelativeLayout) view.findViewById(R.id.cate_title_search_ly);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LifeSearchActivityV2.class);
                // The search screen is opened with type 1.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // If the reflection throws, -1 is passed as padding; initListView later replaces this
        // padding.
        int statusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleBar.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public boolean useLoadingView() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lifecate_ly;
    }

    @Override
    public boolean useSwipeBack() {
        return false;
    }

    @Override
    public boolean useTitleBar() {
        return false;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // alive becomes true only after the base onCreate returns.
        alive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release runs after the base onDestroy, and it clears alive first.
        release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The bar becomes transparent again, so the screen shows it clear until the next scroll
        // sets its alpha.
        titleBar.getBackground().setAlpha(0);
    }

    /**
     * Lets content draw under the status and navigation bars, then uses a post plus a
     * global-layout listener to defer adjustNavBarHeight until after the first layout pass.
     */
    private void setupLayoutListener() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        FrameLayout contentFrameLayout = (FrameLayout) this.findViewById(android.R.id.content);
        // The posted runnable raises the count from 0 to 1 once, and nothing else changes it.
        contentFrameLayout.post(new
                                        Runnable() {
                                            public void run() {
                                                layoutPassCount++;
                                            }
                                        });
        contentFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Layouts before the runnable ran are ignored. Once the count is 1, every later global layout
     * calls adjustNavBarHeight, because the listener is never removed.
     */
    @Override
    public void onGlobalLayout() {
        switch (layoutPassCount) {
            case 0:
                return;
            case 1:
                adjustNavBarHeight();
                return;
        }
    }

    private int layoutPassCount;

    /**
     * Does nothing unless the system reports a navigation bar and a positive
     * navigation_bar_height; then it sizes the spacer and gives the list an equal bottom margin,
     * so the last rows are not covered.
     */
    protected void adjustNavBarHeight() {
        int navBarHeight = 0;
        if (hasNavigationBar(this)) {
            Resources resources = getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navBarHeight = resources.getDimensionPixelSize(id);
            }
        }
        if (navBarHeight > 0) {
            ViewGroup.LayoutParams layoutParams = navBarSpacer.getLayoutParams();
                layoutParams.height = navBarHeight;
                navBarSpacer.setLayoutParams(layoutParams);
            ((RelativeLayout.LayoutParams)listView.getLayoutParams()).setMargins(0, 0, 0, navBarHeight);
        }
    }

    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            hasNavigationBar = rs.getBoolean(id);
            if (hasNavigationBar) {
                String navBarOverride = readSystemProperty();
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            }
        }
        return hasNavigationBar;
    }

    /**
     * Reads a hidden system property through reflection, only on API 19 and above; any throwable,
     * or an older API, returns null.
     */
    private static String readSystemProperty() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                return (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable t) {
            }
        }
        return null;
    }
}
