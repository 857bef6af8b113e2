/*
 * Shows a paged, pull-to-refresh list of nearby shops, or of nearby hotels when listType is 2,
 * under a horizontal row of category headers that filter it. initViews builds the header row and
 * the list, then initContent either fetches headers through ShopApi or, for hotels, builds a fixed
 * star-rating header set and starts loading at once. Each load starts in refreshData or loadMore.
 * Its callback fills listItems or hotelItems and posts to uiHandler, which advances paginator and
 * shows the content, or it shows an error layout whose retry repeats the request. isRefresh,
 * paginator and the selected ids are shared by header clicks, refresh gestures and location
 * events, and isActive drops callbacks that arrive after detach.
 */
package com.calvenor.function.common.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.PrefUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.app.http.StorefrontHttp;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.adapter.LifeNearbyGinshopAdapter;
import com.calvenor.function.common.adapter.LifeSubBusinessTypeAdapter;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.function.hotel.adapter.HotelMultiTypeAdapter;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.function.hotel.bean.MetaDatInfo;
import com.calvenor.function.hotel.bean.RspHotelFilterInfo;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.widgets.RecyclerItemClickListener;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class LifeGvListNewFragment extends BaseFragment {
    private final String keyPrefix = "ByHome_";
    private final String tagIdSuffix = "_Tagid";
    private final String categoryIdSuffix = "_Categoryid";
    /**
     * Read by initViews, so setListType must come first. 2 selects the hotel path everywhere, and
     * any other value the shop path; 1 also caches fetched headers and picks the first analytics
     * page name.
     */
    private int listType;
    /**
     * Built only by the hotel branch of loadHeaderData; stays null when no metadata is cached, and
     * applyHeaderData(null) then leaves the header row empty.
     */
    reqSubBusinessTypeBean headerBean;
    private OnCityChangeListener cityChangeListener;
    private Context context;
    /**
     * Handed to headerAdapter by reference, so applyHeaderData clears and refills it in place
     * instead of replacing it.
     */
    private List<LifeSubBusinessTypeBean> headerList;
    private LifeSubBusinessTypeAdapter headerAdapter;
    private RecyclerView headerRecycler;
    private RecyclerView listRecycler;
    private ProgressLayout progressLayout;
    private h refreshLayout;
    /**
     * True from initFields until onDetach; every HTTP callback returns at once when it is false.
     */
    private boolean isActive;
    /**
     * Category id sent to getNearList; loadListPage reloads it from
     * headerAdapter.getSelectedPosition(), which a header click sets to the clicked item's id, not
     * its index.
     */
    private int selectedTypeId;
    /**
     * Filter sent to getNearbyHotels; -1 until a header is clicked, then the clicked header's id
     * (for example 3 for the third-star entry).
     */
    private int selectedFilterId;
    /**
     * Index in headerList that applyHeaderData marks as focused.
     */
    private int selectedHeaderIndex;
    private ArrayList<LifeListItemNewBean> listItems;
    private ArrayList<HotelListItemBean> hotelItems;
    /**
     * Page counter for both list types: refreshData resets it to 1 and uiHandler messages 0 and 1
     * add one after each successful page, so loadMore always asks for the page after the last one
     * loaded.
     */
    private LifePaginatorBean paginator;
    private LifeNearbyGinshopAdapter listAdapter;
    private HotelMultiTypeAdapter hotelAdapter;
    /**
     * True makes the running load replace the list from page 1, false makes it append; callbacks
     * read it when they complete, so it reflects the most recent load started.
     */
    private boolean isRefresh;
    /**
     * Coordinates sent with the shop list. They are re-read only on refresh loads when
     * locationType is 1, so later pages reuse them; null sends empty strings.
     */
    private DKLocationEbBean location;
    /**
     * Last seen value of the "life_location_type" preference, compared against the new value in
     * onEventMainThread to decide whether to reload.
     */
    private int locationType;
    private List<MetaDatInfo.StarRateTypes> starRateTypes;
    /**
     * Routes a tapped shop by tag id: 1 opens LifeCateDetailActivityV2 and 2 opens the intent from
     * LifeIntentFactory, both carrying the bean under "ACT_BEAN_EXTRAS_KEY"; any other id opens
     * IndustryShopDetailActivity with the shop id and business type.
     */
    private ShopItemClickListener itemClickListener = new ShopItemClickListener() {

        @Override
        public void onItemClick(LifeSfDetailsBean bean) {
            if (1 == bean.getTagId()) {
                Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                getActivity().startActivity(intent);
            }
            else if (2 == bean.getTagId()) {
                Intent intent = LifeIntentFactory.obtainGinshopHomeIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                getActivity().startActivity(intent);
            }
            else {
                IndustryShopDetailActivity.start(context, bean.getId(), bean.getBusinessType());
            }
        }

    };

    /**
     * Receives the city name from onEventMainThread, which calls it without a null check, so a
     * listener has to be set before location events arrive.
     */
    public interface OnCityChangeListener {
        void onCityChanged(String city);
    }

    public void setCityChangeListener(OnCityChangeListener onCityChangeListener) {
        this.cityChangeListener = onCityChangeListener;
    }


    /**
     * Must be called before the view is created, since initViews uses listType to choose the
     * header source and the first load.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Order matters: context is needed by the preference read and adapters, initFields creates the
     * lists the adapters wrap, and applyHeaderData (via loadHeaderData) needs headerAdapter.
     * initContent runs last because showLoading uses listRecycler.
     */
    @Override
    public void initViews(View view) {
        context = getActivity();

        locationType = PrefUtils.getInstance().getInt(context, "life_location_type");
        initFields();
        progressLayout = (ProgressLayout) view.findViewById(R.id.life_list_progress);

        initHeaderRecycler(view);

        loadHeaderData();
        initListView(view);
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计代码
        MobclickAgent.onPageStart(listType == 1 ? "附近美食列表" : "附近酒店列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(listType == 1 ? "附近美食列表" : "附近酒店列表");
    }

    /**
     * 最后一个自动设置为选中状态
     */
    private void loadHeaderData() {
        // 酒店
        if (listType == 2) {
            // Only the hotel list builds its headers locally; other types get them in
            // loadHeaderFromServer.
            LogUtils.d("LifeGvListNerFragment", "initHeaderData : GINSHOP");
            // Headers are built only when cached metadata exists, and its star-rate types are kept
            // from it.
            MetaDatInfo info = CateHomeCache.getInstance().getMetadata(context);
            if (info != null) {
                starRateTypes = info.getStarRateTypes();
                headerBean = new reqSubBusinessTypeBean();
                List<LifeSubBusinessTypeBean> list_type = new ArrayList<>();
                LifeSubBusinessTypeBean listtypebean = new LifeSubBusinessTypeBean();
                // The ids 2 to 5 and 0 set here become selectedFilterId when the entry is clicked,
                // so they are the values the hotel query receives.
                listtypebean.setName("经济型");
                listtypebean.setId(2);
                list_type.add(listtypebean);
                LifeSubBusinessTypeBean listtypebean1 = new LifeSubBusinessTypeBean();
                listtypebean1.setName("舒适/三星");
                listtypebean1.setId(3);
                list_type.add(listtypebean1);
                LifeSubBusinessTypeBean listtypebean2 = new LifeSubBusinessTypeBean();
                listtypebean2.setName("高档/四星");
                listtypebean2.setId(4);
                list_type.add(listtypebean2);
                LifeSubBusinessTypeBean listtypebean3 = new LifeSubBusinessTypeBean();
                listtypebean3.setName("豪华/五星");
                listtypebean3.setId(5);
                list_type.add(listtypebean3);
                LifeSubBusinessTypeBean listtypebean4 = new LifeSubBusinessTypeBean();
                listtypebean4.setName("全部");
                listtypebean4.setId(0);
                // The "all" entry, id 0, is focused. applyHeaderData also runs
                // selectDefaultHeader, which finds id 0 at index 4, so this last entry starts out
                // selected.
                listtypebean4.setFocus(true);
                list_type.add(listtypebean4);
                headerBean.setList(list_type);
            }
            applyHeaderData(headerBean);
        }
    }


    /**
     * Hotel headers already exist, so the first page loads at once. Other types load only after
     * loadHeaderFromServer succeeds, so a failed header fetch shows a retry and no list.
     */
    private void initContent() {

        if (listType == 2) {
            showLoading();
            isRefresh = true;
            refreshData();
        } else {
            loadHeaderFromServer();
        }
    }

    private void initHeaderRecycler(View view) {
        headerRecycler = (RecyclerView) view.findViewById(R.id.life_list_header_gridview);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(manager);
        // The adapter keeps the headerList reference, which is why headerList is only ever mutated
        // in place.
        headerAdapter = new LifeSubBusinessTypeAdapter(getActivity(), headerList);
        headerRecycler.setAdapter(headerAdapter);
        initHeaderListener();
    }

    /**
     * Called after most loads and UI updates. Besides wiring header clicks, it gives listRecycler
     * an adapter if it has none; during initViews both listAdapter and listRecycler are still
     * null, so that part does nothing.
     */
    private void initHeaderListener() {
        if (context != null) {
            headerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The clicked item's id, not its position, is stored in the adapter;
                    // loadListPage reads it back as selectedTypeId.
                    headerAdapter.setSelectedPosition(headerList.get(position).getId());
                    LogUtils.d("LifeGvNewFragment", "mHeaderList1 : " + headerList.size());
                    selectedTypeId = headerList.get(position).getId();
                    LogUtils.d("LifeGvNewFragment", "mHeaderList2 : " + headerList.size());
                    selectedFilterId = headerList.get(position).getId();
                    LogUtils.d("LifeGvNewFragment", "mHeaderList3 : " + headerList.size());
                    // Moves focus to the clicked header, then the load below starts from page 1
                    // with the new id.
                    headerAdapter.setFocusAt(getActivity(), position, view);
                    LogUtils.d("LifeGvNewFragment", "mHeaderList4 : " + headerList.size());
                    headerAdapter.notifyDataSetChanged();
                    isRefresh = true;
                    LogUtils.d("LifeGvNewFragment", "mHeaderList5 : " + headerList.size());
                    showLoading();
                    LogUtils.d("LifeGvNewFragment", "mHeaderList6 : " + headerList.size());
                    refreshData();
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
            // Existing adapter is only notified; a new one is created only when the list view
            // exists but has no adapter yet.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            } else if (listRecycler != null) {
                listAdapter = new LifeNearbyGinshopAdapter(getActivity(), listItems, listType, itemClickListener);
                listRecycler.setAdapter(listAdapter);
            }
        }
    }

    private void initListView(View view) {


        listRecycler = (RecyclerView) view.findViewById(R.id.cate_filter_listview);
        listRecycler.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = (h) view.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        // b sets isRefresh and reloads from page 1; a clears isRefresh and fetches the next page
        // through loadMore.
        refreshLayout.b(new d() {
            @Override
            public void b(h refreshlayout) {
                isRefresh = true;
                refreshData();
            }

            @Override
            public void a(h refreshlayout) {
                isRefresh = false;
                loadMore();
            }
        });

        // Wraps listItems by reference; callbacks change listItems in place and then notify this
        // adapter.
        listAdapter = new LifeNearbyGinshopAdapter(getActivity(), listItems, listType, itemClickListener);
        listRecycler.setAdapter(listAdapter);
    }

    /**
     * Resets the selection to "all" (type 0, filter -1, index 0) and creates empty lists; must run
     * before any adapter is built, because adapters hold these references.
     */
    private void initFields() {
        isActive = true;
        selectedTypeId = 0;
        selectedFilterId = -1;

        selectedHeaderIndex = 0;
        listItems = new ArrayList();
        hotelItems = new ArrayList<>();
        headerList = new ArrayList<>();
        paginator = new LifePaginatorBean();
    }


    /**
     * Fetches the header categories for listType. On success it starts the first list load; an
     * empty or null answer hides the header row and loads nothing.
     */
    private void loadHeaderFromServer() {
        ShopApi.getInstance().getBusinessSubTypes(context, listType, new HttpCallback<reqSubBusinessTypeBean>() {

            @Override
            public void onSuccess(int httpCode, reqSubBusinessTypeBean obj) {
                if (!isActive) return;
                if (obj == null || obj.getList() == null || obj.getList().size() <= 0) {
                    headerRecycler.setVisibility(View.GONE);
                    return;
                }
                if (1 == listType) {
                    // Only the listType 1 headers are saved into CateHomeCache.
                    CateHomeCache.getInstance().saveSubBusinessType(context, 1, obj);
                }

                applyHeaderData(obj);
                isRefresh = true;
                showLoading();
                refreshData();
            }

            @Override
            public void onFailure(int httpCode, int errorCode, reqSubBusinessTypeBean obj, String msg) {
                if (!isActive) return;
                showError();
                // getActivity and getString need an attached fragment, so the retry layout is only
                // shown while added; its retry calls this method again.
                if (isAdded()) {
                    HttpErrorMessages.showErrorLayout(LifeGvListNewFragment.this.getActivity(), progressLayout, getString(R.string.life_retry_load), 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHeaderFromServer();
                        }
                    }, httpCode, errorCode, msg);
                }
            }

            @Override
            public void onFinish() {

            }

        });

    }


    private void loadListPage(final boolean isRefreshLoad) {

        // Picks up the id set by the last header click, or the default from initFields when none
        // was clicked.
        selectedTypeId = headerAdapter.getSelectedPosition();
        // Refresh loads re-read the default location from WaitPayCache when locationType is 1, and
        // page loads keep it, so every page of one list uses the same coordinates.
        if (1 == locationType) {
            if (isRefreshLoad) {
                location = WaitPayCache.getInstance().getDefaultLocation(getActivity());
            }
        }

        String longitude = (location != null) ? String.valueOf(location.getmLongitude()) : "";
        String latitude = (location != null) ? String.valueOf(location.getmLatitude()) : "";
        String city = UserPrefs.getInstance().getLocationCity(getActivity());

        // Requests the current paginator page with 10 items per page, the list type, the selected
        // category, the coordinates and the stored city.
        StorefrontHttp.getInstance().getNearList(getContext(), paginator.getPage(), 10, this.listType, selectedTypeId
                , longitude, latitude, "1000000", 3, city, new HttpCallback<RspListNewBean>() {

            @Override
            public void onSuccess(int httpCode, RspListNewBean obj) {
                if (!isActive) return;
                // Clearing first means a refresh that returns nothing leaves the list empty under
                // the error layout.
                if (isRefresh) {
                    listItems.clear();
                }
                if ((obj == null) || (obj.getList() == null) || (obj.getList().size() <= 0)) {

                    // A present but empty list on a shop load: when loading more it is the end of
                    // the data and shows the end toast through message 2; on a refresh it shows
                    // the empty-result layout, whose retry repeats this call with the same
                    // isRefreshLoad.
                    if ((obj != null) && (obj.getList() != null) && (uiHandler != null) && (2 != listType)) {
                        if (!isRefresh) {
                            uiHandler.sendEmptyMessage(2); // 加载完成的提示
                        } else {
                            showError();
                            HttpErrorMessages.showErrorLayout(LifeGvListNewFragment.this.getActivity(), progressLayout, getString(R.string.life_retry_load),
                                    3, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading();
                                            loadListPage(isRefreshLoad);
                                        }
                                    }, HttpErrorMessages.successCode, httpCode, null);
                            refreshLayout.x();
                            refreshLayout.w();
                            notifyAdapters();
                        }
                        initHeaderListener();
                    }
                    /**
                     * 当前列表没数据时,显示提示
                     */
                    else {
                        // A null response or null list: only a refresh shows the error layout; a
                        // failed load-more changes nothing.
                        if (isRefresh) {
                            showError();
                            HttpErrorMessages.showErrorLayout(LifeGvListNewFragment.this.getActivity(), progressLayout, getString(R.string.life_retry_load),
                                    3, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading();
                                            loadListPage(isRefreshLoad);
                                        }
                                    }, HttpErrorMessages.successCode, httpCode, null);
                            refreshLayout.x();
                            refreshLayout.w();
                            notifyAdapters();
                        }
                        initHeaderListener();
                    }

                } else {
                    LogUtils.d("ERR_DEBUG", "rspListBean : " + obj.toString());
                    if (isRefresh) {
                        listItems.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    // Appended after the clear on refresh, so a refresh replaces the list and a
                    // later page extends it.
                    listItems.addAll(obj.getList());

                    // Both messages advance the page: after refreshing page 1 the paginator holds
                    // 2, so the next loadMore asks for page 2.
                    uiHandler.sendEmptyMessage(isRefresh ? 0 : 1);

                }

            }

            @Override
            public void onFailure(int httpCode, int errorCode, RspListNewBean obj, String msg) {
                if (!isActive) return;
                if (isRefresh) {
                    // Error type 2 when the HTTP call itself succeeded but the server reported an
                    // error code, 1 for a transport failure.
                    int errorType = (HttpErrorMessages.successCode == httpCode) ? 2 : 1;
                    showError();
                    if (isAdded()) {
                        HttpErrorMessages.showErrorLayout(LifeGvListNewFragment.this.getActivity(), progressLayout, getString(R.string.life_retry_load),
                                errorType, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showLoading();
                                        loadListPage(isRefreshLoad);
                                    }
                                }, HttpErrorMessages.successCode, errorCode, null);
                    } else {
                        refreshLayout.x();
                        refreshLayout.w();
                    }
                } else {
                    // A failed load-more leaves the page number unchanged, so the next pull-up
                    // asks for the same page again.
                    refreshLayout.x();
                    refreshLayout.w();
                }
                initHeaderListener();
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 查询附近酒店货度
     */
    private void loadHotelPage(final boolean isRefreshLoad) {

        // Queries the current page with selectedFilterId, which is -1 until a header is clicked.
        ShopApi.getInstance().getNearbyHotels(getContext(), paginator.getPage(), selectedFilterId,
                new HttpCallback<RspHotelFilterInfo>() {

                    @Override
                    public void onSuccess(int httpCode, RspHotelFilterInfo rspHotelList) {
                        if (!isActive) return;
                        if ((rspHotelList != null) && (rspHotelList.getList() != null) && (rspHotelList.getList().size() > 0)) {
                            LogUtils.d("ERR_DEBUG", "rspListBean : " + rspHotelList.toString());

                            // A refresh clears the list and puts an empty HotelListItemBean at
                            // index 0 ahead of the results, so 10 hotels give a list of 11 items.
                            if (isRefresh) {
                                //  添加 空item
                                hotelItems.clear();
                                LogUtils.d("ERR_DEBUG", "添加空数据 : ");
                                hotelItems.add(0, new HotelListItemBean());
                            }
                            hotelItems.addAll(rspHotelList.getList());
                            LogUtils.d("LifeGvListNewFragment", "mGinList : " + hotelItems.size());
                            uiHandler.sendEmptyMessage(isRefresh ? 0 : 1);

                        } else if ((rspHotelList != null) && (rspHotelList.getList() != null) && (uiHandler != null) && (2 != listType)) {
                            uiHandler.sendEmptyMessage(2); // 加载完成的提示
                        }
                        /**
                         * 当前列表没数据时,显示提示
                         */
                        else if (isRefresh) {
                            // An empty refresh still keeps the single placeholder item; the error
                            // layout's retry repeats the hotel query.
                            hotelItems.clear();
                            hotelItems.add(0, new HotelListItemBean());
                            if (hotelAdapter != null) {
                                hotelAdapter.notifyDataSetChanged();
                            }
                            showError();
                            if (isAdded()) {
                                HttpErrorMessages.showErrorLayout(LifeGvListNewFragment.this.getActivity(), progressLayout, getString(R.string.life_retry_load),
                                        3, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showLoading();
                                                loadHotelPage(isRefreshLoad);
                                            }
                                        }, HttpErrorMessages.successCode, httpCode, null);
                            }
                        } else {
                            // An empty load-more result is treated as the end of the data and
                            // shows the end toast.
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessage(2); // 加载完成的提示
                            }
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, int errorCode, RspHotelFilterInfo rspHotelList, String msg) {
                        if (!isActive) return;
                        // Only a failed refresh reacts; a failed load-more leaves the list and
                        // page as they were.
                        if (isRefresh) {
                            int errorType = (HttpErrorMessages.successCode == httpCode) ? 2 : 1;

                            showError();
                            if (isAdded()) {
                                HttpErrorMessages.showErrorLayout(LifeGvListNewFragment.this.getActivity(), progressLayout, getString(R.string.life_retry_load),
                                        errorType, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showLoading();
                                                loadHotelPage(isRefreshLoad);
                                            }
                                        }, HttpErrorMessages.successCode, errorCode, null);
                            }
                            refreshLayout.x();
                            refreshLayout.w();
                            initHeaderListener();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }


    /**
     * Loads page 1 when the list is empty or a refresh was asked for, resetting the page to 1 and
     * the totals to 0 (for example from page 4 after three pages); otherwise it only shows the
     * data it has.
     */
    private void refreshData() {
        if (listType == 2) {
            if ((hotelItems.size() <= 0) || (isRefresh)) {
                paginator.setPage(1);
                paginator.setTotal_page(0);
                paginator.setTotal_result(0);
                // Forced true because an empty list also takes this path, and the callbacks must
                // then replace rather than append.
                isRefresh = true;
                if (hotelAdapter != null) {
                    hotelAdapter.notifyDataSetChanged();
                }
                loadHotelPage(true);
            } else {
                notifyAdapters();
                initHeaderListener();
            }
        } else {
            if ((listItems.size() <= 0) || (isRefresh)) {
                paginator.setPage(1);
                paginator.setTotal_page(0);
                paginator.setTotal_result(0);
                isRefresh = true;
                loadListPage(true);
            } else {
                notifyAdapters();
                initHeaderListener();
            }
        }
    }

    /**
     * Uses the page that uiHandler already moved past the last loaded one; isRefresh is false
     * here, so results are appended.
     */
    private void loadMore() {
        if (listType == 2) {
            loadHotelPage(false);
        } else {
            loadListPage(false);
        }
    }


    /**
     * Receives the results the HTTP callbacks post: 0 after a refresh and 1 after a further page
     * both add one to the page and show content, 2 shows the end-of-data toast, 3 also calls
     * showError, and 4 only ends the refresh UI.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int page = paginator.getPage();
                paginator.setPage(++page);

                refreshLayout.x();
                refreshLayout.w();
                notifyAdapters();
            } else if (msg.what == 1) {
                int page = paginator.getPage();
                paginator.setPage(++page);
                refreshLayout.x();
                refreshLayout.w();
                notifyAdapters();
            } else if (msg.what == 3) {
                refreshLayout.x();
                refreshLayout.w();
                showError();
            } else if (msg.what == 4) {
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 2) {
                refreshLayout.x();
                refreshLayout.w();
                ToastUtils.show(getActivity(), getString(R.string.life_load_end));

            }
            // Every message, whatever its code, ends by calling initHeaderListener.
            initHeaderListener();
        }
    };


    /**
     * Notifies the adapter for the current list type, then switches from the progress view to the
     * list.
     */
    private void notifyAdapters() {
        if (listType == 2) {
            if (hotelAdapter != null) {
                hotelAdapter.notifyDataSetChanged();
            }
        } else {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        initHeaderListener();
        showContent();
    }

    /**
     * Hides the list behind the progress view; showContent or showError switches back when the
     * load ends.
     */
    private void showLoading() {
        listRecycler.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showProgress(getString(R.string.life_loading));
    }

    private void showContent() {
        listRecycler.setVisibility(View.VISIBLE);

        progressLayout.showContent();
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows progressLayout while the list stays visible; the error content itself comes from the
     * HttpErrorMessages.showErrorLayout call that usually follows.
     */
    private void showError() {
        listRecycler.setVisibility(View.VISIBLE);
        refreshLayout.x();
        refreshLayout.w();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain the progress layout, both recyclers and refreshLayout looked up
        // in initViews.
        return R.layout.life_gv_pulllist_ly;
    }


    /**
     * Copies the headers into headerList in place, picks the default entry only while no category
     * has been chosen (selectedTypeId 0), focuses selectedHeaderIndex and returns whether anything
     * was applied.
     */
    private boolean applyHeaderData(reqSubBusinessTypeBean obj) {
        boolean hasData = false;
        if ((obj != null) && (obj.getList() != null) && (obj.getList().size() > 0)) {
            LogUtils.d("LifeGvListNerFragment", "headerBean : " + obj.getList().size());
            headerList.clear();
            headerList.addAll(obj.getList());
            if (this.selectedTypeId == 0) {
                selectDefaultHeader();
            }
            headerList.get(selectedHeaderIndex).setFocus(true);
            headerAdapter.notifyDataSetChanged();
            initHeaderListener();
            hasData = true;

        }
        return hasData;
    }


    /**
     * Resets to the "all" selection, then points the index at the first header with id 0; if none
     * has id 0, index 0 is used. Hotel headers give index 4.
     */
    private void selectDefaultHeader() {
        this.selectedTypeId = 0;
        this.selectedFilterId = -1;
        this.selectedHeaderIndex = 0;
        if ((headerList == null) || (headerList.size() <= 0)) {
            return;
        }
        for (int i = 0; i < headerList.size(); i++) {
            LifeSubBusinessTypeBean bean = headerList.get(i);
            if (bean.getId() == 0) {
                this.selectedTypeId = bean.getId();
                this.selectedHeaderIndex = i;
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation until onDestroy; while registered, location events reach
        // onEventMainThread.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // From here on the HTTP callbacks return without touching views.
        isActive = false;
    }

    /**
     * When the event type matches the stored preference, the city goes to the listener and to
     * UserPrefs. It reloads when the preference is 2, or when it changed from 2 to 1 (for example
     * locationType 2 with the preference now 1); with 1 before and after it does not reload.
     */
    public void onEventMainThread(DKLocationEbBean location) {
        int type = location.getType();

        if (PrefUtils.getInstance().getInt(getActivity(), "life_location_type") == type) {
            cityChangeListener.onCityChanged(location.getCityName());
            UserPrefs.getInstance().setLocationCity(getActivity(), location.getCityName());
        }

        if (((locationType == 2) && (PrefUtils.getInstance().getInt(getActivity(), "life_location_type") == 1))
                || (PrefUtils.getInstance().getInt(getActivity(), "life_location_type") == 2)) {
            showLoading();
            isRefresh = true;
            refreshData();
        }
        // Stored last so the next event compares against this event's preference value.
        locationType = PrefUtils.getInstance().getInt(getActivity(), "life_location_type");
    }

    @Override
    public boolean isLoadOnStart() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }


}
