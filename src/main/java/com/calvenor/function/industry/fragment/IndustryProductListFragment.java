/*
 * Shows a paged list of products from ShopApi in a pull-to-refresh list. Pulling down loads page 1
 * and replaces the list, and pulling up asks for the next page and appends it. The paginator's
 * page is shared between calls: each non-empty response moves it on by one, so the next request
 * asks for the following page. The refreshing flag, set before each request, decides whether the
 * response replaces the list or is added to it. Calling setTypeId loads the list again from page 1
 * with the new type id.
 */
package com.calvenor.function.industry.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtil;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.industry.adapter.ProductListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业商品列表
 */
public class IndustryProductListFragment extends BaseFragment {
    private Context context;
    private ProductListAdapter adapter;
    private LifePaginatorBean paginator;
    private PullToRefreshListView listView;
    private List<LifeWarepagNewBean> products;
    private ProgressLayout progressLayout;
    /**
     * True when the pending response should replace the list (first load or pull-down), and false
     * when it should be appended (pull-up).
     */
    private boolean refreshing;

    private int industryType;
    private int sortMode;

    /**
     * Type id sent with every request until setTypeId changes it.
     */
    private String typeId = "12";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tourism_list_ly;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initViews(View view) {
        // The paginator must exist before refresh() runs, because refresh() skips the request
        // while it is null; a setTypeId call made before initViews only stores the id.
        this.paginator = new LifePaginatorBean();
        initList(view);
        refresh();
    }

    private void initList(View view) {
        this.products = new ArrayList();
        this.adapter = new ProductListAdapter(this.context, this.products);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.life_list_header_gv_plsit);
        // BOTH turns on pull-down (refresh) and pull-up (load more) together.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = true;
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                loadMore();
            }
        });
        this.listView.setAdapter(this.adapter);
        this.progressLayout = (ProgressLayout) view.findViewById(R.id.life_list_progress);
    }

    public void setIndustryType(int type) {
        this.industryType = type;
        switch (this.industryType) {
            default:
                return;
        }
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
        refresh();
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    private void refresh() {
        this.refreshing = true;
        if (this.paginator != null) {
            this.paginator.setPage(1);
            requestProducts();
        }
    }

    private void notifyAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void refreshList() {
        // This method is only called from pull-down, which has just set refreshing to true, so
        // this branch runs. It resets the page counters to page 1 and clears the rows before
        // asking for data again.
        if (this.products.size() <= 0 || this.refreshing) {
            this.paginator.setPage(1);
            this.paginator.setTotal_page(0);
            this.paginator.setTotal_result(0);
            this.refreshing = true;
            this.products.clear();
            requestProducts();
            return;
        }
        showProducts();
    }

    /**
     * Asks for the page the paginator already points to. For example, after page 1 loads, the page
     * is 2, so a pull-up asks for page 2.
     */
    private void loadMore() {
        requestProducts();
    }

    private void showProducts() {
        showContent();
        // The refresh path builds a new adapter instance, so it is attached to the list again here
        // before the indicator is stopped.
        this.listView.setAdapter(this.adapter);
        this.listView.onRefreshComplete();
    }

    /**
     * Message 1 moves the page on and redraws the rows. Message 2 stops the indicator and shows
     * the end-of-data toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int page = paginator.getPage();
                    paginator.setPage(page + 1);
                    notifyAdapter();
                    listView.onRefreshComplete();
                    break;
                case 2:
                    listView.onRefreshComplete();
                    ToastUtil.show(context, getString(R.string.life_load_end));
                    break;
            }
        }
    };

    private void requestProducts() {
        // The arguments are the current page, sort mode, industry type, two fixed values, and the
        // type id.
        ShopApi.getInstance().getGoodsByFilter(getActivity(), this.paginator.getPage(), this.sortMode, this.industryType, "100000", 3, typeId, new HttpCallback<RspWarepagNewBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int code, RspWarepagNewBean bean) {
                // A null body is ignored, and the page does not change.
                if (bean == null) {
                    return;
                }
                // An empty page stops the indicator without moving the page on, so a later pull-up
                // asks for the same page again. Only a load-more shows the end-of-data toast.
                if (bean.getList() == null || bean.getList().size() <= 0) {
                    listView.onRefreshComplete();
                    if (!refreshing) {
                        ToastUtil.show(context, getString(R.string.life_load_end));
                        return;
                    }
                    return;
                } else if (refreshing) {
                    // On refresh, the response list and a new adapter replace the old ones. After
                    // page 1 arrives, the page becomes 2.
                    products = bean.getList();
                    adapter = new ProductListAdapter(context, products);
                    int page = paginator.getPage();
                    paginator.setPage(page + 1);
                    showProducts();
                    return;
                } else {
                    // On load-more, the rows are appended and the existing adapter is told about
                    // them. For example, page 2 is added and the page becomes 3.
                    products.addAll(bean.getList());
                    int page = paginator.getPage();
                    paginator.setPage(page + 1);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    return;
                }
            }

            @Override
            public void onFailure(int errCode, int reqestCode, RspWarepagNewBean bean, String msg) {
                // On failure, the indicator stops and the page stays the same, so the same page is
                // asked for again next time.
                listView.onRefreshComplete();
                HttpErrorMessages.handleResponseCode(context, errCode, reqestCode, msg);
            }

        });
    }

    private void showContent() {
        // 0 is View.VISIBLE and 8 is View.GONE: the list is shown and the loading layout is
        // hidden.
        this.listView.setVisibility(0);
        this.progressLayout.stopLoading();
        this.progressLayout.setVisibility(8);
    }
}
