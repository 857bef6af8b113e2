/* Stand-in for the custom pull header ScrollViewHeader (in the PullToRefresh package, not in the library; no source): a container with a refresh listener, fired by autoRefresh(). */
package com.handmark.pulltorefresh.library.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Shows its children one under the other; no pulling. a(int) ends a refresh. */
public class ScrollViewHeader extends LinearLayout {

    /** The refresh listener. */
    public interface b {
        void a(ScrollViewHeader view);
    }

    private b listener;
    private boolean isTop = true;
    private boolean refreshing;

    public ScrollViewHeader(Context context) {
        this(context, null);
    }

    public ScrollViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(b listener) {
        this.listener = listener;
    }

    /** Whether the content is scrolled to its top (where a pull would start). */
    public void setisTop(boolean isTop) {
        this.isTop = isTop;
    }

    /** Ends the refresh (the app passes 0 when its reload is done). */
    public void a(int result) {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** As a pull-down would: calls the listener. False while a refresh runs. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        if (listener != null) {
            listener.a(this);
        }
        return true;
    }
}
