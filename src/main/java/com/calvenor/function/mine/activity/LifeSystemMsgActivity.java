/*
 * Shows the system message list. The first batch loads behind a progress view, and more come
 * whenever the listener registered on refreshLayout fires. Every load goes through
 * requestMessages, which waits two seconds on the list view's queue, adds two fixed messages and
 * refreshes the adapter. The first load replaces the list's contents and later loads append.
 * isActive is set when the screen starts and cleared in onDestroy; while it is false, pending
 * runnables and handler messages return at once. Tapping any message opens the trade record detail
 * screen.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.mine.adapter.SystemMsgAdapter;
import com.calvenor.function.mine.bean.LifeSystemMsgBean;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.a;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */

public class LifeSystemMsgActivity extends BaseActivity {
    private Context activityContext;
    private SystemMsgAdapter msgAdapter;
    private List<LifeSystemMsgBean> msgList;
    private ListView msgListView;
    /**
     * True only during the first load. It makes fillSampleMessages clear the list and lets
     * requestMessages swap the progress view for content; the refreshLayout listener sets it back
     * to false, so later loads append.
     */
    private boolean isLoading = false;

    /**
     * Guards delayed work: once it is false, msgList and paginator are null, so the runnable and
     * the handler return early instead of touching them.
     */
    private boolean isActive;
    private LifePaginatorBean paginator;
    private h refreshLayout;

    @Override
    public void initViews(View root) {
        activityContext = this;
        // Must run before initMsgList, because the adapter is built on msgList.
        onLongPress();
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        View layout = toolbar.getTooBar();
        layout.setBackgroundColor(getResources().getColor(R.color.life_theme_color));

        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initMsgList(root);
        startLoading();
    }

    /**
     * 初始化数据
     */
    private void onLongPress() {
        isActive = true;
        paginator = new LifePaginatorBean();
        msgList = new ArrayList<>();
    }

    /**
     * 释放数据
     */
    private void unregisterActive() {
        isActive = false;
        paginator = null;
        if (msgList != null) {
            for (LifeSystemMsgBean bean : msgList) {
                bean.deinit();
            }
            msgList = null;
        }

        msgAdapter = null;
    }

    /**
     * 初始化消息列表相关布局
     *
     * @param root 根布局
     */
    private void initMsgList(View root) {
        msgListView = (ListView) root.findViewById(R.id.cate_filter_listview);
        refreshLayout = (h) root.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);
        refreshLayout.g(true);
        refreshLayout.h(false);
        // The registered callback goes through loadNextPage, which stops requesting once the last
        // page is passed.
        refreshLayout.b(new a() {
            @Override
            public void a(h refreshlayout) {
                isLoading = false;
                loadNextPage();
            }
        });

        // 列表项的点击事件,启动交易记录详情界面
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activityContext, LifeTradeRecodDetailActivity.class);
                activityContext.startActivity(intent);
            }
        });
        // The adapter shares msgList, so loads change that list in place and only need
        // notifyDataSetChanged.
        if (msgAdapter == null) {
            msgAdapter = new SystemMsgAdapter(this, msgList);
        }
        msgListView.setAdapter(msgAdapter);
    }

    /**
     * 开始首次加载
     */
    private void startLoading() {
        getProgressLayout().showLoading(getString(R.string.life_loading));
        isLoading = true;
        requestMessages();
    }

    private void loadNextPage() {
        // Stops once the page counter passes total_page: with total_page 3, page 4 sends message 2
        // instead of making another request.
        if (paginator.getPage() > paginator.getTotal_page()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(2);
            }
            return;
        }

        requestMessages();
    }

    /**
     * Message codes: 1 moves the page on by one and finishes the refresh; 4 only calls x and w on
     * refreshLayout; 2 finishes and tells the user everything is loaded. Each code clears
     * isLoading, and none of them acts once the screen is inactive.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActive) return;
            isLoading = false;
            if (msg.what == 1) {
                int page = paginator.getPage();
                paginator.setPage(page + 1);
                finishRefresh();
            } else if (msg.what == 4) {
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 2) {
                finishRefresh();
                ToastUtils.show(activityContext, getString(R.string.life_load_end));//已全部加载
            }
        }
    };

    private int loadCount = 0;

    /**
     * 填充假数据
     */
    private void fillSampleMessages() {
        loadCount++;
        LifeSystemMsgBean msg1 = new LifeSystemMsgBean();
        msg1.setTitle("订单退款成功");
        msg1.setDate("2017-01-09 20:30");
        msg1.setContent("您在好运来(星光广场)购买的笔墨纸砚已成功退款回原支付账户");

        LifeSystemMsgBean msg2 = new LifeSystemMsgBean();
        msg2.setTitle("好运来(星光广场) 回复");
        msg2.setDate("2017-01-09 20:30");
        msg2.setContent("欢迎下次光临，后面活动会很多的。老顾客有特别优惠啊，介绍亲朋好友");
        // The first load replaces the list and later loads append, so two loads give four entries.
        if (isLoading) {
            msgList.clear();
        }
        msgList.add(msg1);
        msgList.add(msg2);

    }

    /**
     * 延时模拟加载消息列表
     */
    private void requestMessages() {
        msgListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may be destroyed during the two-second wait; this check skips the
                // work in that case.
                if (!isActive) return;
                ToastUtils.show(activityContext, "获取系统消息的接口未实现！");

                fillSampleMessages();
                msgAdapter.notifyDataSetChanged();
                refreshLayout.x();
                refreshLayout.w();
                // Only the first load had the progress view showing, so only that load switches it
                // to content.
                if (isLoading)
                    getProgressLayout().showContent();

            }
        }, 2000);
    }

    /**
     * Shared end step for messages 1 and 2: refresh the list, call x and w on refreshLayout, and
     * show the content view.
     */
    private void finishRefresh() {
        msgAdapter.notifyDataSetChanged();
        refreshLayout.x();
        refreshLayout.w();
        getProgressLayout().showContent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);   // 友盟加入统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);   // 友盟离开
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_system_msg_activity_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears isActive and releases the list, paginator and adapter after the base teardown, so
        // pending runnables then return early.
        unregisterActive();
    }

    @Override
    public int getLayoutId() {
        return R.layout.acivity_system_msg_ly;
    }

    @Override
    public boolean showsToolBar() {
        return true;
    }

    @Override
    public boolean isTransparentBar() {
        return true;
    }

    @Override
    public boolean keepsScreenOn() {
        return false;
    }
}
