/* Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated RefreshFooter, as the app names it. */
package com.scwang.smartrefresh.layout.a;

public interface e {
}
