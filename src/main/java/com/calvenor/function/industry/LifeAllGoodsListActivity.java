/*
 * Lists a storefront's goods ten per page, with two refresh-layout callbacks: one starts again
 * from page 1 and one appends the next page. initViews reads the storefront id, page type and
 * storefront details from the intent, then creates the paginator and the list. onLongPress then
 * resets paging and calls requestGoods for page 1. Each non-empty reply either replaces the list
 * when isReloading is true, or appends to it and posts HANDLE_LOAD so that messageHandler advances
 * the page. An empty reply posts HANDLE_PAG_END. The paginator's page holds the next page to
 * request.
 */
package com.calvenor.function.industry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.adapter.ProductListAdapter;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.scwang.smartrefresh.layout.a.h;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有列表
 */

public class LifeAllGoodsListActivity extends BaseActivity {

    /**
     * Message codes for messageHandler: HANDLE_LOAD follows a successful append and HANDLE_PAG_END
     * follows an empty reply.
     */
    private static final int HANDLE_LOAD = 0x01;
    private static final int HANDLE_PAG_END = 0x02;
    private RecyclerView recyclerView;
    private h refreshLayout;
    private ProgressLayout progressLayout;
    private LifePaginatorBean paginator;
    private List<LifeWarepagNewBean> goodsList;
    private int storefrontId;
    /**
     * When true, the next non-empty reply replaces the list and adapter; when false, it appends.
     * The refresh listener callbacks and onLongPress set it.
     */
    private boolean isReloading;
    private Context context;
    private LifeSfDetailsBean sfDetails;
    private int pageType;
    private ProductListAdapter goodsAdapter;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_LOAD:// 加载更多完成

                    int page = paginator.getPage();
                    paginator.setPage(++page);
                    notifyDataChanged();
                    refreshLayout.x();
                    refreshLayout.w();
                    break;
                case HANDLE_PAG_END:// 没有更多数据时
                    refreshLayout.x();
                    refreshLayout.w();

                    ToastUtils.showToast(context, getString(R.string.life_load_end));
                    break;
            }
        }
    };


    @Override
    public void initViews(View viewRoot) {
        context = this;
        sfDetails = (LifeSfDetailsBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        storefrontId = getIntent().getIntExtra("storefront_Id", -1);
        pageType = getIntent().getIntExtra("pag_type", -1);

        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        generalToolBar.setTitle(getResources().getString(R.string.cate_goods_cate_list));
        // Must exist before initListViews and onLongPress run, because requestGoods reads its
        // page.
        paginator = new LifePaginatorBean();
        initListViews(viewRoot);
        onLongPress();
    }

    private void initListViews(View viewRoot) {
        goodsList = new ArrayList<>();
        // The adapter wraps goodsList itself, so items appended through addAll show up after
        // notifyDataSetChanged.
        goodsAdapter = new ProductListAdapter(context, pageType, goodsList, sfDetails, null);
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.cate_filter_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (h) findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        // Callback a clears isReloading and requests the current page to append to the list.
        // Callback b sets isReloading and goes through onLongPress to start again from page 1.
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.d() {
            @Override
            public void a(h refreshlayout) {
                isReloading = false;
                unregisterActive();
            }

            @Override
            public void b(h refreshlayout) {
                isReloading = true;
                onLongPress();
            }
        });
        progressLayout = (ProgressLayout) viewRoot.findViewById(R.id.life_list_progress);
        recyclerView.setAdapter(goodsAdapter);

    }

    /**
     * With items present and no reload pending, this only shows them. Otherwise it resets paging
     * to page 1 with zero totals, empties the list and requests page 1 as a reload. On the first
     * call from initViews the list is still empty, so that call always takes the request path.
     */
    private void onLongPress() {

        if (goodsList.size() > 0 && !isReloading) {
            showGoodsList();
        } else {
            paginator.setPage(1);
            paginator.setTotal_page(0);
            paginator.setTotal_result(0);
            isReloading = true;
            goodsList.clear();
            notifyDataChanged();
            requestGoods();
        }
    }

    private void unregisterActive() {
        requestGoods();
    }

    /**
     * 显示所有套餐
     *
     */
    private void showGoodsList() {

        showContent();
        // Sets the adapter again because a reload reply swaps in a new ProductListAdapter.
        recyclerView.setAdapter(goodsAdapter);

    }

    private void notifyDataChanged() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private void requestGoods() {
        int page = paginator.getPage();
        // Asks for ten items of the current page for the storefront id read in initViews, which is
        // -1 when that extra was missing.
        ShopApi.getInstance().getStorefrontGoodsPage(context,
                page,
                10,
                storefrontId, new HttpCallback<RspWarepagNewBean>() {

                    @Override
                    public void onSuccess(int status, RspWarepagNewBean bean) {

                        if (bean == null) return;
                        List<LifeWarepagNewBean> beanList = bean.getList();
                        if (beanList != null && beanList.size() > 0) {
                            if (isReloading) {

                                // A reload replaces the list and the adapter outright and advances
                                // the page, for example from 1 to 2. isReloading is left as it is
                                // here.
                                goodsList = beanList;
                                goodsAdapter = new ProductListAdapter(context, pageType, goodsList, sfDetails, null);
                                int page = paginator.getPage();
                                paginator.setPage(++page);
                                showGoodsList();
                                refreshLayout.x();
                                refreshLayout.w();
                            } else {
                                if (messageHandler != null) {
                                    // Appends the new items, then lets messageHandler advance the
                                    // page and refresh the adapter.
                                    goodsList.addAll(bean.getList());
                                    messageHandler.sendEmptyMessage(HANDLE_LOAD);
                                    return;
                                }
                            }
                        } else {
                            // An empty list ends paging without changing the page number.
                            if (messageHandler != null) {
                                messageHandler.sendEmptyMessage(HANDLE_PAG_END);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status, int code, RspWarepagNewBean rspWarepagNewBean, String message) {
                        // On failure the page is not advanced, so the next request asks for the
                        // same page.
                        HttpErrorMessages.handleResponseCode(context, status, code, message);
                        refreshLayout.x();
                        refreshLayout.w();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 显示列表内容
     *
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        // The progress view stays up until a non-empty reload reaches showGoodsList.
        progressLayout.hideProgress();
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cate_goods_list_ly;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking under a fixed page name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("全部套餐");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全部套餐");
        MobclickAgent.onPause(this);
    }
}
