/* Stand-in for SmartRefreshLayout 1.0.x (not served): SpinnerStyle. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
