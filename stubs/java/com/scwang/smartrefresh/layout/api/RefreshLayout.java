/* Stand-in for SmartRefreshLayout 1.0.x (not served): RefreshLayout, with the obfuscated members the app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** setEnableRefresh */
    RefreshLayout f(boolean enable);

    /** setEnableLoadmore */
    RefreshLayout g(boolean enable);

    /** A further enable flag (the app only switches it off). */
    RefreshLayout h(boolean enable);

    /** A further enable flag (the app only switches it off). */
    RefreshLayout i(boolean enable);

    /** finishLoadmore */
    RefreshLayout w();

    /** finishRefresh */
    RefreshLayout x();

    /** setOnLoadmoreListener */
    RefreshLayout b(com.scwang.smartrefresh.layout.b.a listener);

    /** setOnRefreshListener */
    RefreshLayout b(com.scwang.smartrefresh.layout.b.c listener);

    /** setOnRefreshLoadmoreListener */
    RefreshLayout b(com.scwang.smartrefresh.layout.b.d listener);

    /** setOnMultiPurposeListener */
    RefreshLayout b(com.scwang.smartrefresh.layout.b.b listener);
}
