/* Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated OnLoadmoreListener. */
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * onLoadmore. The app overrides it under both layout types (a.h and api.RefreshLayout), so both are
 * declared; the layout calls a(h), which passes on to a(RefreshLayout) unless overridden.
 */
public interface a {

    default void a(h refreshlayout) {
        a((RefreshLayout) refreshlayout);
    }

    default void a(RefreshLayout refreshlayout) {
    }
}
