/* Stand-in for Android-PullToRefresh (served only as an apklib): PullToRefreshBase without pulling; autoRefresh()/autoLoadmore() fire the listener. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Holds the refreshable view (filling the layout), the mode and the listener. */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullToLoad() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** Called by the app where onRefreshComplete would be. */
    public final void j() {
        onRefreshComplete();
    }

    /** Called by the app after adding a list header; nothing to set up here. */
    public void a(Context context) {
    }

    /** As a pull-down would: calls onPullDownToRefresh. False when the mode forbids it or a refresh runs. */
    public boolean autoRefresh() {
        if (!mode.permitsPullToRefresh() || refreshing) {
            return false;
        }
        refreshing = true;
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
        return true;
    }

    /** As a pull-up would: calls onPullUpToRefresh. False when the mode forbids it or a refresh runs. */
    public boolean autoLoadmore() {
        if (!mode.permitsPullToLoad() || refreshing) {
            return false;
        }
        refreshing = true;
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
        return true;
    }
}
