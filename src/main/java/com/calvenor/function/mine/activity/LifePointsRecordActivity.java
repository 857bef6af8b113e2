/*
 * Shows points records as a paged list in a ListView, backed by pointsList and a
 * PointsRecordAdapter that share one list instance. loadFirstPage goes back to page 1 and marks
 * the next response as a first load, which clears the list before adding rows. A pull on the
 * refresh layout asks for the paginator's current page and adds its rows to the end. Responses go
 * through a Handler that moves the page forward and refreshes the adapter, or shows an end-of-list
 * toast. The active flag, cleared in onDestroy, makes late callbacks and messages return without
 * touching views.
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
import com.calvenor.function.mine.adapter.PointsRecordAdapter;
import com.calvenor.function.mine.bean.RspPointsRecordBean;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LifePointsRecordActivity extends BaseActivity {
    private ListView listView;
    private List<RspPointsRecordBean.Info> pointsList;
    /**
     * True from onLongPress until unregisterActive; every callback and the handler check it first.
     */
    private boolean active;
    private Context context;
    /**
     * Holds the next page to request: loadFirstPage sets it to 1, and handler message 1 adds one
     * after each page is shown.
     */
    private LifePaginatorBean paginator;
    private PointsRecordAdapter adapter;
    /**
     * loadFingMore is set true by loadFirstPage and false by a pull refresh or once a response is
     * applied. While it is true, the list is cleared before adding rows, error layouts are shown,
     * and an empty page does not count as the end.
     */
    private boolean loadingMore = false;
    /**
     * Chooses the request: 1 calls requestPointsPage and any other value calls
     * requestPointsPageByType. onLongPress sets it to 2, and it is also passed to the adapter.
     */
    private int listMode;
    private h refreshLayout;

    @Override
    public void initViews(View v) {
        // Order matters: onLongPress creates paginator and pointsList, initListView wraps
        // pointsList in the adapter, and loadFirstPage needs the paginator.
        context = this;
        onLongPress();
        initListView(v);
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void onLongPress() {
        active = true;
        GeneralToolBar toolBar = getToolBar();

        toolBar.setTitleTextColor(this.getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(this.getResources().getColor(R.color.life_theme_color));

        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These must exist before initListView builds the adapter around pointsList. Later pages
        // are added to this same list instance.
        paginator = new LifePaginatorBean();
        pointsList = new ArrayList<>();
        listMode = 2;
    }

    /**
     * Runs from onDestroy. Clearing active first makes any pending response or handler message
     * return early.
     */
    private void unregisterActive() {
        active = false;
        paginator = null;
        if (pointsList != null)
            pointsList = null;
        adapter = null;
    }

    private void initListView(View v) {
        listView = v.findViewById(R.id.cate_filter_listview);
        refreshLayout = (h) this.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        refreshLayout.b(new a() {
            @Override
            public void a(h layout) {
                // On a pull refresh the response is added after the existing rows rather than
                // replacing them, and reloadData asks for the paginator's current page, which is
                // the next one not yet shown.
                loadingMore = false;
                reloadData();
            }
        });
        if (adapter == null)
            adapter = new PointsRecordAdapter(this, pointsList, listMode);
        listView.setAdapter(adapter);
    }

    private void loadFirstPage() {
        // Shows the full-screen loading state, marks the next response as a first load and goes
        // back to page 1.
        getProgressLayout().showLoading(context.getString(R.string.life_loading));
        loadingMore = true;
        paginator.setPage(1);

        if (listMode == 1)
            requestPointsPage();
        else
            requestPointsPageByType();
    }

    private void reloadData() {

        // Unlike loadFirstPage, this neither resets the page nor changes loadingMore.
        if (listMode == 1)
            requestPointsPage();
        else
            requestPointsPageByType();
    }

    private void requestPointsPage() {

        ShopApi.getInstance();
        ShopApi.getPointsRecords(this, paginator.getPage(), new HttpCallback<RspPointsRecordBean>() {

            @Override
            public void onSuccess(int stateCode, RspPointsRecordBean responseObject) {

                if (!active)
                    return;

                // A null response or list shows error layout type 3, but only on a first load.
                if (responseObject == null || responseObject.getList() == null) {
                    refreshLayout.x();
                    refreshLayout.w();

                    if (loadingMore)
                        HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load)
                                , 3, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadFirstPage();
                                    }
                                }, HttpErrorMessages.successCode, stateCode, null);
                    return;
                }

                // An empty page after the first one means the end of the records (message 2). An
                // empty first page falls through instead: the list is cleared and message 1 still
                // moves the page, for example from 1 to 2.
                if (responseObject.getList().size() <= 0 && !loadingMore) {
                    handler.sendEmptyMessage(2);
                    return;
                }

                if (paginator == null) {
                    refreshLayout.x();
                    refreshLayout.w();

                    if (loadingMore)
                        HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load)
                                , 2, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadFirstPage();
                                    }
                                }, HttpErrorMessages.successCode, stateCode, null);
                    return;
                }

                // Old rows are cleared only once a usable first page has arrived, so a failed
                // reload leaves the previous rows on screen.
                if (loadingMore) {
                    pointsList.clear();
                    loadingMore = false;
                }

                List<RspPointsRecordBean.Info> temp = responseObject.getList();
                pointsList.addAll(temp);
                // For example, a first load of page 1 that returns 10 rows clears the list, adds
                // those 10 and moves the paginator to 2. A pull then asks for page 2 and adds its
                // rows after them.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int stateCode, int actionCode, RspPointsRecordBean responseObject, String msg) {

                if (!active)
                    return;

                refreshLayout.x();
                refreshLayout.w();

                // The error layout appears only on a first load: type 1 by default, or 2 when
                // stateCode equals HttpErrorMessages.successCode. A failed pull refresh only ends
                // the refresh.
                if (loadingMore) {
                    int type = 1;

                    if (HttpErrorMessages.successCode == stateCode)
                        type = 2;

                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load)
                            , type, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFirstPage();
                                }
                            }, stateCode, actionCode, null);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 1: a page arrived, advance the page; 2: no more records
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages queued before onDestroy are ignored once active is false.
            if (!active)
                return;

            // Both outcomes end any first-load state, but only message 1 moves the page forward.
            // After an end-of-list message, the next pull asks for the same page again.
            loadingMore = false;
            if (msg.what == 1) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                refreshList();
                refreshLayout.x();
                refreshLayout.w();
                getProgressLayout().hideLoading();
            } else if (msg.what == 2) {
                refreshList();
                refreshLayout.x();
                refreshLayout.w();
                getProgressLayout().hideLoading();
                ToastUtils.show(context, getString(R.string.life_load_end));
            }
        }
    };

    private void requestPointsPageByType() {
        // Also sends the paginator's page size through getPointsRecordsByPage. The response is
        // handled step for step as in requestPointsPage.
        ShopApi.getInstance().getPointsRecordsByPage(
                this,paginator.getPage(),paginator.getPage_size(),new HttpCallback<RspPointsRecordBean>() {

                    @Override
                    public void onSuccess(int stateCode, RspPointsRecordBean responseObject) {

                        if (!active)
                            return;

                        if (responseObject == null || responseObject.getList() == null) {
                            refreshLayout.x();
                            refreshLayout.w();

                            if (loadingMore)
                                HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load)
                                        , 3, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFirstPage();
                                            }
                                        }, HttpErrorMessages.successCode, stateCode, null);
                            return;
                        }

                        // As in requestPointsPage, an empty page ends the list only after the
                        // first load.
                        if (responseObject.getList().size() <= 0 && !loadingMore) {
                            handler.sendEmptyMessage(2);
                            return;
                        }

                        if (paginator == null) {
                            refreshLayout.x();
                            refreshLayout.w();

                            if (loadingMore)
                                HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load)
                                        , 2, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadFirstPage();
                                            }
                                        }, HttpErrorMessages.successCode, stateCode, null);
                            return;
                        }

                        // Clearing only here keeps the current rows visible if a reload fails.
                        if (loadingMore) {
                            pointsList.clear();
                            loadingMore = false;
                        }

                        List<RspPointsRecordBean.Info> temp = responseObject.getList();
                        pointsList.addAll(temp);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(int stateCode, int actionCode, RspPointsRecordBean responseObject, String msg) {

                        if (!active)
                            return;

                        refreshLayout.x();
                        refreshLayout.w();

                        if (loadingMore) {
                            int type = 1;

                            if (HttpErrorMessages.successCode == stateCode)
                                type = 2;

                            HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load)
                                    , type, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadFirstPage();
                                        }
                                    }, stateCode, actionCode, null);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The adapter reads pointsList directly, so notifying it is enough to show the added rows.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_record_ly;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public boolean isShowLoadingLayout() {
        return true;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.dd_burse_dp_record);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears active and the list state so that any network response arriving after destruction
        // is dropped.
        unregisterActive();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
