/*
 * Shows a paged, filterable list of food shops, driven by three dropdown tabs: business sub-type,
 * sort order and filter. Each tab choice updates one of businessTypeId, sortId or filterId.
 * Confirming a choice resets the paginator and asks ShopApi for page 1 again, and pull gestures
 * load the next page. Network callbacks only post numbered messages to a main-thread Handler. That
 * Handler advances the page, updates the list and switches between loading, content, error and
 * empty views. onDestroy clears isActive and nulls the shared lists, so late callbacks return
 * without touching them.
 */
package com.calvenor.function.cate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.PrefUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.ItemSelectListener;
import com.calvenor.function.cate.adapter.GridFilterAdapter;
import com.calvenor.function.cate.adapter.SortRecyclerAdapter;
import com.calvenor.function.cate.adapter.SubTypeSortAdapter;
import com.calvenor.function.cate.bean.LifeMetdataBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.cate.bean.RspMetdataBean;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.adapter.LifeCateClassifyAdapter;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐饮筛选列表
 */
public class LifeCateFilterActivity extends BaseActivity {
    //Title Bar
    private RelativeLayout searchLayout;

    private Context context;

    //Filter Bar
    private TextView
            //标题
            classText
            , taxisText
            , filterText;
    //图标
    private ImageView classIndicator
            , taxisIndicator
            , filterIndicator;

    //内容区域
    private LinearLayout contentLayout;

    //List View
    private RecyclerView listView;
    private h refreshLayout;
    private ProgressLayout progressLayout;


    /**
     * Set true during setup and false in unregisterActive; every network callback returns at once
     * when it is false.
     */
    private boolean isActive;
    /**
     * Tells whether the response being handled replaces the list (true) or appends a page (false).
     * It is read when the response arrives, not when the request is sent.
     */
    private boolean isRefresh;
    private ArrayList<LifeListItemNewBean> listItems;
    /**
     * page holds the next page to request. It starts at 1 on refresh and is raised by one only
     * after a page arrives with items.
     */
    private LifePaginatorBean paginator;
    private LifeCateClassifyAdapter listAdapter;


    //TAB
    private final int tabNone = 0x0;
    private final int tabClass = 0x1;
    private final int tabTaxis = 0x2;
    private final int tabFilter = 0x3;
    /**
     * Holds which dropdown is open, one of the tab constants. Tapping the open tab again sets it
     * back to tabNone.
     */
    private int currentTab = tabNone;


    //Business type
    private List<LifeSubBusinessTypeBean> businessTypes = null;
    private SubTypeSortAdapter businessAdapter;
    /**
     * Sent as the business type of every list request. It is read from the intent, default 1, and
     * replaced when a class row is picked.
     */
    private int businessTypeId = 0;


    //Shop sort
    private List<LifeMetdataBean> sortTypes = null;
    private SortRecyclerAdapter sortAdapter;
    /**
     * Sort id sent with each request. It is 0 to 4 from the fixed list built in initSortTypes.
     */
    private int sortId = 0;

    //Filter
    private List<LifeMetdataBean> filterTypes = null;
    private GridFilterAdapter filterAdapter;
    /**
     * Filter id sent with each request. It stays 0 until a grid cell or the reset button sets it.
     */
    private int filterId = 0;

    /**
     * When this pref equals 1, a refresh reloads the default location from WaitPayCache. Otherwise
     * location stays null and the request sends "0" coordinates.
     */
    private int locationType;
    /**
     * Read from the intent with default 1. A value of 2 makes item taps open the factory intent
     * instead of the detail screen.
     */
    private int type;
    private DKLocationEbBean location;


    /**
     * Setup order matters. onLongPress must run first because initFilterBar reads businessTypes
     * and sortTypes for the tab labels. initRefresh must run before showLoading, which uses
     * listView and progressLayout.
     */
    @Override
    public void initViews(View view) {
        context = this;
        locationType = PrefUtils.getInstance().getInt(context, "life_location_type");

        type = getIntent().getIntExtra("ACT_INT_TYPE", 1);//设置数据类型
        onLongPress();
        initTitleBar(view);

        initRefresh(view);
        initFilterBar(view);

        showLoading();
        isRefresh = true;
        // The first load goes through the same refresh path as a manual reload, with isRefresh
        // already true.
        refresh();
    }

    private void initTitleBar(View view) {
        view.findViewById(R.id.cate_filter_bar_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchLayout = view.findViewById(R.id.home_title_search_ly);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LifeSearchActivityV2.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds the data state before any view exists. It reads the initial business type, fills
     * businessTypes from the cached sub-types, creates the list, adapter and paginator, builds the
     * sort list and starts the filter metadata request. refresh needs listItems and paginator, so
     * this must come before it.
     */
    private void onLongPress() {
        isActive = true;
        businessTypeId = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", 1);
        // If the cache has nothing, businessTypes stays null until setBusinessTypes is called.
        reqSubBusinessTypeBean bean = CateHomeCache.getInstance().getSubBusinessType(this, 1);
        if (bean != null) {
            setBusinessTypes(bean.getList());
        }
        cityId = UserPrefs.getInstance().getLocationCity(this);
        paginator = new LifePaginatorBean();
        listItems = new ArrayList();
        listAdapter = new LifeCateClassifyAdapter(this, listItems, itemListener, 1);
        initSortTypes();
        loadFilterTypes();
    }

    /**
     * The filter tab offers the restaurant filters of the cate metadata (restaurantFilterBaseList); the grid is
     * empty until they arrive.
     */
    private void loadFilterTypes() {
        filterTypes = new ArrayList<>();
        ShopApi.getInstance().getCateMetaData(context, 1, new HttpCallback<RspMetdataBean>() {
            @Override
            public void onSuccess(int status, RspMetdataBean data) {
                // Entries are added to the same filterTypes list that showFilterTab passes to the
                // adapter. A filter tab opened before the response arrives starts with an empty
                // grid.
                if (isActive && data != null && data.getList2() != null) {
                    filterTypes.addAll(data.getList2());
                }
            }
        });
    }

    private String cityId;

    /**
     * Clears isActive first so pending request callbacks bail out, and drops the messages they
     * queued. Then calls deinit on each bean and drops the lists and adapters. The list code
     * cannot be used after this.
     */
    private void unregisterActive() {
        isActive = false;
        // Drops every pending Handler message, so handleMessage cannot run against the paginator
        // and lists that are nulled below.
        handler.removeCallbacksAndMessages(null);
        if (businessTypes != null) {
            for (LifeSubBusinessTypeBean bean : businessTypes) {
            }
            businessTypes = null;
        }
        businessAdapter = null;
        if (sortTypes != null) {
            for (LifeMetdataBean bean : sortTypes) {
                bean.deinit();
            }
            sortTypes = null;
        }
        sortAdapter = null;
        if (filterTypes != null) {
            for (LifeMetdataBean bean : filterTypes) {
                bean.deinit();
            }
            filterTypes = null;
        }
        filterAdapter = null;
        if (listItems != null) {
            for (LifeListItemNewBean bean : listItems) {
                bean.deinit();
            }
            listItems = null;
        }
        listAdapter = null;
        paginator = null;
    }

    private void showList() {
        showContent();
        listView.setAdapter(listAdapter);
    }

    /**
     * 请求店铺列表
     *
     * @param refresh 为true时重新获取定位
     */
    private void requestList(boolean refresh) {
        // The page number is read before the request is sent. Only the Handler raises it, and only
        // after a page succeeds, so a failed page is asked for again next time.
        int page = paginator.getPage();
        if (locationType == 1) {
            // A location is loaded only on refresh. Load-more requests reuse the last location, so
            // all pages share one position.
            if (refresh) {
                location = WaitPayCache.getInstance().getDefaultLocation(context);
            }
        }
        String longitude = location != null ? String.valueOf(location.getmLongitude()) : "0";
        String latitude = location != null ? String.valueOf(location.getmLatitude()) : "0";
        String cityName = UserPrefs.getInstance().getLocationCity(context);
        // Requests 10 shops per page together with the current business, sort and filter ids.
        ShopApi.getInstance().getNearStorefrontsByOrder(context, page, 10
                , 1, businessTypeId, sortId, filterId, longitude, latitude, "1000000"
                , 3, cityName, new HttpCallback<RspListNewBean>() {

            @Override
            public void onSuccess(int tokenType, RspListNewBean data) {
                if (!isActive) {
                    return;
                }
                // A null body counts as a failure. It becomes message 3 (error view) on refresh or
                // 4 (just stop the loading state) on load-more.
                if (data == null) {
                    handler.sendEmptyMessage(isRefresh ? 3 : 4);
                    return;
                }

                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    // Every non-empty page is written to CateHomeCache.
                    CateHomeCache.getInstance().saveCateHomeList(context, 1, 0, data);
                    // On refresh the old rows are cleared, and the adapter is told, before the new
                    // page is added.
                    if (isRefresh) {
                        listItems.clear();
                        listAdapter.notifyDataSetChanged();
                    }
                    listItems.addAll(data.getList());
                    // loadMore pages on while the page to ask for is within the response's total.
                    paginator.setTotal_page(data.getPaginator().getTotal_page());
                    // Message 0 shows the list for a refresh and message 1 just notifies the
                    // adapter of appended rows. Both advance the page.
                    handler.sendEmptyMessage(isRefresh ? 0 : 1);
                } else {
                    // An empty page means no results on refresh (message 5, the empty layout) or
                    // no more pages on load-more (message 2, the end toast).
                    handler.sendEmptyMessage(isRefresh ? 5 : 2);
                }
            }

            @Override
            public void onFailure(int tokenType, int errorCode, RspListNewBean rspBean, String errorMessage) {
                if (!isActive) {
                    return;
                }
                handler.sendEmptyMessage(isRefresh ? 3 : 4);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reloads from page 1 unless rows already exist and isRefresh is false, in which case the
     * current list is shown as it is. The paginator totals are zeroed so nothing from the old
     * filter carries over.
     */
    private void refresh() {
        if (listItems.size() > 0 && !isRefresh) {
            showList();
            return;
        }
        paginator.setPage(1);
        paginator.setTotal_page(0);
        paginator.setTotal_result(0);
        isRefresh = true;
        requestList(true);
    }

    private void loadMore() {
        // Stops when the next page is past the known total. Example: with total_page 3, pages 1 to
        // 3 succeed and leave page at 4. Then 4 > 3 posts message 2 and no request is made.
        if (paginator.getPage() > paginator.getTotal_page()) {
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
            return;
        }
        requestList(false);
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showLoading(getString(R.string.life_loading));
    }

    private void showContent() {
        listView.setVisibility(View.VISIBLE);
        progressLayout.showContent();
        progressLayout.setVisibility(View.GONE);
    }

    private void showError() {
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showError(getString(R.string.life_load_err));
        // The retry button runs a full refresh, going back to page 1 with a new location.
        progressLayout.setRetryButtonClickListener(getString(R.string.life_retry_load), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                refresh();
            }
        });
    }

    private void initFilterBar(View view) {
        //内容区域
        contentLayout = (LinearLayout) view.findViewById(R.id.cate_fileter_content);
        // The click listener makes the panel clickable, so taps inside the open dropdown are
        // consumed by it rather than reaching the list behind it.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //标题
        classText = (TextView) view.findViewById(R.id.cate_filter_bar_class_txt);
        taxisText = (TextView) view.findViewById(R.id.cate_filter_bar_taxis_txt);
        filterText = (TextView) view.findViewById(R.id.cate_filter_bar_filter_txt);
        //图标
        classIndicator = (ImageView) view.findViewById(R.id.cate_filter_bar_class_indi);
        taxisIndicator = (ImageView) view.findViewById(R.id.cate_filter_bar_taxis_indi);
        filterIndicator = (ImageView) view.findViewById(R.id.cate_filter_bar_filter_indi);
        //分类
        view.findViewById(R.id.cate_filter_bar_class_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles. Example: with the class tab open, tapping it again gives tabNone, and
                // switchTab closes the panel.
                currentTab = tabClass == currentTab ? tabNone : tabClass;
                switchTab(currentTab);
            }
        });
        //排序
        view.findViewById(R.id.cate_filter_bar_taxis_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = tabTaxis == currentTab ? tabNone : tabTaxis;
                switchTab(currentTab);
            }
        });
        //筛选
        view.findViewById(R.id.cate_filter_bar_filter_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = tabFilter == currentTab ? tabNone : tabFilter;
                switchTab(currentTab);
            }
        });

        // The labels start from the ids set in onLongPress, so both lists must already be filled.
        updateClassText();
        updateSortText();
    }

    /**
     * The chosen tab gets the highlight colour and an up arrow, the other two get the normal
     * colour and a down arrow. Then its panel is built.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case tabNone:
                hideTabs();
                break;
            case tabClass:
                classText.setTextColor(getResources().getColor(R.color.life_them_t4_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_up_sle);
                taxisText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                taxisIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                filterText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                showClassTab();
                break;
            case tabTaxis:
                taxisText.setTextColor(getResources().getColor(R.color.life_them_t4_col));
                taxisIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_up_sle);
                classText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                filterText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                showTaxisTab();
                break;
            case tabFilter:
                filterText.setTextColor(getResources().getColor(R.color.life_them_t4_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_up_sle);
                classText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                taxisText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                taxisIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                showFilterTab();
                break;
        }
    }

    private void showClassTab() {
        currentTab = tabClass;

        //加载ClassIndex
        if (businessAdapter == null) {
            businessAdapter = new SubTypeSortAdapter(context, businessTypes, new ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    //保存
                    setBusinessTypeId(businessTypes.get(position).getId());
                    businessAdapter.setSelectedPosition(position);
                    businessAdapter.notifyDataSetChanged();
                    //更新显示
                    updateClassText();
                    //重新加载
                    hideTabs();
                    showLoading();
                    isRefresh = true;
                    refresh();
                }
            });
        }
        // The highlighted row follows businessTypeId. When no entry matches, row 0 is marked.
        businessAdapter.setSelectedPosition(findBusinessTypeIndex());

        View content = LayoutInflater.from(context).inflate(R.layout.cate_filter_list_ly, null);
        RecyclerView list = (RecyclerView) content.findViewById(R.id.cate_filter_list);
        list.setLayoutManager(new LinearLayoutManager(context));

        contentLayout.removeAllViews();
        contentLayout.addView(content);
        contentLayout.setVisibility(View.VISIBLE);
        list.setAdapter(businessAdapter);
    }

    private void showTaxisTab() {
        currentTab = tabTaxis;
        //加载列表
        if (sortAdapter == null) {
            sortAdapter = new SortRecyclerAdapter(context, sortTypes, new ItemSelectListener() {
                @Override
                public void onItemSelected(final int position) {
                    //保存
                    setSortId(sortTypes.get(position).getId());
                    sortAdapter.setSelectedPosition(position);
                    sortAdapter.notifyDataSetChanged();
                    //更新显示
                    updateSortText();
                    //重新排序
                    hideTabs();
                    showLoading();
                    isRefresh = true;
                    refresh();
                }
            });
        }
        sortAdapter.setSelectedPosition(findSortIndex());

        View content = LayoutInflater.from(context).inflate(R.layout.cate_filter_list_ly, null);
        RecyclerView list = (RecyclerView) content.findViewById(R.id.cate_filter_list);
        list.setLayoutManager(new LinearLayoutManager(context));

        contentLayout.removeAllViews();
        contentLayout.addView(content);
        contentLayout.setVisibility(View.VISIBLE);
        list.setAdapter(sortAdapter);
    }

    /**
     * Cell taps only change filterId and the highlight. The list reloads only when the confirm
     * button is pressed, but any later refresh also sends the changed id.
     */
    private void showFilterTab() {
        currentTab = tabFilter;
        //加载筛选
        View content = LayoutInflater.from(context).inflate(R.layout.cate_filter_filter_ly, null);
        LinearLayout fullTime;
        fullTime = (LinearLayout) content.findViewById(R.id.cate_filter_hilton_ly);


        //重置
        content.findViewById(R.id.cate_filter_filter_reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset does nothing when no filters have arrived. Otherwise it selects the first
                // filter.
                if (filterTypes.size() <= 0) {
                    return;
                }
                setFilterId(filterTypes.get(0).getId());
                filterAdapter.setSelectedPosition(0);
                filterAdapter.notifyDataSetChanged();
            }
        });
        //确定
        content.findViewById(R.id.cate_filter_filter_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTabs();
                showLoading();
                isRefresh = true;
                refresh();
            }
        });

        GridView list = (GridView) content.findViewById(R.id.cate_filter_filter_gv);
        if (filterAdapter == null) {
            filterAdapter = new GridFilterAdapter(context, filterTypes);
        }
        filterAdapter.setSelectedPosition(findFilterIndex());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setFilterId(filterTypes.get(i).getId());
                filterAdapter.setSelectedPosition(i);
                filterAdapter.notifyDataSetChanged();
            }
        });

        contentLayout.removeAllViews();
        contentLayout.addView(content);
        contentLayout.setVisibility(View.VISIBLE);
        list.setAdapter(filterAdapter);
    }

    /**
     * Resets all three tab headers, empties and hides the panel, and records that no tab is open.
     */
    private void hideTabs() {
        classText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
        classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
        taxisText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
        taxisIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
        filterText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
        filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);

        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.GONE);
        currentTab = tabNone;
    }

    private void updateClassText() {
        // getBusinessTypeName returns null when no entry matches, and TextView shows null as empty
        // text.
        classText.setText(getBusinessTypeName());
    }

    private void initRefresh(View view) {
        listView = view.findViewById(R.id.cate_filter_listview);
        listView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = (h) findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        // Of the two callbacks, a clears isRefresh and loads the next page, and b sets it and
        // reloads from page 1.
        refreshLayout.b(new d() {
            @Override
            public void a(h refreshlayout) {
                isRefresh = false;
                loadMore();
            }

            @Override
            public void b(h refreshlayout) {
                isRefresh = true;
                refresh();
            }
        });
        progressLayout = (ProgressLayout) view.findViewById(R.id.life_list_progress);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Runs after the event bus is unregistered. It clears isActive and empties the Handler
        // queue before the lists are nulled.
        unregisterActive();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("餐饮筛选列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("餐饮筛选列表");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    //数据
    public void setBusinessTypes(List<LifeSubBusinessTypeBean> businessTypes) {
        if (businessTypes != null && (businessTypes == null || businessTypes.size() <= 0)) {
            return;
        }
        // The list is created on first use, then cleared and refilled, so the field keeps the same
        // list object.
        if (this.businessTypes == null) {
            this.businessTypes = new ArrayList<LifeSubBusinessTypeBean>();
        }
        this.businessTypes.clear();
        this.businessTypes.addAll(businessTypes);

        setBusinessTypeId(businessTypeId);
    }

    private String getBusinessTypeName() {
        for (int i = 0; i < businessTypes.size(); ++i) {
            if (businessTypeId == businessTypes.get(i).getId()) {
                return businessTypes.get(i).getName();
            }
        }
        return null;
    }

    private int findBusinessTypeIndex() {
        for (int i = 0; i < businessTypes.size(); ++i) {
            if (businessTypeId == businessTypes.get(i).getId()) {
                return i;
            }
        }
        // No match falls back to row 0. findSortIndex and findFilterIndex do the same.
        return 0;
    }


    public void setBusinessTypeId(int businessTypeId) {
        this.businessTypeId = businessTypeId;
    }


    /**
     * Builds five fixed sort entries with ids 0 to 4, in the order they are listed, and selects id
     * 0 as the default.
     */
    private void initSortTypes() {
        if (sortTypes == null) {
            sortTypes = new ArrayList<>();
        }
        sortTypes.clear();

        LifeMetdataBean maxProfit = new LifeMetdataBean();
        maxProfit.setId(0);
        maxProfit.setRemark("智能排序");

        LifeMetdataBean distanceNearst = new LifeMetdataBean();
        distanceNearst.setId(1);
        distanceNearst.setRemark("距离优先");

        LifeMetdataBean priceLowest = new LifeMetdataBean();
        priceLowest.setId(2);
        priceLowest.setRemark("低价优先");

        LifeMetdataBean priceHighest = new LifeMetdataBean();
        priceHighest.setId(3);
        priceHighest.setRemark("高价优先");

        LifeMetdataBean palna = new LifeMetdataBean();
        palna.setId(4);
        palna.setRemark("人气优先");

        sortTypes.add(maxProfit);
        sortTypes.add(distanceNearst);
        sortTypes.add(priceLowest);
        sortTypes.add(priceHighest);
        sortTypes.add(palna);

        setSortId(sortTypes.get(0).getId());
    }

    private int findSortIndex() {
        for (int i = 0; i < sortTypes.size(); ++i) {
            if (sortId == sortTypes.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    private void setSortId(int sortId) {
        this.sortId = sortId;
    }

    private void updateSortText() {
        taxisText.setText(getSortName());
    }

    /**
     * Returns the remark of the entry whose id equals sortId, or null when none matches.
     */
    private String getSortName() {
        for (int i = 0; i < sortTypes.size(); ++i) {
            if (sortId == sortTypes.get(i).getId()) {
                return sortTypes.get(i).getRemark();
            }
        }
        return null;
    }

    private void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    private int findFilterIndex() {
        for (int i = 0; i < filterTypes.size(); ++i) {
            if (filterId == filterTypes.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    public void onEventMainThread(DKLocationEbBean event) {
        event.getType();
    }
    private void notifyListChanged() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The Handler is created on the main thread while the activity is built, so handleMessage runs
     * there. That lets network callbacks change views only by posting a message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 0 and 1 are successes. Each raises the page by one, so the next loadMore asks
            // for the following page.
            if (msg.what == 0) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                showList();
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 1) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                notifyListChanged();
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 3) {//刷新失败
                showError();
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 4) {//加载更多失败
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 2) {// 最后一页了
                refreshLayout.x();
                refreshLayout.w();
                ToastUtils.show(context, getString(R.string.life_load_end));
            } else if (msg.what == 5) {//刷新无数据
                refreshLayout.x();
                refreshLayout.w();
                listView.setVisibility(View.GONE);
                HttpErrorMessages.showErrorLayout(context, progressLayout, getString(R.string.life_retry_load)
                        , 3, null, HttpErrorMessages.successCode, 200, null);

            }

        }

    };


    /**
     * item点击事件
     */
    private ShopItemClickListener itemListener = new ShopItemClickListener() {
        @Override
        public void onItemClick(LifeSfDetailsBean bean) {
            // For type 2 the tapped bean is not passed on. Every other type opens the detail
            // screen with the bean as an extra.
            if (type == 2) {
                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.cate_filter_fragment_ly;
    }

    @Override
    public boolean hasToolBar() {
        return false;
    }
}
