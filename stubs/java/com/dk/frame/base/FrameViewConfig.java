/* Stand-in for the outside dk frame library (not available): FrameViewConfig, what a screen tells FrameDelegate. */
package com.dk.frame.base;

import android.view.View;

public interface FrameViewConfig {
    int getLayoutId();

    void initViews(View view);

    boolean isToolBarEnabled();

    boolean isBackEnabled();

    String getToolBarTitle();

    boolean isMenuEnabled();

    boolean isProgressEnabled();
}
