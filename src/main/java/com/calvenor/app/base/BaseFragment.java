package com.calvenor.app.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dk.frame.widget.ProgressLayout;

/**
 * Base of the app's fragments. The layout, the optional frame toolbar and the state layout come
 * from MWFrameBaseFragment; initViews runs there in onCreateView, so loading is never deferred.
 * The hooks below are what the fragments override.
 */
public abstract class BaseFragment extends MWFrameBaseFragment {

    /**
     * A fragment sets no toolbar title, and its screen brings its own title bar, so the frame
     * toolbar is built only when a subclass asks for one with hasTitleBar() and none of the
     * other title hooks says no.
     */
    @Override
    public boolean isToolBarEnabled() {
        return hasTitleBar() && isTitleBarVisible() && isTitleVisible() && !isTitleBarHidden();
    }

    public boolean hasTitleBar() {
        return false;
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public boolean isTitleVisible() {
        return true;
    }

    public boolean isTitleBarHidden() {
        return false;
    }

    /**
     * The state layout is what getLoadingLayout()/getStateLayout() return.
     */
    @Override
    public boolean isProgressEnabled() {
        return hasStateLayout();
    }

    public boolean hasStateLayout() {
        return true;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isLazyLoad() {
        return false;
    }

    public boolean isLazy() {
        return isLazyLoad();
    }

    public boolean isLoadOnStart() {
        return !isLazy();
    }

    public boolean isCacheable() {
        return true;
    }

    public ProgressLayout getLoadingLayout() {
        return getProgressLayout();
    }

    public ProgressLayout getStateLayout() {
        return getProgressLayout();
    }

    /**
     * Called by TabManager when its tab is switched to with arguments.
     */
    public void onSwitchTab(Bundle bundle) {
    }

    /**
     * Called by HomeActivity on the current tab's fragment; true means the key was handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The sort value picked in a filter list is the code the list pages request with.
     */
    public void setSortType(String sortType) {
        setCategoryCode(sortType);
    }

    public void setCategoryCode(String categoryCode) {
    }
}
