/*
 * Shows a paged list of system notifications fetched with ShopApi.getUserMessages, appending each
 * non-empty page to a list that backs a SystemNotificationAdapter and then advancing the
 * paginator's page. initViews builds the paginator, list and adapter through unregisterActive,
 * attaches the adapter and sends the first request. The isRefreshing flag decides two things:
 * whether an incoming page replaces the list or is appended to it, and whether an empty page shows
 * a retry error layout or an end-of-list toast. While the activity is registered with
 * EventBusHelper, a posted LifeSystemNotificationBean asks the user, if the screen is resumed,
 * whether to reload from page one.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.adapter.SystemNotificationAdapter;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.utils.DialogUtils;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息提醒
 */
public class LifeSystemNotificationActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    private SystemNotificationAdapter adapter;
    private List<LifeSystemNotificationBean.Info> notificationList;
    private h refreshLayout;
    /**
     * Holds the page number of the next request; it is incremented after every non-empty page and
     * reset to 1 by loadFirstPage.
     */
    private LifePaginatorBean paginator;
    /**
     * True only from loadFirstPage until the next non-empty page arrives, so that page clears the
     * old items instead of being appended to them.
     */
    private boolean isRefreshing = false;
    /**
     * Static, so it is shared by every instance of this activity; onEventMainThread reads it so
     * the reload dialog only appears while the screen is in the foreground.
     */
    public static boolean isResumed = false;
    /**
     * 是否有效
     */
    private boolean isActive = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Set before the super call, so the flag is already true by the time the base class resume
        // logic runs.
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews, so the bus stops delivering
        // LifeSystemNotificationBean events to this activity once it is destroyed.
        EventBusHelper.getInstance().unregister(LifeSystemNotificationActivity.this);
        super.onDestroy();
    }

    @Override
    public void initViews(View view) {
        context = this;
        EventBusHelper.getInstance().register(LifeSystemNotificationActivity.this);
        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before setAdapter below, because it creates the adapter and the list; without
        // it setAdapter would receive null.
        unregisterActive();
        listView= (ListView) view.findViewById(R.id.cate_filter_listview);
        refreshLayout= (h) view.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        // The callback clears isRefreshing so the response is appended to the current list, then
        // requests the page the paginator currently holds.
        refreshLayout.b(new a() {
            @Override
            public void a(h refreshlayout) {
                isRefreshing=false;
                onLongPress();
            }
        });
        listView.setAdapter(adapter);
        // The first load sets neither the loading view nor isRefreshing, so its items are simply
        // appended to the empty list.
        requestNotifications();
    }

    private void onLongPress() {
        requestNotifications();
    }

    /**
     * Despite its name, it resets the screen state: a fresh paginator, an empty list, and an
     * adapter bound to that same list object. The other methods change this list in place, so the
     * adapter shows their changes after notifyDataSetChanged.
     */
    private void unregisterActive() {
        isActive = true;
        paginator = new LifePaginatorBean();
        notificationList=new ArrayList<>();
        adapter=new SystemNotificationAdapter(context,notificationList);
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.life_system_notification_title);
    }

    @Override
    public boolean isShowProgressLayout() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_notification_ly;
    }


    /**
     * Restarts from page one. It shows the loading view and sets isRefreshing so the first
     * non-empty response replaces the old items. It is used by the event dialog's confirm button
     * and by the retry after a failed refresh.
     */
    private void loadFirstPage() {
        getProgressLayout().showLoading(getString(R.string.life_loading));
        isRefreshing=true;
        paginator.setPage(1);
        requestNotifications();
    }

    /**
     * Runs after notificationList has changed, so the adapter redraws the new items and the
     * progress layout switches back to the content.
     */
    private void onDataLoaded() {
        refreshLayout.x();
        refreshLayout.w();
        adapter.notifyDataSetChanged();
        getProgressLayout().showContent();
    }

    private void requestNotifications() {

        // Each request asks for the paginator's current page. For example, after page 1 returns
        // items the paginator holds 2, so the next call asks for page 2.
        ShopApi.getInstance().getUserMessages(this, paginator.getPage(),new HttpCallback<LifeSystemNotificationBean>() {
            @Override
            public void onSuccess(int successCode, LifeSystemNotificationBean responseBean) {
                // Runs on every success, including a null response, before any of the checks
                // below.
                UserPrefs.getInstance().setMsgEnabled(context,false);
                // A null body shows error layout type 2. Its retry calls requestNotifications
                // directly, so the page number and isRefreshing stay as they are.
                if (null == responseBean) {
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load), 2,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNotifications();
                        }
                    },HttpErrorMessages.successCode,successCode,null);
                    return;
                }
                if (null!=responseBean.getList()&&responseBean.getList().size()>0){
                    // Clears the list only for the first page after a refresh. For example, if 20
                    // old items are shown and page 1 returns 10, the list ends with 10 items and
                    // the paginator moves to page 2.
                    if (isRefreshing){
                        notificationList.clear();
                        isRefreshing=false;
                    }
                    List<LifeSystemNotificationBean.Info> moreList=responseBean.getList();
                    notificationList.addAll(moreList);
                    int currenPage=paginator.getPage();
                    paginator.setPage(currenPage+1);
                    onDataLoaded();
                }
                else {
                    // An empty page during a refresh shows error layout type 3, posted onto the
                    // list view's queue. isRefreshing stays true, so a retry still replaces the
                    // list.
                    if (isRefreshing){
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load), 3,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestNotifications();
                                    }
                                },HttpErrorMessages.successCode,successCode,null);
                            }
                        });
                    }
                    else {
                        // An empty page while appending means the end of the data: the list is
                        // left as it is and a toast tells the user that loading is finished.
                        refreshLayout.x();
                        refreshLayout.w();
                        ToastUtils.show(context,getString(R.string.life_load_end));
                        getProgressLayout().showContent();
                    }
                }
            }

            @Override
            public void onFailure(int failCode, int serviceCode, LifeSystemNotificationBean responseBean, String message) {
                // Returns early when isActive is false, leaving the refresh layout and the error
                // views untouched.
                if(!isActive)
                    return;
                refreshLayout.x();
                refreshLayout.w();
                // Only a failed refresh shows an error layout: failType is 2 when failCode is 2
                // and 1 for any other code. Its retry restarts from page one. A failed append
                // shows nothing.
                if (isRefreshing) {
                    int failType = 2;
                    if (2 != failCode) {
                        failType = 1;
                    }
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load), failType, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFirstPage();
                        }
                    }, failCode, serviceCode, message);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Receives LifeSystemNotificationBean events through the registration made in initViews. The
     * event's contents are not read. When the screen is resumed, confirming the dialog reloads
     * from page one and cancelling does nothing.
     */
    public void onEventMainThread(LifeSystemNotificationBean lifeSystemNotificationBean) {
        if (isResumed){
            DialogUtils.createConfirmDialog(this, getString(R.string.life_systemNotifi_dialog_title),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadFirstPage();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }
}
