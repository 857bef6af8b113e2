/*
 * Shows search results for a keyword as a paged list, in one of two shapes: life-service rows or
 * products. The caller must set the mode, type, keyword and time range through setSearchParams
 * before the views are built, because initViews reads them once to choose the request, adapter and
 * click target. The page number and the firstLoad flag are shared by every request. A first-page
 * empty result or failure replaces the screen with the error layout. Later pages append to the
 * list, or are dropped without a message when they fail.
 */
package com.calvenor.function.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.common.adapter.LifeCateGinshopAdapter;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.ListBean;
import com.calvenor.function.common.bean.ProductBean;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.industry.ProductDetailActivity;
import com.calvenor.function.industry.adapter.ProductListAdapter;
import com.scwang.smartrefresh.layout.a.h;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 同城生活l-1搜索结果页面
 *
 */

public class LifeSearchFragment extends BaseFragment {
    /**
     * Mode 1 and mode 2 both request the life list, and each picks its own detail screen on click.
     * For any other value, the choice falls to type.
     */
    private int mode;
    /**
     * Read only when mode is neither 1 nor 2. A value of 1 requests the life list and opens the
     * industry shop detail; any other value requests products and opens product detail.
     */
    private int type;
    private String keyword;
    private RecyclerView recyclerView;
    private h refreshLayout;
    private LifeCateGinshopAdapter listAdapter;
    private ProductListAdapter productAdapter;
    /**
     * Backing list handed to listAdapter. It is cleared and appended in place, never reassigned,
     * and each append is followed by notifyDataSetChanged.
     */
    private List<LifeListItemNewBean> lifeList = new ArrayList<>();
    private ArrayList<HotelListItemBean> hotelList = new ArrayList<>();
    private List<ListBean> productList = new ArrayList<>();
    /**
     * Reset to page 1 with a page size of 10 on every reload. It advances by one only after a
     * non-empty page arrives.
     */
    private LifePaginatorBean paginator;
    private ProgressLayout progressLayout;
    private Context context;
    /**
     * Epoch milliseconds from setSearchParams, passed on to the detail intent when mode is 2.
     */
    private long startTime;
    private long endTime;
    private Calendar startCalendar, endCalendar;
    /**
     * Stays true from reloadFirstPage until the first non-empty page arrives or load-more fires.
     * While it is true, an empty or failed response swaps the screen for the error layout.
     */
    private boolean firstLoad;

    /**
     * Must be called before the view is initialised. Calling it later stores the values but does
     * not start a new search.
     */
    public void setSearchParams(int mode, int type, String keyword, long startTime, long endTime) {
        this.mode = mode;
        this.type = type;
        this.keyword = keyword;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initViews(View view) {
        // Runs first because it sets context, which the list setup and the first request both use.
        initData();
        progressLayout = (ProgressLayout) view.findViewById(R.id.search_progress);
        initListViews(view);
        reloadFirstPage();

    }

    private void initData() {
        context = getActivity();
        paginator = new LifePaginatorBean();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        endCalendar.setTimeInMillis(endTime);
    }

    private void initListViews(View view) {
        refreshLayout = (h) view.findViewById(R.id.refreshLayout);

        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);

        // This callback clears firstLoad before fetching, so an empty or failed later page leaves
        // the rows already shown instead of the error layout.
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.a() {
            @Override
            public void a(h refreshlayout) {
                firstLoad = false;
                loadNextPage();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.cate_filter_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are built here but neither is attached; the matching one is set on the
        // RecyclerView when the first non-empty page arrives.
        listAdapter = new LifeCateGinshopAdapter(context, lifeList, itemClickListener, mode);
        productAdapter = new ProductListAdapter(context, productList);
    }

    /**
     * Restarts the search from page 1 with 10 items per page and clears every list. It also serves
     * as the retry action in the error layouts.
     */
    private void reloadFirstPage() {
        showLoading(context.getString(R.string.life_loading));
        lifeList.clear();
        productList.clear();
        hotelList.clear();
        firstLoad = true;
        paginator.setPage(1);
        paginator.setPage_size(10);
        // Routing: mode 1 or 2 goes to the life list; otherwise type 1 goes to the life list and
        // anything else to products. Example: mode 0 with type 2 calls requestProductList.
        if (mode != 2) {
            if (mode == 1) {
                requestLifeList();
            } else if (type == 1) {
                requestLifeList();
            } else {
                requestProductList();
            }
        } else {
            requestLifeList();
        }
    }

    /**
     * Same routing as reloadFirstPage, but it keeps the lists and the current page, so the results
     * are appended.
     */
    private void loadNextPage() {
        if (mode != 2) {
            if (mode == 1) {
                requestLifeList();
            } else if (type == 1) {
                requestLifeList();
            } else {
                requestProductList();
            }
        } else {
            requestLifeList();
        }
    }

    private void requestLifeList() {
        // The page is not advanced here. A failed request is therefore asked for again with the
        // same page number on the next load-more.
        final int page = paginator.getPage();
        ShopApi.getInstance().searchLifeList(context, keyword, page, mode, type, 0, "1000000", 3, new HttpCallback<RspListNewBean>() {
            @Override
            public void onSuccess(int code, RspListNewBean data) {
                // Null data, a null list and an empty list are all treated alike, as no more
                // results.
                boolean hasData = data != null && data.getList() != null && data.getList().size() > 0;
                if (!hasData) {
                    // Only the first load turns an empty result into the error layout, and no
                    // retry listener is given for this case.
                    if (firstLoad && context != null) {
                        HttpErrorMessages.showErrorLayout(context, progressLayout, context.getResources().getString(R.string.life_retry_load), 3, null, HttpErrorMessages.successCode, code, null);
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.w();
                    return;
                }
                List<LifeListItemNewBean> list = data.getList();
                // The adapter is attached once, on the first non-empty page; later pages only
                // append.
                if (firstLoad) {
                    lifeList.clear();
                    firstLoad = false;
                    recyclerView.setAdapter(listAdapter);
                }
                lifeList.addAll(list);
                // Example: the first request uses page 1, and after its success the page becomes
                // 2, so the next load-more asks for page 2.
                int p = paginator.getPage();
                paginator.setPage(p + 1);
                // Undoes showLoading by hiding the progress layout and showing the list.
                showResultList();
                listAdapter.notifyDataSetChanged();
                refreshLayout.w();

            }

            @Override
            public void onFailure(int httpCode, int code, RspListNewBean data, String msg) {
                refreshLayout.w();
                // A failure on a later page shows nothing and keeps the rows already on screen. On
                // the first load, retry restarts from page 1.
                if (firstLoad) {
                    // The style argument depends on whether the HTTP status equals
                    // HttpErrorMessages.successCode. This local shadows the fragment's type field.
                    int type = HttpErrorMessages.successCode == httpCode ? 2 : 1;
                    HttpErrorMessages.showErrorLayout(context, progressLayout, context.getString(R.string.life_retry_load), type, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reloadFirstPage();
                        }
                    }, httpCode, code, null);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void requestProductList() {
        int page = paginator.getPage();
        ShopApi.getInstance().searchProductList(context, keyword, page, mode, type, 0, "1000000", 3, new HttpCallback<ProductBean>() {
            @Override
            public void onSuccess(int code, ProductBean data) {
                // The callback can arrive after the fragment is detached, and getString then
                // throws IllegalStateException, so it returns early.
                if (!isAdded()) return;
                boolean hasData = data != null && data.getList() != null && data.getList().size() > 0;
                if (!hasData) {
                    if (firstLoad) {
                        HttpErrorMessages.showErrorLayout(context, progressLayout, getString(R.string.life_retry_load), 3, null, HttpErrorMessages.successCode, code, null);
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.w();
                    return;
                }
                List<ListBean> list = data.getList();
                if (list == null) {
                    if (firstLoad) {
                        HttpErrorMessages.showErrorLayout(context, progressLayout, getString(R.string.life_retry_load), 2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadFirstPage();
                            }
                        }, HttpErrorMessages.successCode, code, null);
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (list.size() == 0) {
                    progressLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Same first-page handling as the life list, but with productAdapter.
                if (firstLoad) {
                    productList.clear();
                    firstLoad = false;
                    recyclerView.setAdapter(productAdapter);
                }
                productList.addAll(list);
                int p = paginator.getPage();
                paginator.setPage(p + 1);
                showResultList();
                productAdapter.notifyDataSetChanged();
                refreshLayout.w();

            }

            @Override
            public void onFailure(int httpCode, int code, ProductBean data, String msg) {
                // Same detach guard as onSuccess, for the same getString call.
                if (!isAdded()) return;
                refreshLayout.w();
                if (firstLoad) {
                    int type = HttpErrorMessages.successCode == httpCode ? 2 : 1;
                    HttpErrorMessages.showErrorLayout(context, progressLayout, getString(R.string.life_retry_load), type, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reloadFirstPage();
                        }
                    }, httpCode, code, null);
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Given only to listAdapter, so it handles taps on life-list rows. As a field initialiser it
     * already exists when initListViews passes it on.
     */
    private ShopItemClickListener itemClickListener = new ShopItemClickListener() {
        @Override
        public void onItemClick(LifeSfDetailsBean bean) {
            if (mode == 1) {
                Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                startActivity(intent);
            } else if (mode == 2) {
                // Only this branch forwards the search time range, so the detail screen opens for
                // the same dates.
                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                intent.putExtra("ACT_HOTEL_EXTRAS_ID", bean.getId());
                intent.putExtra("GINSHOP_DATA_FIRST", startTime);
                intent.putExtra("GINSHOP_DATA_LAST", endTime);
                context.startActivity(intent);
            } else {
                if (type == 1) {
                    IndustryShopDetailActivity.start(context, bean.getId(), mode); //type 传 mode
                } else {
                    // The product detail screen takes the id as a string.
                    ProductDetailActivity.start(context, String.valueOf(bean.getId()));
                }
            }
        }
    };

    /**
     * Hides the list until showResultList runs on a non-empty page, so an empty or failed first
     * load never reveals the RecyclerView.
     */
    private void showLoading(String msg) {
        progressLayout.showLoading(msg);
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showResultList() {
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
