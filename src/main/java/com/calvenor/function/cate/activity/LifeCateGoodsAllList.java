/*
 * Lists every single item or every package of one storefront, chosen by the pag_type extra, in a
 * RecyclerView fed ten rows per ShopApi request. A LifePaginatorBean holds the next page number:
 * onLongPress resets it to 1 for a full reload, and each non-empty response advances it by one.
 * The isRefreshing flag, set by the refresh-layout callbacks, decides whether a response replaces
 * the rows or appends them. Appends and the end-of-list case finish in a Handler. The adapter
 * reports cart changes to the LifeWaitPayView through a WaitPayListener, and leaving by the
 * toolbar or the back key returns that view's two cart beans with result code 1001.
 */
package com.calvenor.function.cate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.adapter.ProductListAdapter;
import com.calvenor.function.cate.bean.LifeCateWaitPayBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeWaitPayActBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.WaitPayListener;
import com.calvenor.widgets.LifeWaitPayView;
import com.scwang.smartrefresh.layout.a.h;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 按不同分类来显示列表
 */
public class LifeCateGoodsAllList extends BaseActivity {

    private Context context;

    private int storefrontId;// 商家id
    private int pagType;// 1为单品,2为套餐
    private LifeSfDetailsBean storefront;

    private List<LifeWarepagNewBean> goodsList;// 单品列表
    private ProductListAdapter adapter;
    private ProgressLayout progressLayout;
    private RecyclerView recyclerView;

    private LifePaginatorBean paginator;// 分页器
    private h refreshLayout;
    private boolean isRefreshing;
    private String pageName;// 友盟统计经由

    private LifeWaitPayView waitPayView;
    private LifeCateWaitPayBean waitPayBean;// 购物车实体bean
    private LifeWaitPayActBean waitPayActBean;// 购物车页面帮助bean


    @Override
    public void initViews(View view) {
        context = this;
        // 与店家相关
        storefront = (LifeSfDetailsBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // Both ints default to -1 when the extra is missing; a pagType other than 1 or 2 leaves
        // the title and pageName unset.
        storefrontId = getIntent().getIntExtra("storefront_Id", -1);
        pagType = getIntent().getIntExtra("pag_type", -1);
        //购物车
        waitPayBean = (LifeCateWaitPayBean) getIntent().getSerializableExtra("lcwpbean");
        waitPayActBean = (LifeWaitPayActBean) getIntent().getSerializableExtra("lwpabean");
        // 初始化toolbar
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns the cart view's current beans rather than the ones received, so the
                // caller sees cart changes made here; same result code as onKeyDown.
                Intent intent = new Intent();
                intent.putExtra("lcwpbean", waitPayView.getmLifeCaeWaitPayBean());
                intent.putExtra("lwpabean", waitPayView.getmLifeWaitPayActBean());
                setResult(1001, intent);
                finish();
            }
        });
        //判断来自单品还是套餐，并设置标题
       if(pagType == 2){ //套餐
           toolbar.setTitle(getResources().getString(R.string.cate_goods_cate_list));
           pageName = "全部套餐列表";
       }else if(pagType == 1){ //单品
           toolbar.setTitle(getResources().getString(R.string.cate_goods_cate_single_list));
           pageName = "全部单品列表";
       }

        // Must exist before onLongPress, which reads and resets it.
        paginator = new LifePaginatorBean();
        initWaitPayView(view);
        initListViews(view);
        // goodsList was just created empty, so this first call always takes the reload branch and
        // requests page 1.
        onLongPress();
    }


    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cate_goods_list_ly;
    }

    /**
     * 返回键时复写
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听键盘事件
        // Mirrors the toolbar back button and returns true, so the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("lcwpbean", waitPayView.getmLifeCaeWaitPayBean());
            intent.putExtra("lwpabean", waitPayView.getmLifeWaitPayActBean());
            setResult(1001, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 排序方式list
     */
    private void initListViews(View view) {
        goodsList = new ArrayList<LifeWarepagNewBean>();
        // The listener lets adapter rows push cart changes into waitPayView.
        adapter = new ProductListAdapter(context, pagType,goodsList,storefront,listener);
        recyclerView = (RecyclerView) view.findViewById(R.id.cate_filter_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (h) findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.d() {
            // Clears isRefreshing and asks for the paginator's current page through
            // unregisterActive, so the response is appended.
            @Override
            public void a(h refreshlayout) {
                isRefreshing = false;
                unregisterActive();
            }

            // Sets isRefreshing and goes through onLongPress, which resets to page 1, so the
            // response replaces the list.
            @Override
            public void b(h refreshlayout) {
                isRefreshing = true;
                onLongPress();
            }
        });
        progressLayout = (ProgressLayout) view.findViewById(R.id.life_list_progress);
        recyclerView.setAdapter(adapter);
    }

    private void initWaitPayView(View view) {
        waitPayView = (LifeWaitPayView) view.findViewById(R.id.life_cate_details_waitpay_view);
    }


    /*监听*/
    private WaitPayListener listener = new WaitPayListener() {
        @Override
        public void onWaitPayData(LifeWaitPayActBean lifeWaitPayActBean) {
            // These null checks only log; the setter below runs in either case.
            if (waitPayView == null){
                Log.i("GOODSALLLIST","购物车为空");
            }
            if (lifeWaitPayActBean == null){
                Log.i("GOODSALLLIST","参数为空");
            }
            waitPayView.setLifeWaitPayActBean(lifeWaitPayActBean);
        }

        @Override
        public void onWaitPayStart() {
            // Uses the id from the intent's storefront bean, not storefrontId.
            waitPayView.showGoods(storefront.getId());
        }

    };

    private void onLongPress() {
        // 当菜单单品列表存在且不为空并且当前不是刷新模式下则直接显示,否则就重新加载
        if ((goodsList.size() > 0) && !isRefreshing) {
            // 首次加载数据显示
            showGoodsList();
        } else {
            // Reset to page 1 with zero totals; isRefreshing makes onSuccess replace the rows
            // instead of appending.
            paginator.setPage(1);
            paginator.setTotal_page(0);
            paginator.setTotal_result(0);
            isRefreshing = true;
            requestGoodsPage();
        }
    }

    private void unregisterActive() {
        // Requests the page the paginator now holds, e.g. page 3 after two loaded pages.
        requestGoodsPage();
    }

    /*
     * 数据显示
     */
    private void showGoodsList() {
        showListView();
        // Re-attaching is needed because a refresh builds a new ProductListAdapter in onSuccess.
        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求门店单品列表
     *
     */
    private void requestGoodsPage() {
        // 加载更多的page
        int page = paginator.getPage();
        // Page size is fixed at 10; storefrontId and pagType select which goods come back.
        ShopApi.getInstance().getRestaurantGoodsPage(context, page, 10, storefrontId, pagType, new HttpCallback<RspWarepagNewBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, RspWarepagNewBean t) {
                // A null body returns without any view change.
                if (t == null) {
                    return;
                }
                if (t.getList() != null && t.getList().size() > 0) {
                    if (isRefreshing) {
                        // Refresh path: the response list becomes goodsList under a new adapter,
                        // and the page advances from 1 to 2 for the next append.
                        goodsList = t.getList();
                        adapter = new ProductListAdapter(context,pagType,goodsList,storefront,listener);
                        int page = paginator.getPage();
                        paginator.setPage(page + 1);
                        // 覆盖原先的数据，避免刷新之后数据就多了一份
                        showGoodsList();
                        refreshLayout.x(); // 关闭头部刷新
                        //去取购物车缓存，只是检测是否还有数据
                        LifeCateWaitPayBean waitpaybean = WaitPayCache.getInstance().getWaitPay(context,1,storefront.getId());
                        // The cache is read only to see whether this storefront still has cart
                        // items; if so, the cart view is restored from the intent's beans, not
                        // from the cache.
                        if (waitpaybean != null && waitpaybean.getList() != null && waitpaybean.getList().size() >0){
                            waitPayView.setLifeWaitPayActBean(waitPayActBean);
                            waitPayView.setPayBean(waitPayBean);
                            waitPayView.showGoods(storefront.getId());
                            onDataLoaded();
                        }

                    } else {
                        // Append path: rows are added here; the page advance and the adapter
                        // notify happen in handler message 1.
                        if (handler != null) {
                            goodsList.addAll(t.getList());
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    if (isRefreshing) {
                        goodsList.clear();
                        showListView();
                        refreshAdapter();
                    }
                    if (handler != null) {
                        // An empty page on refresh clears earlier rows. It then closes the
                        // indicators and shows the end-of-list toast.
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, int errorCode, RspWarepagNewBean bean, String errorMessage) {
                // Failure shows the error, stops both indicators and reveals the list; the page
                // number is unchanged, so the next request asks for the same page again.
                HttpErrorMessages.handleResponseCode(context, errorType, errorCode, errorMessage);
                refreshLayout.x(); // 关闭头部刷新
                refreshLayout.w(); // 关闭底部加载
                showListView();
            }
        });
    }

    private void onDataLoaded() {
    }

    /**
     * Created as a field on the activity's thread, so its messages run on the main looper: what 1
     * follows an appended page, what 2 follows an empty page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // The page advances only after a non-empty appended page, e.g. from 3 to 4.
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                refreshAdapter();
                refreshLayout.x();
                refreshLayout.w();
                break;
            case 2:
                refreshLayout.x(); // 关闭头部刷新
                refreshLayout.w(); // 关闭底部加载
                // Shown for every empty page, including an empty refresh.
                ToastUtils.show(context, getString(R.string.life_load_end));
                break;
            }
        }
    };

    /*
     * 显示列表
     */
    private void showListView() {
        // The list is shown and the progress view is hidden and removed from layout.
        recyclerView.setVisibility(View.VISIBLE);
        progressLayout.hideProgress();
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The same pageName in onPause closes this page's timing.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

}
