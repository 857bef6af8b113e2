/*
 * Fragment counterpart of MWFrameBaseActivity. onCreateView makes a FrameDelegate, builds the view
 * from getLayoutId() under the given container, runs initViews and returns the view. onDestroyView
 * releases the delegate's progress layout. The FrameViewConfig getters supply defaults for
 * subclasses to override.
 */
package com.calvenor.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dk.frame.base.FrameDelegate;
import com.dk.frame.base.FrameViewConfig;
import com.dk.frame.widget.ProgressLayout;

public abstract class MWFrameBaseFragment extends Fragment implements FrameViewConfig{
    private FrameDelegate frameDelegate;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new delegate replaces the old one on every onCreateView, for example when the
        // fragment's view is rebuilt after returning from the back stack.
        frameDelegate = new FrameDelegate(this);
        View contentView = frameDelegate.createView(getLayoutId(), this,container);
        initViews(contentView);
        return contentView;
    }

    public ProgressLayout getProgressLayout(){
        return (frameDelegate == null) ? null : frameDelegate.getProgressLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until onCreateView has run, or when the delegate returned no progress layout.
        if(getProgressLayout()==null){
            return;
        }
        getProgressLayout().release();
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

}
