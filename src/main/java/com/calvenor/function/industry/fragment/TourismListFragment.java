/*
 * Shows a paged list of goods for one category code from ShopApi, with ProductListAdapter2
 * rendering each product. A refresh shows a loading spinner, resets to page 1 and, on a non-empty
 * response, replaces the list with a new adapter. Load-more appends to the shared list and
 * notifies the current adapter. The refreshing flag chooses between those two paths, and the page
 * advances only after a non-empty response. Empty and failed responses still switch the spinner
 * back to content.
 */
package com.calvenor.function.industry.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.industry.adapter.ProductListAdapter2;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class TourismListFragment extends BaseFragment  {

    private Context context;

    private RecyclerView recyclerView;

    private h refreshLayout;

    private ProgressLayout progressLayout;

    private LifePaginatorBean paginator;

    private List<LifeWarepagNewBean> items;

    /**
     * Built over the empty list in bindViews but only attached to the RecyclerView by showList,
     * then replaced on each successful refresh.
     */
    private ProductListAdapter2 adapter;

    /**
     * True makes the next non-empty response replace the list, false makes it append.
     */
    private boolean refreshing;

    /**
     * 分类ID
     */
    private int categoryId;

    /**
     * 排序
     */
    private int sortMode;

    /**
     * 品类code
     */
    private String categoryCode = "12";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public void initViews(View root) {
        // Must exist before refresh because requestList reads its page.
        paginator = new LifePaginatorBean();

        bindViews(root);

        refresh();
    }

    private void bindViews(View root) {
        items = new ArrayList<>();

        // Shares the items list, so appends to it show after notifyDataSetChanged.
        adapter = new ProductListAdapter2(context, items);

        recyclerView = (RecyclerView) root.findViewById(R.id.cate_filter_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = (h) root.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);//启用刷新
        refreshLayout.g(true);//启用加载

        refreshLayout.b(new d() {

            @Override
            public void a(h refreshlayout) {
                // Load-more path, so the response is appended.
                refreshing = false;
                loadMore();
            }

            @Override
            public void b(h refreshlayout) {
                refreshing = true;
                resetAndLoad();
            }
        });

        progressLayout = (ProgressLayout) root.findViewById(R.id.life_list_progress);
    }

    /**
     * Only stores the id for the next request; no request is made here.
     */
    public void setCategory(int category) {
        this.categoryId = category;
        switch (category) {
            default:
                break;
        }
    }

    @Override
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
        // Context is set in onCreate, so a code set before the fragment is created is only stored
        // and used by the first refresh from initViews.
        if (context != null)
            refresh();
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    private void refresh() {
        // The spinner replaces the list until a page arrives and showContent runs. An empty or
        // failed first page also hides the spinner.
        showLoading();

        refreshing = true;

        if (paginator != null) {
            paginator.setPage(1);
            requestList();
        }
    }

    private void resetAndLoad() {
        // Here items are not cleared, so the old rows stay visible until the page 1 response swaps
        // in a new adapter.
        if (items.size() > 0 && !refreshing) {
            showList();
            return;
        }

        paginator.setPage(1);
        paginator.setTotal_page(0);
        paginator.setTotal_result(0);

        refreshing = true;

        requestList();
    }

    private void loadMore() {
        requestList();
    }

    private void showList() {
        showContent();

        recyclerView.setAdapter(adapter);

        refreshLayout.x();
        refreshLayout.w();
    }

    private void requestList() {
        // No location, city or page size is sent here; the page number, sort mode, category id and
        // code are.
        ShopApi.getInstance().getGoodsByFilter(getActivity(), paginator.getPage(), sortMode, categoryId, "1000000", 3, categoryCode, new HttpCallback<RspWarepagNewBean>() {
            @Override
            public void onSuccess(int disposeDataType, RspWarepagNewBean source) {
                if (source == null) {
                    return;
                }

                if (source.getList() != null && source.getList().size() > 0) {
                    // For example, refresh requests page 1, success moves the page to 2, and each
                    // load-more then moves it on by one.
                    if (refreshing) {
                        items = source.getList();

                        adapter = new ProductListAdapter2(context, items);

                        int page = paginator.getPage();
                        paginator.setPage(page + 1);
                        showList();
                    } else {
                        items.addAll(source.getList());

                        int page = paginator.getPage();
                        paginator.setPage(page + 1);

                        adapter.notifyDataSetChanged();

                        refreshLayout.x();
                        refreshLayout.w();
                    }
                } else {
                    showContent();
                    refreshLayout.x();
                    refreshLayout.w();
                    // The end-of-list toast appears only for load-more; getString needs the
                    // fragment to be attached.
                    if (!refreshing) {
                        ToastUtils.show(context, getString(R.string.life_load_end));
                    }
                }
            }

            @Override
            public void onFailure(int disposeDataType, int disposeDataHandleType, RspWarepagNewBean responseObj, String rspDesc) {
                // The page is not advanced on failure, so the next load retries the same page.
                HttpErrorMessages.handleResponseCode(context, disposeDataType, disposeDataHandleType, rspDesc);
                showContent();
                refreshLayout.x();
                refreshLayout.w();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void showLoading() {
        // The list is hidden and the progress view shown with a loading message until showContent
        // reverses it.
        recyclerView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showProgress(getString(R.string.life_loading));
    }

    private void showContent() {
        // Called on every response path except a null body, so the spinner from refresh does not
        // stay up.
        recyclerView.setVisibility(View.VISIBLE);
        progressLayout.showContent();
        progressLayout.setVisibility(View.GONE);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_tourism_list_ly;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

}
