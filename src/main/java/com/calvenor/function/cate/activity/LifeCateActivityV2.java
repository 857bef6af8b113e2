/*
 * Builds a scrolling screen from three independent ShopApi requests: a banner carousel, a paged
 * grid of business sub-types and a list of nearby storefronts. onCreate sets up the window and
 * calls setupPage, which looks up views, sizes the title bar under the status bar, creates the
 * adapters and then calls reloadPage to send all three requests. Pull-to-refresh calls reloadPage
 * again, and the load-more callback calls loadMoreList. The list callbacks change listItems
 * directly and then post an MSG_* code to messageHandler, which moves the paginator forward and
 * finishes the refresh layout. isAlive is set in onCreate and cleared in releaseResources, and the
 * list callbacks and the banner and type display methods check it first.
 */
package com.calvenor.function.cate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.PrefUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.adapter.CateBusinessAdapter;
import com.calvenor.function.common.adapter.LifeBannerAdapter;
import com.calvenor.function.common.adapter.LifeCateGinshopAdapter;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.bean.LifeBannerBean;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.utils.NavigationBarUtils;
import com.calvenor.widgets.CircleIndicator;
import com.calvenor.widgets.DividerItemDecoration;
import com.calvenor.widgets.MyScrollView;
import com.calvenor.widgets.banner.BannerView;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGlobalLayoutListener so that setupLayoutListener can register the activity itself
 * on the content view's tree observer.
 */
public class LifeCateActivityV2 extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private View titleBar;

    private BannerView businessViewPager;
    private ImageView backButton;

    /**
     * Incremented only by the runnable that setupLayoutListener posts, and onGlobalLayout acts
     * only while this equals 1.
     */
    private int globalLayoutCount;

    private MyScrollView scrollView;

    //刷新
    private h refreshLayout;
    private ProgressLayout progressLayout;
    //Banner部分
    private CircleIndicator bannerIndicator;
    private BannerView bannerView;
    private View bannerLayout;

    private int bannerPage = 0;
    private int listPage = 0;


    private boolean hasLoaded =false;

    private int titleBarHeight = 0;


    //Banner部分
    private LifeBannerAdapter bannerAdapter;
    private List<LifeBannerBean> bannerList;
    //商户分类
    private CateBusinessAdapter businessAdapter;
    private CircleIndicator businessIndicator;
    /**
     * Each entry is one pager page holding up to 8 sub-types, built by showBusinessTypes from the
     * filtered response.
     */
    private List<reqSubBusinessTypeBean> businessTypeList;
    //商户列表
    private ArrayList<LifeListItemNewBean> listItems;
    /**
     * Holds the page to request next. refreshList resets it to 1, and messageHandler increments it
     * only after a non-empty response.
     */
    private LifePaginatorBean paginator;
    private RecyclerView recyclerView;
    private LifeCateGinshopAdapter listAdapter;

    private Context context;

    /**
     * Kept between requests. It is reloaded from WaitPayCache only on a refresh when locationType
     * is 1; otherwise the previous value is reused, or none at all.
     */
    private DKLocationEbBean location;
    private int locationType;
    //载入列表
    private boolean isRefreshing;
    //标志，用来在页面销毁后，避免数据加载完成后访问视图控件
    private boolean isAlive;

    /**
     * Original layout height of the business pager, captured on the first showBusinessTypes call
     * while this is still 0. Later calls then halve or restore the height from this baseline
     * instead of from a value that was already halved.
     */
    int businessViewHeight;

    /**
     * Order matters here: setupTitleBar must run before bindViews, which reads titleBar.
     * initAdapters must run before reloadPage, whose callbacks fill paginator, listItems and the
     * adapters.
     */
    public void setupPage() {
        context = this;

        locationType = PrefUtils.getInstance().getInt(context, "life_location_type");

        setupLayoutListener();

        setupTitleBar();

        bindViews();

        findBannerViews();

        initAdapters();

        reloadPage();

    }

    /**
     * Setting isRefreshing before refreshList makes it take its reset branch, so a reload always
     * restarts the list at page 1, even when items are already shown.
     */
    private void reloadPage() {

        loadBanners();

        loadBusinessTypes();

        isRefreshing = true;
        refreshList();
    }

    private void initAdapters() {
        paginator = new LifePaginatorBean();
        //Banner部分
        bannerList = new ArrayList<LifeBannerBean>();
        //商户分类
        businessAdapter = new CateBusinessAdapter(this);
        businessTypeList = new ArrayList<reqSubBusinessTypeBean>();
        //商户列表
        listItems = new ArrayList<LifeListItemNewBean>();
        // loadListData fills listItems in place and then only notifies or rebinds this adapter.
        listAdapter = new LifeCateGinshopAdapter(context, listItems, itemClickListener, 1);
    }

    private void bindViews() {
        refreshLayout = (h) findViewById(R.id.refreshLayout);
        progressLayout = findViewById(R.id.life_list_progress);
        businessViewPager = findViewById(R.id.cate_business_viewpager);
        businessIndicator = findViewById(R.id.cate_business_indicator);
        recyclerView = findViewById(R.id.cate_home_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context, 1,
                        DimenUtils.dpToPx(context, 16.0F), getResources().getColor(R.color.life_them_b4_col));
        recyclerView.addItemDecoration(dividerItemDecoration);


        scrollView = findViewById(R.id.home_scroll_ly);

        backButton = findViewById(R.id.cate_title_back);

        titleBar.setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        hasLoaded = true;
        titleBarHeight = 0;
        // If the reflective lookup throws, the public "status_bar_height" resource is used instead.
        int statusbar=-1;
        try {
            //获取内部dimen类
            Class<?> clz = Class.forName("com.android.internal.R$dimen");
            //获取实际对象
            Object obj = clz.newInstance();
            Field field = clz.getField("status_bar_height");
            //获取状态栏高度的资源id
            int id = Integer.parseInt(field.get(obj).toString());
            //获取真实的状态栏高度
            statusbar=getResources().getDimensionPixelSize(id);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A failed reflective lookup leaves -1. If the public resource is also missing,
        // getIdentifier returns 0 and the height becomes 0, so the sizing below never works with a
        // negative value.
        if (statusbar < 0) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusbar = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        }
        Log.e("StatusBarHeight", "状态栏-方法2:" +statusbar);
        // The value is 214dp less the status bar in dp less 50dp, converted back to pixels. For
        // example, a status bar that pxToDp reports as 24 gives dpToPx(140).
        titleBarHeight = DimenUtils.dpToPx(context,214.0F - DimenUtils.pxToDp(statusbar) - 50.0F);
        ViewGroup.LayoutParams  params = titleBar.getLayoutParams();
        // The title bar grows by the status bar height and pads its content by the same amount,
        // because onCreate lets the window draw under the status bar. This runs after
        // setupTitleBar, so the padding set here replaces the one set there.
        params.height = params.height + statusbar;
        titleBar.setLayoutParams(params);
        titleBar.setPadding(0,statusbar,0,0);
        refreshLayout.g(true);

        // The one-argument a callback loads the next page and b reloads the whole page. The
        // three-argument a reacts to state changes, and the remaining overrides are left empty.
        refreshLayout.b(new b() {
            @Override
            public void a(h refreshLayout) {
                loadMoreList();
            }

            @Override
            public void b(h refreshLayout) {
                reloadPage();
            }

            @Override
            public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
                LogUtils.debug("LifeCateActivityV2", "newState.isDragingHeader : " + newState.isDragingHeader());
                LogUtils.debug("LifeCateActivityV2", "newState.isDraging : " + newState.isDraging());


                LogUtils.debug("LifeCateActivityV2", "newState.isDragingFooter : " + newState.isDragingFooter());

                LogUtils.debug("LifeCateActivityV2", "newState.isFooter : " + newState.isFooter());


                // Matches the new state's enum name against the four pull-down refresh states.
                boolean canShowTitleBar = "PullDownToRefresh".equals(newState.name())
                        | "ReleaseToRefresh".equals(newState.name())
                        | "Refreshing".equals(newState.name())
                        | "RefreshFinish".equals(newState.name());

                canShowTitleBar = !canShowTitleBar;

                // After the negation, the bar is made visible in every state other than those
                // four. Nothing in this listener ever hides it.
                if (canShowTitleBar)
                    titleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(d refreshHeader, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void a(d refreshHeader, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void a(d refreshHeader, boolean success) {

            }

            @Override
            public void a(e refreshFooter, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void a(e refreshFooter, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void a(e refreshFooter, boolean success) {

            }

            @Override
            public void b(d refreshHeader, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void b(e refreshFooter, float percent, int offset, int bottomHeight, int extendHeight) {

            }
        });

    }

    private void setupLayoutListener() {
        FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);
        // The posted runnable runs after the current message, so global layouts dispatched before
        // it see a count of 0 and are ignored. Nothing else increments the count, so every later
        // layout pass calls checkNavigationBarHeight.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                globalLayoutCount++;
            }
        });
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setupTitleBar() {
        titleBar = findViewById(R.id.home_titlebar_ly);
        View backBtn = findViewById(R.id.cate_title_back_ly);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout searchLayout = findViewById(R.id.cate_title_search_ly);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is opened with a type extra of 1.
                Intent search = new Intent(context, LifeSearchActivityV2.class);
                search.putExtra("type", 1);
                startActivity(search);
            }
        });
        // Stays -1 if the reflective lookup throws, because this method has no fallback. bindViews
        // recomputes the height with a fallback and then overwrites this padding.
        int statusbar = -1;
        try {
            //获取内部dimen类
            Class<?> clz =  Class.forName("com.android.internal.R$dimen");
            //获取实际对象
            Object obj = clz.newInstance();
            Field field = clz.getField("status_bar_height");
            //获取状态栏高度的资源id
            int id = Integer.parseInt(field.get(obj).toString());
            //获取真实的状态栏高度
            statusbar = context.getResources().getDimensionPixelSize(id);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        titleBar.setPadding(0,statusbar,0,0);

    }

    private void loadBanners() {
        ShopApi.getInstance().getBannerAds(context, 1003, new HttpCallback<RspBannerBean>() {
            @Override
            public void onSuccess(int statusCode, RspBannerBean response) {
                // A non-empty list shows the carousel. An empty or null response hides it with
                // INVISIBLE, which keeps its space in the layout, unlike the GONE used for an
                // empty type list. On failure only the error handler runs, so any banners shown
                // earlier stay on screen.
                if (response != null && response.getList() != null
                        && response.getList().size() > 0) {
                    showBanners(response);
                } else {
                    hideBanner();
                }
            }

            @Override
            public void onFailure(int statusCode, int errorCode, RspBannerBean errorBean,
                          String errorMessage) {
                //加载错误
                HttpErrorMessages.handleResponseCode(context, statusCode, errorCode, errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loadBusinessTypes() {
        ShopApi.getInstance().getBusinessSubTypes(context, 1,
                new HttpCallback<reqSubBusinessTypeBean>() {
                    @Override
                    public void onSuccess(int statusCode, reqSubBusinessTypeBean response) {
                        // A non-empty result is saved to CateHomeCache before it is displayed,
                        // while an empty one collapses the pager.
                        if (response != null && response.getList() != null
                                && response.getList().size() > 0) {
                            CateHomeCache.getInstance()
                                    .saveSubBusinessType(context, 1, response);
                            showBusinessTypes(response);
                        } else {
                            businessViewPager.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode,
                                  reqSubBusinessTypeBean errorBean, String errorMessage) {
                        //加载错误
                        HttpErrorMessages.handleResponseCode(context, statusCode, errorCode, errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Requests the paginator's current page. isRefresh decides whether existing items are cleared
     * first and which pair of message codes is posted.
     */
    private void loadListData(final boolean isRefresh) {
        int page = paginator.getPage();

        //如果是刷新状态，则重新获取位置
        if (locationType == 1 && isRefresh) {
            location = WaitPayCache.getInstance().getDefaultLocation(context);
        }
        // Without a location, both coordinates are sent as the string "0".
        String longitude = "0";
        String latitude = "0";
        if (location != null) {
            longitude = String.valueOf(location.getmLongitude());
            latitude = String.valueOf(location.getmLatitude());
        }

        LogUtils.debug("DEBUG", "longitude : " + longitude);
        LogUtils.debug("DEBUG", "latitude : " + latitude);

        String areaId = UserPrefs.getInstance().getLocationCity(context);
        ShopApi.getInstance().getNearStorefronts(context, page, 10,
                1, 0, longitude, latitude, "1000000", 3, areaId,
                new HttpCallback<RspListNewBean>() {
                    @Override
                    public void onSuccess(int statusCode, RspListNewBean response) {


                        if (!isAlive) {
                            return;
                        }
                        if (response == null) {
                            // A null body is reported with the same codes as a failed request.
                            messageHandler.sendEmptyMessage(isRefresh ? MSG_LOAD_ERROR : MSG_PULL_LOAD_ERROR);
                            return;
                        }

                        // On a refresh the old items are cleared before the new ones are appended,
                        // so the list ends up holding only the page 1 items. A load-more appends
                        // to whatever is already there.
                        if (response.getList() != null && response.getList().size() > 0) {
                            listResponse = response;
                            CateHomeCache.getInstance().saveCateHomeList(context, 1, 0, response);
                            if (isRefresh) {
                                listItems.clear();
                                listAdapter.notifyDataSetChanged();
                            }
                            listItems.addAll(response.getList());

                            messageHandler.sendEmptyMessage(!isRefresh ? MSG_PULL_LOAD_SUCCESS : MSG_LOAD_SUCCESS);
                        } else {
                            // An empty refresh still clears the old items, so the list goes blank.
                            // An empty load-more keeps them and only reports the end.
                            if (isRefresh) {
                                listItems.clear();
                                listAdapter.notifyDataSetChanged();
                            }
                            //没有数据，提示用户
                            messageHandler.sendEmptyMessage(isRefresh ? MSG_LOAD_EMPTY : MSG_PULL_LOAD_NONE_MORE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode,
                                  RspListNewBean errorBean, String errorMessage) {
                        if (!isAlive) {
                            return;
                        }
                        messageHandler.sendEmptyMessage(isRefresh ? MSG_LOAD_ERROR : MSG_PULL_LOAD_ERROR);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Only the two success codes advance the page. For example, a refresh requests
     * page 1, success moves the paginator to 2, and the next load-more asks for 2. Empty and error
     * codes leave the page as it is, so a retry repeats the same request.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    int page = paginator.getPage();
                    paginator.setPage(page + 1);
                    // After a refresh the adapter is set again rather than notified, and
                    // bindListAdapter also calls start(2500L) on the banner each time.
                    bindListAdapter();
                    refreshLayout.x();
                    refreshLayout.w();
                    break;
                case MSG_PULL_LOAD_SUCCESS:
                    int page1 = paginator.getPage();
                    paginator.setPage(page1 + 1);
                    notifyListChanged();
                    refreshLayout.x();
                    refreshLayout.w();
                    break;
                case MSG_LOAD_EMPTY:
                    refreshLayout.x();
                    refreshLayout.w();
                    // An empty refresh and an exhausted load-more show the same end-of-list toast.
                    ToastUtils.show(context, context.getString(R.string.life_load_end));
                    break;
                case MSG_LOAD_ERROR:
                    refreshLayout.x();
                    refreshLayout.w();
                    break;
                case MSG_PULL_LOAD_NONE_MORE:
                    refreshLayout.x();
                    refreshLayout.w();

                    ToastUtils.show(context, context.getString(R.string.life_load_end));
                    break;
                case MSG_PULL_LOAD_ERROR:
                    refreshLayout.x();
                    refreshLayout.w();
                    break;
            }

            hasLoaded = true;
        }
    };

    /**
     * The else branch rebinds the current items without sending a request. reloadPage sets
     * isRefreshing beforehand, so calls from there always take the first branch.
     */
    private void refreshList() {
        if (listItems.size() <= 0 || isRefreshing) {
            paginator.setPage(1);
            paginator.setTotal_page(0);
            paginator.setTotal_result(0);
            isRefreshing = true;
            loadListData(true);
        } else {
            bindListAdapter();
        }
    }

    /**
     * Requests the paginator's current page, which messageHandler has already moved past the last
     * page that loaded.
     */
    private void loadMoreList() {
        // 加载下页数据
        LogUtils.debug("DEBUG", "loadMoreListData");
        isRefreshing = false;
        loadListData(false);
    }

    private void hideBanner() {
        bannerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new adapter on each call and rebinds the indicator to the pager, so a refresh
     * replaces the earlier carousel completely.
     */
    private void showBanners(RspBannerBean response) {
        if (!isAlive) {
            return;
        }
        //显示banner数据
        bannerList.clear();
        bannerList.addAll(response.getList());
        bannerAdapter = new LifeBannerAdapter(context);
        bannerAdapter.updateData(bannerList);
        bannerView.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerView);
        bannerAdapter.notifyDataSetChanged();
        bannerLayout.setVisibility(View.VISIBLE);
    }

    private void showBusinessTypes(reqSubBusinessTypeBean response) {
        if (!isAlive) {
            return;
        }
        businessTypeList.clear();
        List<LifeSubBusinessTypeBean> tempList = response.getList();
        List<LifeSubBusinessTypeBean> filterList = new ArrayList<LifeSubBusinessTypeBean>();
        for (LifeSubBusinessTypeBean temp : tempList) {
            // Entries whose name equals this fixed label are left out before paging.
            if (!temp.getName().equals("推荐")) {
                filterList.add(temp);
            }
        }
        //每页8个分类
        for (int i = 0; i < filterList.size(); i = i + 8) {
            reqSubBusinessTypeBean subTypeBean = new reqSubBusinessTypeBean();
            List<LifeSubBusinessTypeBean> subList = new ArrayList<LifeSubBusinessTypeBean>();
            for (int j = 0; j < 8; j++) {
                if (j + i < filterList.size()) {
                    subList.add(filterList.get(j + i));
                }
            }
            subTypeBean.setList(subList);
            businessTypeList.add(subTypeBean);
        }
        businessAdapter.updateData(businessTypeList);
        businessViewPager.setAdapter(businessAdapter);

        FrameLayout.LayoutParams layoutParams;
        // Read only once, before the first resize, so that a later call after a half-height call
        // can still restore the full height.
        if(businessViewHeight == 0){
            layoutParams = (FrameLayout.LayoutParams) businessViewPager.getLayoutParams();
            businessViewHeight = layoutParams.height;
        }

        // Uses half the baseline height when the adapter's first page holds 4 or fewer types. For
        // example, 3 types give one page of 3, so the pager is half height.
        if (businessAdapter.getFirstListSize() <= 4) {
            layoutParams = (FrameLayout.LayoutParams) businessViewPager.getLayoutParams();
            layoutParams.height = businessViewHeight/2;
            businessViewPager.setLayoutParams(layoutParams);
        } else {
            layoutParams = (FrameLayout.LayoutParams) businessViewPager.getLayoutParams();
            layoutParams.height = businessViewHeight;
            businessViewPager.setLayoutParams(layoutParams);
        }
        // The page indicator is hidden whatever the page count is.
        businessIndicator.setVisibility(View.GONE);
        businessAdapter.notifyDataSetChanged();
    }

    private void bindListAdapter() {
        recyclerView.setAdapter(listAdapter);
        bannerView.start(2500L);
    }

    private void notifyListChanged() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Opens the detail screen with the clicked bean as an extra. putExtra only accepts it as a
     * Serializable or Parcelable.
     */
    private ShopItemClickListener itemClickListener = new ShopItemClickListener() {
        @Override
        public void onItemClick(LifeSfDetailsBean dataEb) {
            Intent actDetails = new Intent(context, LifeCateDetailActivityV2.class);
            actDetails.putExtra("ACT_BEAN_EXTRAS_KEY", dataEb);
            startActivity(actDetails);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 21 the layout extends under a transparent status bar. This is why bindViews
        // pads the title bar by the status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(16);
        }
        setContentView(R.layout.fragment_lifecate_ly_v2);
        // Set before setupPage, so the responses to the requests it starts are not dropped by
        // their isAlive checks.
        isAlive = true;
        setupPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Late callbacks check isAlive, which this clears, and then return before touching views
        // or the nulled lists. Messages they already queued are removed.
        releaseResources();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The scroll view is offered focus ahead of its children. Each touch moves focus to it,
        // and returning false lets the touch continue to the normal scroll handling.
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
        // Pairs with the page-end and onPause calls made in onPause, using the same page name.
        MobclickAgent.onPageStart("美食首页");

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("美食首页");

        MobclickAgent.onPause(this);
    }

    /**
     * Posted by loadListData and handled in messageHandler. The PULL codes come from load-more
     * requests and the others from refreshes.
     */
    private static final int MSG_LOAD_SUCCESS = 0;
    private static final int MSG_PULL_LOAD_SUCCESS = 1;
    private static final int MSG_PULL_LOAD_NONE_MORE = 2;
    private static final int MSG_LOAD_ERROR = 3;
    private static final int MSG_PULL_LOAD_ERROR = 4;
    private static final int MSG_LOAD_EMPTY = 5;

    private void findBannerViews() {
        bannerIndicator = (CircleIndicator) findViewById(R.id.life_banner_indicator);
        bannerView = (BannerView) findViewById(R.id.life_banner_viewpager);
        bannerLayout = findViewById(R.id.life_banner_ly);
    }

    private void releaseResources() {
        isAlive = false;
        messageHandler.removeCallbacksAndMessages(null);

        listResponse = null;

        // Each banner and list bean has deinit called before its list reference is dropped.
        if (bannerList != null) {
            for (LifeBannerBean bean : bannerList) {
                bean.deinit();
            }
            bannerList = null;
        }
        if (businessTypeList != null) {
            businessTypeList = null;
        }
        businessAdapter = null;
        if (listItems != null) {
            for (LifeListItemNewBean bean : listItems) {
                bean.deinit();
            }
            listItems = null;
        }
        listAdapter = null;

        paginator = null;
    }

    /**
     * The last non-empty list response, written in loadListData and cleared in releaseResources.
     */
    RspListNewBean listResponse = null;

    @Override
    public void onGlobalLayout() {
        // Returns until the runnable posted in setupLayoutListener has set the count to 1.
        if (globalLayoutCount != 1) {
            return;
        }
        checkNavigationBarHeight();
    }

    protected void checkNavigationBarHeight() {
        if (NavigationBarUtils.hasNavigationBar(this)) {
            Resources res = getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform has no such dimension, so the size is read
            // only for a positive id.
            if (resourceId > 0) {
                res.getDimensionPixelSize(resourceId);
            }
        }
    }

}
