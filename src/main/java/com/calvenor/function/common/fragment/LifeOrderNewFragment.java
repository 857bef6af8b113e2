/*
 * Shows a paginated order list for one order type in a RecyclerView under a refresh layout.
 * initViews creates the state, wires the views and starts the first page through reload.
 * requestOrders is the only network path, and its success branch hands off to the handler, which
 * advances the page number and redraws. The loadingMore flag is shared by every path: when it is
 * true, the next non-empty reply replaces the list, and when it is false the reply is appended.
 * Bus events, a returning activity result and the error layout's retry button all re-enter through
 * reload.
 */
package com.calvenor.function.common.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.mine.adapter.OrderListAdapter;
import com.calvenor.function.mine.bean.LifeOrderItemsNewBean;
import com.calvenor.function.mine.bean.RspMineOrderNewBean;
import com.calvenor.function.mine.bean.SelectedPositionBean;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LifeOrderNewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Cleared in releaseData; both network callbacks and the handler return early while it is
     * false, so replies that arrive after onDestroy touch no views.
     */
    private boolean active;
    private LifePaginatorBean paginator;
    /**
     * The adapter is built once on this same list, so the list is changed in place with clear and
     * addAll; it is only replaced, with null, in releaseData.
     */
    private List<LifeOrderItemsNewBean> orderItems;
    private h refreshLayout;
    private boolean loadingMore = false;
    private OrderListAdapter adapter;

    /**
     * Must be set through setType before initViews, because the adapter is constructed with it and
     * every request sends it; until then it is 0.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.life_order_fragment_ly;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public void initViews(View view) {
        // Order matters: initData creates the list and the paginator that bindViews hands to the
        // adapter and that reload then uses.
        initData();
        bindViews(view);
        reload();
    }

    private void initData() {
        EventBusHelper.getInstance().register(this);
        active = true;
        paginator = new LifePaginatorBean();
        orderItems = new ArrayList<>();
    }

    /**
     * Calls deinit on each nested item and then on its parent before it drops the list, the
     * paginator and the adapter.
     */
    private void releaseData() {
        active = false;
        paginator = null;
        if (orderItems != null) {
            for (LifeOrderItemsNewBean bean : orderItems) {
                for (LifeOrderItemsNewBean.ItemList items : bean.getItemList()) {
                    items.deinit();
                }
                bean.deinit();
            }
            orderItems = null;
        }
        adapter = null;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.cate_filter_listview);
        refreshLayout = (h) view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.f(true);
        refreshLayout.g(true);

        // The a callback switches to append mode and requests the current page again. The b
        // callback switches to replace mode and calls loadMore, which therefore takes its reset
        // branch: page 1, counters zeroed, then a new request.
        refreshLayout.b(new d() {
            @Override
            public void a(h refreshLayout) {
                loadingMore = false;
                refreshOrders();
            }

            @Override
            public void b(h refreshLayout) {
                loadingMore = true;
                loadMore();
            }
        });

        if (adapter == null) {
            adapter = new OrderListAdapter(getActivity(), orderItems,type);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts over at page 1 with 10 per page: shows the loading layout, empties the list and sets
     * loadingMore so that the reply replaces the list instead of being appended.
     */
    public void reload() {
        getLoadingLayout().showLoading(getActivity().getString(R.string.life_loading));
        paginator.setPage(1);
        paginator.setPage_size(10);
        loadingMore = true;
        orderItems.clear();

        requestOrders();
    }

    private void loadMore() {
        if (orderItems.size() > 0 && loadingMore == false) {
            notifyAdapter();
            return;
        } else {
            paginator.setPage(1);
            paginator.setTotal_page(0);
            paginator.setTotal_result(0);

            loadingMore = true;

            requestOrders();
        }
    }

    private void refreshOrders() {
        requestOrders();
    }

    /**
     * Sends the current page and the fragment's type. Trace: reload sets page 1, and a reply of 10
     * orders arrives while loadingMore is true, so the list is cleared, the flag drops to false,
     * the 10 orders are added and message 1 moves the page to 2.
     */
    private void requestOrders() {
        ShopApi.getInstance().getOrderListNew(getActivity(), paginator.getPage(), type, new HttpCallback<RspMineOrderNewBean>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int code, RspMineOrderNewBean value) {
                if (!active)
                    return;
                refreshLayout.x();
                refreshLayout.w();
                if (value != null && value.getList() != null && value.getList().size() > 0) {
                    if (loadingMore == true) {
                        orderItems.clear();
                        loadingMore = false;
                    }
                    ArrayList<LifeOrderItemsNewBean> _items = value.getList();

                    orderItems.addAll(_items);
                    if (loadingMore || orderItems.size() <= 0) {
                        HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                                getString(R.string.life_retry_load),
                                3,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reload();
                                    }
                                }, HttpErrorMessages.successCode, code, null);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } else {
                    // In replace mode, an empty first page means there are no orders, so the retry
                    // layout is shown. In append mode, a non-null empty reply means the end was
                    // reached, and message 2 shows the end toast.
                    if (loadingMore == true) {
                        HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                                getString(R.string.life_retry_load),
                                3,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reload();
                                    }
                                }, HttpErrorMessages.successCode, code, null);
                    } else {
                        if (value != null) {
                            if (handler != null) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, int subCode, RspMineOrderNewBean value, String msg) {
                if (!active)
                    return;
                refreshLayout.x();
                refreshLayout.w();
                // Failures show the error layout only in replace mode, so in append mode the list
                // already shown stays on screen. The local type, not the field, picks layout 2
                // when the code equals the success code and layout 1 otherwise.
                if (loadingMore == true) {
                    int type = 1;
                    if (HttpErrorMessages.successCode == code) {
                        type = 2;
                    } else {
                        type = 1;
                    }

                    HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                            getString(R.string.life_retry_load), type,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reload();
                                }
                            }, code, subCode, null);
                }
            }
        });
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the Looper of the thread that
     * constructs the fragment. Message 1 advances the page after a page was shown; message 2
     * redraws and reports the end without changing the page. Both clear loadingMore and hide the
     * loading layout.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!active) return;
            loadingMore = false;
            if (msg.what == 1) {
                int curPage = paginator.getPage();
                paginator.setPage(curPage + 1);
                notifyAdapter();
                refreshLayout.x();
                refreshLayout.w();
                getLoadingLayout().hideLoading();
            } else if (msg.what == 2) {
                notifyAdapter();
                refreshLayout.x();
                refreshLayout.w();
                getLoadingLayout().hideLoading();
                ToastUtils.show(getActivity(), getString(R.string.life_load_end));
            }
        }
    };

    /**
     * Receives SelectedPositionBean events from the bus registered in initData; only a bean that
     * is selected triggers a full reload.
     */
    public void onEventMainThread(SelectedPositionBean bean){
        if (bean.isSelected()){
            reload();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops the bus from delivering events to this instance before
        // releaseData clears its state.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
        releaseData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单列表");
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1345 reloads; other results get nothing beyond the superclass call.
        if (1345 == requestCode){
            reload();
        }
    }
}
