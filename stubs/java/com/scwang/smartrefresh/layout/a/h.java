/* Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated RefreshLayout, the type the app casts the layout to. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Same thing as {@link RefreshLayout}; its members are declared there. */
public interface h extends RefreshLayout {
}
