/* Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated OnRefreshListener. */
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;

public interface c {

    /** onRefresh */
    void b(h refreshlayout);
}
