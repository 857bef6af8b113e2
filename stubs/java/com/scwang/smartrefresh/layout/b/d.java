/* Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated OnRefreshLoadmoreListener. */
package com.scwang.smartrefresh.layout.b;

/** a(h) = onLoadmore, b(h) = onRefresh. */
public interface d extends a, c {
}
