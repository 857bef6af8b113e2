/* Stand-in for SmartRefreshLayout 1.0.x (not served): RefreshState (the states this stand-in passes through, and the ones the app names). */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false, false),
    PullDownToRefresh(true, true, false),
    PullToUpLoad(true, false, true),
    ReleaseToRefresh(true, true, false),
    ReleaseToLoad(true, false, true),
    Refreshing(false, false, false),
    Loading(false, false, true),
    RefreshFinish(false, false, false),
    LoadFinish(false, false, true);

    private final boolean draging;
    private final boolean dragingHeader;
    private final boolean footer;

    RefreshState(boolean draging, boolean dragingHeader, boolean footer) {
        this.draging = draging;
        this.dragingHeader = dragingHeader;
        this.footer = footer;
    }

    public boolean isDraging() {
        return draging;
    }

    public boolean isDragingHeader() {
        return dragingHeader;
    }

    public boolean isDragingFooter() {
        return draging && footer;
    }

    public boolean isFooter() {
        return footer;
    }
}
