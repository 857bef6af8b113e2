/*
 * Shows a paged list of reviews for one target, with critiqueType choosing the source: 2 requests
 * hotel evaluations, and any other value requests user praises. initViews builds the list, shows
 * the loading state and requests the page held in paginator. The HTTP callbacks fill praiseItems
 * or evaluationItems, then post a message code to messageHandler, which advances the page,
 * refreshes the adapters and switches between content, error and end-of-data states. On a first
 * load, rating statistics from the response are posted on the event bus as RatioMapBean objects.
 * The three setters must run before initViews, since setupList and the first request read those
 * fields.
 */
package com.calvenor.function.common.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.adapter.CritiqueRecyclerAdapter;
import com.calvenor.function.common.adapter.CritiqueListAdapter;
import com.calvenor.function.common.bean.LifeGinCritiqueBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.RspGinCritiqueBean;
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.function.common.bean.RatioMapBean;
import com.scwang.smartrefresh.layout.b.a;
import com.scwang.smartrefresh.layout.a.h;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客评论和用户评论fragment
 */
public class LifeCritiqueFragment extends BaseFragment {

    //目标ID
    private int targetId;
    //品种ID
    private int categoryId;
    //评论类型
    private int critiqueType;

    private RecyclerView recyclerView;
    private h refreshLayout;
    private ProgressLayout progressLayout;

    /**
     * Always created in setupList and attached first; when critiqueType is 2 the recycler is given
     * a wrapper around ginAdapter instead.
     */
    private CritiqueRecyclerAdapter userAdapter;
    /**
     * Built only when critiqueType is 2, and notifyAdapters reads it only on that same path.
     */
    private CritiqueListAdapter ginAdapter;

    /**
     * Shared by reference with userAdapter, so adding rows here and notifying is enough to show
     * them; releaseData sets it to null.
     */
    private List<RspUserPraiseBean.RspUserPraiseItemBean> praiseItems;
    /**
     * Shared by reference with ginAdapter; a refreshing load clears it before adding rows, and any
     * other load appends to it.
     */
    private List<LifeGinCritiqueBean.EvaluationListBean> evaluationItems;

    /**
     * Holds the page number sent with the next request; only a WHAT_CALLBACK message moves it
     * forward.
     */
    private LifePaginatorBean paginator;

    /**
     * Set by loadFirstPage; while it is true, the next response with rows replaces the list
     * instead of appending, and statistics are posted.
     */
    private boolean isRefreshing = false;

    /**
     * Cleared in releaseData so that network callbacks and queued messages arriving after
     * onDestroy return before touching the nulled fields.
     */
    private boolean isActive;


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * UI work below runs there instead of on the callback thread; every message also clears
     * isRefreshing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActive) {
                return;
            }
            isRefreshing = false;
            // Example: page 1 arrives with rows, so the page becomes 2 and the next load asks for
            // page 2.
            if (msg.what == WHAT_CALLBACK) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                notifyAdapters();
                refreshLayout.x();
                refreshLayout.w();
                showContent();
            } else if (msg.what == WHAT_ERROR) {
                refreshLayout.x();
                refreshLayout.w();
                showError();
            } else if (msg.what == WHAT_END) {
                notifyAdapters();
                refreshLayout.x();
                refreshLayout.w();
                showContent();
                ToastUtils.showToast(getActivity(), getString(R.string.life_load_end));
            }
        }
    };

    @Override
    public void initViews(View rootView) {
        // Order matters: the lists must exist before setupList hands them to the adapters, and
        // progressLayout must be found before loadFirstPage calls showLoading.
        initData();
        setupList(rootView);
        progressLayout = rootView.findViewById(R.id.life_user_critique_progress);
        loadFirstPage();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.life_critique_fragment_ly;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Runs after super.onDestroy; clearing isActive here makes pending responses and messages
        // no-ops.
        super.onDestroy();
        //回收数据
        releaseData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so the analytics time each
        // visit.
        MobclickAgent.onPageStart("评论列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评论列表");
    }
    private void initData(){
        isActive = true;
        paginator = new LifePaginatorBean();
        praiseItems = new ArrayList<>();
        evaluationItems = new ArrayList<>();
    }

    /**
     * Nulls the lists, paginator and adapters; any path that could still run afterwards checks
     * isActive first.
     */
    private void releaseData(){
        isActive = false;
        paginator = null;
        if(praiseItems != null){
            for(RspUserPraiseBean.RspUserPraiseItemBean rspUserPraiseItemBean : praiseItems){

            }
            praiseItems = null;
        }

        if(evaluationItems != null){
            evaluationItems = null;
        }
        userAdapter = null;
        ginAdapter = null;
    }

    /**
     * 初始化列表
     *
     * @param view
     */
    private void setupList(View view) {
        recyclerView = view.findViewById(R.id.cate_filter_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        // The listener clears isRefreshing before requesting, so the page in paginator is fetched
        // and appended rather than replacing the list, and no statistics are posted.
        refreshLayout.b(new a() {
            @Override
            public void a(h refreshlayout) {
                isRefreshing = false;
                reloadData();
            }
        });
        if(userAdapter == null){
            userAdapter = new CritiqueRecyclerAdapter(getActivity(),praiseItems);
        }
        recyclerView.setAdapter(userAdapter);
        // For hotel reviews the wrapper set below replaces userAdapter on the recycler, so only
        // one adapter is ever displayed.
        if (critiqueType == 2) {
            // Hotel reviews are EvaluationListBean rows, which the list adapter CritiqueListAdapter binds;
            // the recycler shows the rows it makes.
            ginAdapter = new CritiqueListAdapter(getActivity(), evaluationItems);
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Every row starts as an empty FrameLayout; its content comes from ginAdapter
                    // at bind time.
                    return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    FrameLayout row = (FrameLayout) holder.itemView;
                    // The row's previous child is handed to getView as the view to reuse, then
                    // swapped for whatever getView returns.
                    View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
                    row.removeAllViews();
                    row.addView(ginAdapter.getView(position, old, row));
                }

                @Override
                public int getItemCount() {
                    // The row count follows ginAdapter, so it tracks evaluationItems.
                    return ginAdapter.getCount();
                }
            });
        }
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        // The recycler is hidden while the progress indicator shows, and showContent reverses
        // both.
        progressLayout.showProgress(getString(R.string.life_loading));
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void showContent(){
        progressLayout.setVisibility(View.GONE);
        progressLayout.hideProgress();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showError(){
        recyclerView.setVisibility(View.GONE);
        progressLayout.showError(getString(R.string.life_load_err));
        // Example: if page 2 fails, the page stays 2, and retry appends page 2 to the rows already
        // shown.
        progressLayout.setRetryButtonClickListener(getString(R.string.life_retry_load), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying keeps the paginator's current page. A later page is appended to the
                // list; the first page replaces it.
                if (paginator.getPage() > 1) {
                    showLoading();
                    reloadData();
                } else {
                    loadFirstPage();
                }
            }
        });
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Does not reset paginator, so the page requested is whichever page it currently holds.
        showLoading();
        isRefreshing = true;
        if (critiqueType == 2) {
            requestGinCritique();
        } else {
            requestUserPraise();
        }
    }

    /**
     * Unlike loadFirstPage, this shows no loading state and leaves isRefreshing unchanged.
     */
    private void reloadData() {
        if (critiqueType == 2) {
            requestGinCritique();
        } else {
            requestUserPraise();
        }
    }

    /**
     * 用户评论列表
     */
    private void requestUserPraise() {
        // Arguments go as page, categoryId, targetId, then critiqueType.
        ShopApi.getInstance().getStorefrontPraises(
                getActivity(),
                paginator.getPage(),
                categoryId,
                targetId,
                critiqueType, new HttpCallback<RspUserPraiseBean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int code, RspUserPraiseBean rspUserPraiseBean) {
                if (!isActive) {
                    return;
                }
                // A null body is handled the same way as a network failure.
                if (rspUserPraiseBean == null) {
                    messageHandler.sendEmptyMessage(WHAT_ERROR);
                    return;
                }
                // Statistics are sent only on a refreshing load and only when both parts of the
                // response are present; the star value comes from the getList3 part.
                if(rspUserPraiseBean.getList2() != null && rspUserPraiseBean.getList3() != null) {
                    if (isRefreshing) {
                        RspUserPraiseBean.General general = rspUserPraiseBean.getList2();
                        if (general != null) {
                            postPraiseStatistics(rspUserPraiseBean.getList3().getStar(), general);
                        }
                    }
                }
                if (rspUserPraiseBean.getList() != null && rspUserPraiseBean.getList().size() > 0) {
                    List<RspUserPraiseBean.RspUserPraiseItemBean> rspUserPraiseItemBeans = rspUserPraiseBean.getList();
                    if (rspUserPraiseItemBeans != null && rspUserPraiseItemBeans.size() > 0) {
                        if (isRefreshing) {
                            // The first page with rows replaces the old rows, and the flag is
                            // cleared so later pages append.
                            praiseItems.clear();
                            isRefreshing = false;
                        }
                        praiseItems.addAll(rspUserPraiseItemBeans);
                        messageHandler.sendEmptyMessage(WHAT_CALLBACK);
                    } else {
                        messageHandler.sendEmptyMessage(WHAT_CALLBACK);
                    }
                } else {
                    if (messageHandler != null) {
                        // An empty later page means the data has run out. An empty first page is
                        // shown directly from the callback with no message, so the page does not
                        // advance and isRefreshing stays set.
                        if (paginator.getPage() > 1) {
                            messageHandler.sendEmptyMessage(WHAT_END);
                        } else {
                            // 第一页无数据
                            refreshLayout.x();
                            refreshLayout.w();
                            showContent();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, int errorCode, RspUserPraiseBean rspUserPraiseBean, String error) {
                if (!isActive) {
                    return;
                }
                messageHandler.sendEmptyMessage(WHAT_ERROR);
            }
        });
    }

    /**
     * 酒店评论列表
     */
    private void requestGinCritique() {
        // Asks for 10 rows per page; arguments go as page, size, targetId, categoryId, and
        // critiqueType is not sent.
        ShopApi.getInstance().getHotelEvaluations(getActivity(),
                paginator.getPage(),
                10,
                targetId,
                categoryId, new HttpCallback<RspGinCritiqueBean>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int code, RspGinCritiqueBean rspGinCritiqueBean) {
                if (!isActive) {
                    return;
                }
                if (rspGinCritiqueBean == null) {
                    messageHandler.sendEmptyMessage(WHAT_ERROR);
                    return;
                }
                // Posts one event for each statistics entry, parsing the shared star string again
                // for every entry.
                if (isRefreshing && rspGinCritiqueBean.getInfo() != null
                        && rspGinCritiqueBean.getInfo().getEvaluationStatistics() != null
                        && rspGinCritiqueBean.getInfo().getEvaluationStatistics().size() > 0) {
                    //提交分析数据
                    for (LifeGinCritiqueBean.EvaluationStatisticsBean evaluationStatisticsBean : rspGinCritiqueBean.getInfo().getEvaluationStatistics()) {
                        postEvaluationStatistics(Float.parseFloat(rspGinCritiqueBean.getInfo().getStar()), evaluationStatisticsBean);
                    }
                }
                // Rows are merged the same way as in requestUserPraise: a refreshing load
                // replaces, any other load appends.
                if (rspGinCritiqueBean.getInfo() != null && rspGinCritiqueBean.getInfo().getEvaluationList() != null && rspGinCritiqueBean.getInfo().getEvaluationList().size() > 0) {
                    List<LifeGinCritiqueBean.EvaluationListBean> evaluationListBeans = rspGinCritiqueBean.getInfo().getEvaluationList();
                    if (evaluationListBeans != null && evaluationListBeans.size() > 0) {
                        if (isRefreshing) {
                            evaluationItems.clear();
                            isRefreshing = false;
                        }
                        evaluationItems.addAll(evaluationListBeans);
                        messageHandler.sendEmptyMessage(WHAT_CALLBACK);
                    } else {
                        messageHandler.sendEmptyMessage(WHAT_CALLBACK);
                    }
                } else {
                    if (messageHandler != null) {
                        // Same end-of-data rule as the praise path: an empty page after the first
                        // sends WHAT_END, and an empty first page is shown directly.
                        if (paginator.getPage() > 1) {
                            messageHandler.sendEmptyMessage(WHAT_END);
                        } else {
                            // 第一页无数据
                            refreshLayout.x();
                            refreshLayout.w();
                            showContent();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, int errorCode, RspGinCritiqueBean rspGinCritiqueBean, String error) {
                if (!isActive) {
                    return;
                }
                messageHandler.sendEmptyMessage(WHAT_ERROR);
            }
        });
    }

    /**
     * 刷新适配器
     */
    private void notifyAdapters() {
        // Both are notified: ginAdapter for its own observers, and the recycler wrapper so it
        // rebinds rows and rereads getItemCount.
        if (critiqueType == 2) {
            ginAdapter.notifyDataSetChanged();
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 统计
     *
     * @param p
     */
    private void postPraiseStatistics(float star, RspUserPraiseBean.General p) {
        // Each event carries the overall star value and a single amount keyed by the general
        // part's getV value.
        RatioMapBean ratioMapBean = new RatioMapBean();
        ratioMapBean.setRatio(star);
        ratioMapBean.getAmounts().put(p.getV(), p.getCount());
        EventBusHelper.getInstance().post(ratioMapBean);
    }

    /**
     * 统计
     *
     * @param evaluationStatistics
     */
    private void postEvaluationStatistics(float star, LifeGinCritiqueBean.EvaluationStatisticsBean evaluationStatistics) {
        // Each event carries the star value and one amount, the entry's total count keyed by its
        // type.
        RatioMapBean ratioMapBean = new RatioMapBean();
        ratioMapBean.setRatio(star);
        ratioMapBean.getAmounts().put(evaluationStatistics.getType(), evaluationStatistics.getTotalNum());
        EventBusHelper.getInstance().post(ratioMapBean);
    }

    /**
     * Sent with both requests; it must be set before the fragment's views are initialized.
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * A value of 2 selects the hotel path in setupList, the requests and notifyAdapters; it must
     * be set before initViews.
     */
    public void setCritiqueType(int critiqueType) {
        this.critiqueType = critiqueType;
    }

    /**
     * Message codes read in handleMessage; each has a different value, so a message matches
     * exactly one branch.
     */
    private static final int WHAT_CALLBACK = 0x0001;
    private static final int WHAT_END = 0x0002;
    private static final int WHAT_ERROR = 0x0004;

}
