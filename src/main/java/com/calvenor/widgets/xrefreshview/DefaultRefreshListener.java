/*
 * A refresh listener with no loading work: two seconds after each refresh starts, it reports
 * SUCCEED to the layout.
 */
package com.calvenor.widgets.xrefreshview;

import android.os.Handler;
import android.os.Looper;

/**
 * 示例页的刷新监听：没有数据要加载，2 秒后结束刷新。
 */
public class DefaultRefreshListener implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Posting through the main looper runs refreshFinish on the UI thread, whatever thread
        // onRefresh was called on.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 2000);
    }
}
