/* Stand-in for the outside dk frame library (not available): FrameDelegate, builds a screen's root view (toolbar + content in a ProgressLayout). */
package com.dk.frame.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dk.frame.base.swipeback.MWSwipeBackActivity;
import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;

/**
 * Root = vertical LinearLayout [GeneralToolBar when enabled] + [the inflated layout, inside a
 * ProgressLayout when isProgressEnabled()].
 */
public class FrameDelegate {
    private final Activity activity;
    private final Fragment fragment;
    private GeneralToolBar toolBar;
    private ProgressLayout progressLayout;

    public FrameDelegate(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FrameDelegate(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context(ViewGroup container) {
        if (activity != null) {
            return activity;
        }
        Context c = fragment.getActivity();
        if (c == null && container != null) {
            c = container.getContext();
        }
        return c == null ? fragment.getContext() : c;
    }

    public View createView(int layoutId, FrameViewConfig config, ViewGroup container) {
        Context ctx = context(container);
        // The title is always asked for (and first): some screens set fields there.
        String title = config.getToolBarTitle();
        MWSwipeBackActivity frameActivity = config instanceof MWSwipeBackActivity ? (MWSwipeBackActivity) config : null;
        if (TextUtils.isEmpty(title) && frameActivity != null) {
            title = frameActivity.frameTitleSynonym();
        }

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        boolean toolBarShown = config.isToolBarEnabled()
                && (frameActivity == null || frameActivity.frameToolBarWanted());
        toolBar = null;
        if (toolBarShown) {
            toolBar = new GeneralToolBar(ctx);
            toolBar.setTitle(title);
            if (frameActivity != null && frameActivity.frameToolBarColor() != 0) {
                toolBar.getTooBar().setBackgroundColor(frameActivity.frameToolBarColor());
            }
            boolean back = config.isBackEnabled() && (frameActivity == null || frameActivity.frameBackWanted());
            if (back) {
                toolBar.setLeftBtn(0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity a = activity != null ? activity : fragment.getActivity();
                        if (a != null) {
                            a.finish();
                        }
                    }
                });
            }
            root.addView(toolBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        View content = null;
        if (layoutId != 0) {
            content = LayoutInflater.from(ctx).inflate(layoutId, root, false);
        }
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        progressLayout = null;
        if (config.isProgressEnabled()) {
            progressLayout = new ProgressLayout(ctx);
            if (content != null) {
                progressLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            root.addView(progressLayout, fill);
        } else if (content != null) {
            root.addView(content, fill);
        }
        return root;
    }

    public GeneralToolBar getToolBar() {
        return toolBar;
    }

    public ProgressLayout getProgressLayout() {
        return progressLayout;
    }
}
