/*
 * Shows a paged list of gift cards in a two-column adapter, with pull-up loading of further pages.
 * initViews builds the toolbar and paging state, binds CouponAdapter to the shared coupons list,
 * and requests page 1 with isRefreshing set; each later request comes from the load-more callback.
 * Pages are stored into the list, replacing it on a refresh and appending otherwise. A Handler
 * message then advances the page number and notifies the adapter; for an empty later page, it only
 * shows the end-of-list toast. Each resume also fetches the card binding status into the session
 * user info.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.adapter.CouponAdapter;
import com.calvenor.function.mine.bean.RspBindingStatusBean;
import com.calvenor.function.mine.bean.RspCouponMallBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券商城界面
 */
public class LifeCouponMallActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    private RefreshLayout refreshLayout;
    // 列表数据源
    private List<RspCouponMallBean.Info> coupons;
    // 适配器
    private CouponAdapter adapter;
    // 分页信息
    private LifePaginatorBean paginator;
    /**
     * Column count passed to CouponAdapter; initState sets it to 2 before initList builds the
     * adapter.
     */
    private int columnCount;
    /**
     * True while a first-page load is in flight; it decides whether a response replaces or
     * appends, and whether a failure shows the full error layout or only stops the refresh
     * indicators.
     */
    private boolean isRefreshing = false;
    /**
     * Cleared in releaseState; the callbacks and handler messages check it and do nothing after
     * destruction.
     */
    private boolean alive;

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_record_ly;
    }

    @Override
    public void initViews(View rootView) {
        context = this;
        initState();
        initList(rootView);
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Binding status is fetched on every resume, separately from the list, and only updates
        // the session flag.
        loadBindingStatus();
    }

    private void loadBindingStatus() {
        ShopApi.getInstance().getCardBindingStatus(this, new HttpCallback<RspBindingStatusBean>() {
            @Override
            public void onSuccess(int code, RspBindingStatusBean rspBindingStatus) {
                if (rspBindingStatus == null) {
                    return;
                }
                UserSessionManager.getInstance().getUserInfo(LifeCouponMallActivity.this).setBingHving(rspBindingStatus.isInfo());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int code, int errorCode, RspBindingStatusBean postBean, String msg) {
                HttpErrorMessages.handleResponseCode(context, code, errorCode, msg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public String getTitleText() {
        return getString(R.string.dd_burse_dp_mall);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean hasProgressLayout() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Built as a field on the main thread, so messages sent from the callbacks are handled there.
     * Message 1 follows a stored page: it bumps the page (after page 1, the next request asks for
     * page 2), refreshes the adapter and stops the indicators and progress. Message 2 follows an
     * empty later page: the page stays the same and the end toast is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!alive) {
                return;
            }
            // Any message ends the current load, so the next response is appended unless
            // loadFirstPage sets the flag again.
            isRefreshing = false;
            if (msg.what == 1) {
                int page = paginator.getPage();
                paginator.setPage(++page);
                refreshAdapter();
                refreshLayout.x();
                refreshLayout.w();
                getProgressLayout().hideProgress();
            } else if (msg.what == 2) {
                refreshAdapter();
                refreshLayout.x();
                refreshLayout.w();
                getProgressLayout().hideProgress();
                ToastUtils.show(context, getString(R.string.life_load_end));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseState();
    }

    private void initState() {
        alive = true;
        // 初始化标题栏
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        // 标题栏左侧按钮
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paginator = new LifePaginatorBean();
        coupons = new ArrayList<RspCouponMallBean.Info>();
        columnCount = 2;
    }

    /**
     * Clears alive before dropping paging, data and adapter; later callbacks are stopped by the
     * alive checks rather than by these nulls.
     */
    private void releaseState() {
        alive = false;
        paginator = null;
        if (coupons != null) {
            coupons = null;
        }
        adapter = null;
    }

    private void initList(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.cate_filter_listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.h(false);
        refreshLayout.i(false);
        // The callback registered here clears isRefreshing and requests the next page, so its
        // response is appended to the list.
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.a() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                isRefreshing = false;
                loadNextPage();
            }
        });
        // The adapter is created once around the same coupons instance, so later clear and addAll
        // calls on that list show after notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CouponAdapter(this, coupons, columnCount);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Resets to page 1 with isRefreshing set, so the response replaces the current list; every
     * retry button also comes back here.
     */
    private void loadFirstPage() {
        getProgressLayout().showProgress(context.getString(R.string.life_loading));
        isRefreshing = true;
        paginator.setPage(1);
        requestCoupons();
    }

    /**
     * Requests the paginator's current page, which message 1 advanced after the last stored page.
     */
    private void loadNextPage() {
        requestCoupons();
    }

    private void requestCoupons() {
        ShopApi.getInstance().getGiftCardList(this, paginator.getPage(),
                paginator.getPage_size(), new HttpCallback<RspCouponMallBean>() {

                    @Override
                    public void onSuccess(int code, RspCouponMallBean rspCouponMall) {
                        if (!alive) {
                            return;
                        }
                        // Missing body or list: the indicators stop, and only during a first-page
                        // load is the error layout with a page-1 retry shown; a failed later page
                        // simply stops.
                        if (rspCouponMall == null || rspCouponMall.getList() == null) {
                            refreshLayout.x();
                            refreshLayout.w();
                            if (isRefreshing) {
                                HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                                        getString(R.string.life_retry_load), 3, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFirstPage();
                                            }
                                        }, HttpErrorMessages.successCode, code, null);
                            }
                            return;
                        } else if (rspCouponMall.getList().size() <= 0 && !isRefreshing) {
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        // Without paging state the response is dropped the same way, but with
                        // button type 2 on the error layout.
                        if (paginator == null) {
                            refreshLayout.x();
                            refreshLayout.w();
                            if (isRefreshing) {
                                HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                                        getString(R.string.life_retry_load), 2, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFirstPage();
                                            }
                                        }, HttpErrorMessages.successCode, code, null);
                            }
                            return;
                        }
                        // 是刷新情况下的数据则把之前数据清除
                        if (isRefreshing) {
                            coupons.clear();
                            isRefreshing = false;
                        }
                        List<RspCouponMallBean.Info> couponList = rspCouponMall.getList();
                        coupons.addAll(couponList);
                        // The page advance and adapter refresh happen in the handler after the
                        // data is stored.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(int code, int errorCode, RspCouponMallBean rspCouponMall, String msg) {
                        if (!alive) {
                            return;
                        }
                        refreshLayout.x();
                        refreshLayout.w();
                        // The error layout appears only for first-page failures; the button type
                        // is 2 when the HTTP code equals the success code, otherwise 1.
                        if (isRefreshing) {
                            int btnType;
                            if (HttpErrorMessages.successCode == code) {
                                btnType = 2;
                            } else {
                                btnType = 1;
                            }
                            HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                                    getString(R.string.life_retry_load), btnType, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadFirstPage();
                                        }
                                    }, code, errorCode, null);

                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
