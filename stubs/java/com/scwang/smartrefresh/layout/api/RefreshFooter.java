/* Stand-in for SmartRefreshLayout 1.0.x (not served): RefreshFooter (same thing as the obfuscated a.e). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smartrefresh.layout.a.e {
}
