/* Stand-in for SmartRefreshLayout 1.0.x (not served): no pulling; shows its content, holds the flags and listeners, and autoRefresh()/autoLoadmore() fire them. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The content child fills the layout; a header and a footer (from the default creators, or from the
 * layout XML) are kept as hidden children. Refresh and load-more start only through autoRefresh() and
 * autoLoadmore(), and end through x() (finishRefresh) and w() (finishLoadmore).
 */
public class SmartRefreshLayout extends FrameLayout implements h {

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean flagH = true;
    private boolean flagI = true;
    private com.scwang.smartrefresh.layout.b.c refreshListener;
    private com.scwang.smartrefresh.layout.b.a loadmoreListener;
    private com.scwang.smartrefresh.layout.b.b multiPurposeListener;
    private RefreshState state = RefreshState.None;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        boolean hasHeader = false;
        boolean hasFooter = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                hasHeader = true;
                child.setVisibility(GONE);
            } else if (child instanceof RefreshFooter) {
                hasFooter = true;
                child.setVisibility(GONE);
            }
        }
        if (!hasHeader && headerCreater != null) {
            addHidden(headerCreater.createRefreshHeader(getContext(), this), 0);
        }
        if (!hasFooter && footerCreater != null) {
            addHidden(footerCreater.createRefreshFooter(getContext(), this), -1);
        }
    }

    private void addHidden(Object part, int index) {
        if (part instanceof View && ((View) part).getParent() == null) {
            ((View) part).setVisibility(GONE);
            addView((View) part, index);
        }
    }

    @Override
    public RefreshLayout f(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout g(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** Kept only: the callers show no effect of it. */
    @Override
    public RefreshLayout h(boolean enable) {
        flagH = enable;
        return this;
    }

    /** Kept only: the callers show no effect of it. */
    @Override
    public RefreshLayout i(boolean enable) {
        flagI = enable;
        return this;
    }

    @Override
    public RefreshLayout w() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout x() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout b(com.scwang.smartrefresh.layout.b.a listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout b(com.scwang.smartrefresh.layout.b.c listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout b(com.scwang.smartrefresh.layout.b.d listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout b(com.scwang.smartrefresh.layout.b.b listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        multiPurposeListener = listener;
        return this;
    }

    /** Starts a refresh as a pull-down would: calls the refresh listener. False when refresh is off or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.b(this);
        }
        return true;
    }

    /** Starts a load-more as a pull-up would: calls the load-more listener. False when load-more is off or busy. */
    public boolean autoLoadmore() {
        if (!enableLoadmore || state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Loading);
        if (loadmoreListener != null) {
            loadmoreListener.a(this);
        }
        return true;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    public RefreshState getState() {
        return state;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (multiPurposeListener != null && oldState != newState) {
            multiPurposeListener.a(this, oldState, newState);
        }
    }
}
