/* Stand-in for SmartRefreshLayout 1.0.x (not served): RefreshHeader (same thing as the obfuscated a.d). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smartrefresh.layout.a.d {
}
