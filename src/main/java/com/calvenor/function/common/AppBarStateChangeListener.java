/*
 * Turns AppBarLayout scroll offsets into three states and calls onStateChanged only when the state
 * differs from the last one seen. An offset of 0 is expanded, an absolute offset at or beyond the
 * total scroll range is collapsed, and anything in between is intermediate.
 */
package com.calvenor.function.common;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as INTERMEDIATE, so a first offset that falls in between fires no callback.
     */
    private State state = State.INTERMEDIATE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if(state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if(state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if(state != State.INTERMEDIATE){
                onStateChanged(appBarLayout, State.INTERMEDIATE);
            }
            state = State.INTERMEDIATE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,COLLAPSED,INTERMEDIATE
    }
}
