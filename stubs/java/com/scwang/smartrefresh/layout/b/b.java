/* Stand-in for SmartRefreshLayout 1.0.x (not served): obfuscated OnMultiPurposeListener. */
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The stub layout only ever calls the state-change method; the pulling, releasing, animator and
 * finish callbacks that the library fires never arrive.
 */
public interface b extends d {

    /** onStateChanged */
    void a(h refreshLayout, RefreshState oldState, RefreshState newState);

    /** onHeaderPulling */
    void a(com.scwang.smartrefresh.layout.a.d header, float percent, int offset, int headerHeight, int extendHeight);

    /** onHeaderReleasing */
    void b(com.scwang.smartrefresh.layout.a.d header, float percent, int offset, int headerHeight, int extendHeight);

    /** onHeaderStartAnimator */
    void a(com.scwang.smartrefresh.layout.a.d header, int headerHeight, int extendHeight);

    /** onHeaderFinish */
    void a(com.scwang.smartrefresh.layout.a.d header, boolean success);

    /** onFooterPulling */
    void a(e footer, float percent, int offset, int footerHeight, int extendHeight);

    /** onFooterReleasing */
    void b(e footer, float percent, int offset, int footerHeight, int extendHeight);

    /** onFooterStartAnimator */
    void a(e footer, int footerHeight, int extendHeight);

    /** onFooterFinish */
    void a(e footer, boolean success);
}
