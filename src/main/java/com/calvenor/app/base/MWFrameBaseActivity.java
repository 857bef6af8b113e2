/*
 * Swipe-back base activity that builds its screen through a FrameDelegate. onCreate attaches the
 * activity to FrameManager, has the delegate build the view from getLayoutId() with this activity
 * as its FrameViewConfig, sets that view as content, calls initViews, then applies an optional
 * extra layout. The config getters give defaults that subclasses override. The toolbar and
 * progress layout come from the delegate and are null before onCreate.
 */
package com.calvenor.app.base;

import android.os.Bundle;
import android.view.View;

import com.dk.frame.base.FrameDelegate;
import com.dk.frame.base.FrameViewConfig;
import com.dk.frame.base.swipeback.MWSwipeBackActivity;
import com.dk.frame.manager.FrameManager;
import com.dk.frame.utils.LayoutUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;

public abstract class MWFrameBaseActivity extends MWSwipeBackActivity implements FrameViewConfig {

    private FrameDelegate frameDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameManager.getInstance().attach(this);

        if (null == frameDelegate){
            frameDelegate = new FrameDelegate(this);
        }
        View contentView = frameDelegate.createView(getLayoutId(), this,null);
        setContentView(contentView);
        initViews(contentView);
        int layoutId = getContentLayoutId();
        // A subclass that leaves getContentLayoutId at 0 skips LayoutUtils.apply.
        if (0 != layoutId){
            LayoutUtils.apply(this,layoutId);
        }
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public String getToolBarTitle() {
        return "";
    }

    @Override
    public boolean isMenuEnabled() {
        return false;
    }

    @Override
    public boolean isProgressEnabled() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
    public GeneralToolBar getToolBar(){
        return (frameDelegate == null) ? null : frameDelegate.getToolBar();
    }

    protected int getContentLayoutId(){
        return 0;
    }

    public ProgressLayout getProgressLayout(){
        return (frameDelegate == null) ? null : frameDelegate.getProgressLayout();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and releases only when a delegate exists and returned a
        // progress layout.
        if(getProgressLayout()==null){
            return;
        }
        getProgressLayout().release();
    }
}
