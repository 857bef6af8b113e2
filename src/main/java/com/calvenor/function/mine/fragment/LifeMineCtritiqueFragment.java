/*
 * Shows a list of evaluations in a RecyclerView and loads it page by page through one of two
 * ShopApi calls, chosen by type. initViews creates the state and views and then starts the first
 * page. Each network callback fills critiqueList and posts a message to handler, which advances
 * the page, redraws the adapter and swaps the progress layout for the list. needReload marks a
 * load whose rows should replace the list instead of being appended, and active makes callbacks
 * that arrive after onDestroy return early. setType must be called before initViews, because both
 * the adapter and the choice of loader read it.
 */
package com.calvenor.function.mine.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.function.mine.adapter.UserPraiseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价Fragment
 */

public class LifeMineCtritiqueFragment extends BaseFragment {

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 进度布局对象
     */
    private ProgressLayout progressLayout;

    /**
     * Fragment是否可用标志
     */
    private boolean active;
    /**
     * This is true while the next non-empty response must replace the list. loadFirstPage sets it.
     * It is cleared after a non-empty response, by every handled message and by the reload
     * callback.
     */
    private boolean needReload = false;

    /**
     * 分页对象
     */
    private LifePaginatorBean paginator;
    private RecyclerView recyclerView;
    private com.scwang.smartrefresh.layout.a.h refreshLayout;
    private UserPraiseAdapter adapter;
    /**
     * initState creates this list before initListViews builds the adapter from it. New rows are
     * added here, and the adapter is then notified.
     */
    private List<RspUserPraiseBean.RspUserPraiseItemBean> critiqueList;
    /**
     * 列表类型（1 或 2，决定使用的加载接口）
     */
    private int type;

    /**
     * Call this before the views are built: only 1 or 2 start a request, so any other value leaves
     * the loading view showing with no request sent.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_critique_ly;
    }

    /**
     * The order of these calls matters. initState must create the list before initListViews passes
     * it to the adapter, and the views must exist before loadFirstPage calls showLoading.
     */
    @Override
    public void initViews(View contentView) {
        context = getActivity();
        initState();
        progressLayout = contentView.findViewById(R.id.life_user_critique_progress);
        initListViews(contentView);
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same page name, so MobclickAgent can pair this page start with its end.
        MobclickAgent.onPageStart("我的评价");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的评价");
    }


    /**
     * 初始化状态
     */
    private void initState() {
        active = true;
        paginator = new LifePaginatorBean();
        critiqueList = new ArrayList<>();
    }

    /**
     * 释放当前状态
     */
    private void releaseState() {
        // Once active is false, pending callbacks and handler messages return early, so they never
        // reach the paginator that is set to null below.
        active = false;
        paginator = null;
        if (critiqueList != null) {
            critiqueList = null;
        }
        adapter = null;
    }

    /**
     * 初始化列表视图
     */
    private void initListViews(View contentView) {

        recyclerView = contentView.findViewById(R.id.cate_filter_listview);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        // This callback clears needReload before reloading, so its response is appended to the
        // current rows as the next page instead of replacing them.
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.a() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                //发送更新请求
                needReload = false;
                reloadData();
            }
        });


        // The adapter is built only when none exists, so it is created once with the current type
        // and list.
        if (adapter == null) {
            adapter = new UserPraiseAdapter(context, type, critiqueList);
        }
        recyclerView.setAdapter(adapter);

    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // 加载列表项
        showLoading();
        // A fresh paginator restarts paging. needReload makes the first non-empty response replace
        // any rows the list already holds, for example after a retry.
        paginator = new LifePaginatorBean();
        needReload = true;
        if (type == 1) {
            loadCritiques();
        } else if (type == 2) {
            loadCritiquesPaged();
        }
    }

    /**
     * Unlike loadFirstPage, this keeps the paginator. It therefore requests the page after the
     * last one that returned rows, because only a non-empty response advances the page.
     */
    private void reloadData() {
        if (type == 1) {
            loadCritiques();
        } else if (type == 2) {
            loadCritiquesPaged();
        }
    }

    /**
     * Passes only paginator.getPage(); unlike loadCritiquesPaged, it sends no page size.
     */
    private void loadCritiques() {
        // 加载评论列表
        ShopApi.getInstance().getUserEvaluateList(context, paginator.getPage(), new HttpCallback<RspUserPraiseBean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int errorNo, RspUserPraiseBean rspInfo) {
                // Responses that arrive after onDestroy are dropped, because the state they would
                // use has been released.
                if (!active)
                    return;
                // A null body is handled the same way as a failure: the error view is shown and
                // nothing is posted to handler.
                if (rspInfo == null) {
                    refreshLayout.x();
                    refreshLayout.w();
                    // 加载错误，显示错误页面
                    showLoadError();
                    return;
                }
                List<RspUserPraiseBean.RspUserPraiseItemBean> newRows = rspInfo.getList();
                // Null or empty rows post message 2 without touching the list. The existing rows
                // stay, and the page does not advance.
                if (newRows != null && newRows.size() > 0) {
                    if (needReload){
                        critiqueList.clear();
                        needReload = false;
                    }
                    critiqueList.addAll(newRows);
                    // The list changes here, but the adapter is notified only in handleMessage,
                    // which runs on the looper of the thread that created the fragment.
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(int errorNo, int stringId, RspUserPraiseBean rspInfo, String strMsg) {
                if (!active) {
                    return;
                }
                refreshLayout.x();
                refreshLayout.w();
                // 加载错误，显示错误页面
                showLoadError();
            }
        });
    }

    private void loadCritiquesPaged() {
        // This follows the same flow as loadCritiques but asks ShopApi for pages of 10 rows.
        ShopApi.getInstance().getUserEvaluations(context, paginator.getPage(), 10, new HttpCallback<RspUserPraiseBean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int errorNo, RspUserPraiseBean rspInfo) {
                if (!active)
                    return;
                if (rspInfo == null) {
                    refreshLayout.x();
                    refreshLayout.w();
                    // 加载错误，显示错误页面
                    showLoadError();
                    return;
                }
                List<RspUserPraiseBean.RspUserPraiseItemBean> newRows = rspInfo.getList();
                if (newRows != null && newRows.size() > 0) {
                    if (needReload){
                        critiqueList.clear();
                        needReload = false;
                    }
                    critiqueList.addAll(newRows);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(int errorNo, int stringId, RspUserPraiseBean rspInfo, String strMsg) {
                if (!active) {
                    return;
                }
                refreshLayout.x();
                refreshLayout.w();
                // 加载错误，显示错误页面
                showLoadError();
            }
        });
    }


    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        //通知数据发生改变
        adapter.notifyDataSetChanged();
    }


    /**
     * 显示加载中
     */
    private void showLoading() {
        // The list is hidden while loading so that old rows do not show alongside the progress
        // view.
        recyclerView.setVisibility(View.GONE);
        progressLayout.showProgress(getString(R.string.life_loading));
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容页面
     */
    private void showContent() {
        progressLayout.setVisibility(View.GONE);
        progressLayout.hideProgress();
        recyclerView.setVisibility(View.VISIBLE);

    }


    /**
     * 显示加载失败界面
     */
    private void showLoadError() {
        recyclerView.setVisibility(View.GONE);
        progressLayout.showError(getString(R.string.life_load_err));
        // Retry goes back to loadFirstPage, so the result replaces the list instead of being
        // appended.
        progressLayout.setRetryButtonClickListener(getString(R.string.life_retry_load), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载列表
                loadFirstPage();
            }
        });
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 处理器
     */
    private Handler handler = new Handler() {
        // Message 1 means rows were added. Page p becomes p + 1, so after page 1 returns rows the
        // next reload asks for page 2. Message 2 means no rows came back: the page stays, the list
        // is redrawn, and the end-of-data toast is shown unless this was a first-page load.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!active)
                return;
            if (msg.what == 1) { // 增加了新项目
                // 增加页数
                int page = paginator.getPage();
                paginator.setPage(page + 1);

                // 刷新列表
                refreshAdapter();

                refreshLayout.x();
                refreshLayout.w();

                // 显示内容
                showContent();

            } else if (msg.what == 2) { // 增加项目为空

                // 刷新列表
                refreshAdapter();

                refreshLayout.x();
                refreshLayout.w();

                // 显示内容
                showContent();

                // needReload is still true here only when a first-page load came back empty. That
                // empty result shows no toast, but an empty following page does.
                if (!needReload) {
                    ToastUtils.show(context, getString(R.string.life_load_end));
                }
            }
            // This is cleared after every message so that later loads append, even when the first
            // page came back empty.
            needReload = false;
        }
    };

    /**
     * Releases state after the superclass teardown, so any later callback or message sees active
     * as false and returns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseState();
    }

}
