/* Stand-in for the outside dk frame library (not available): MWSwipeBackActivity, base activity with the frame hooks and edge swipe-back. */
package com.dk.frame.base.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dk.frame.widget.GeneralToolBar;
import com.dk.frame.widget.ProgressLayout;

/**
 * Holds every hook the screens override (each group of synonyms is read together: a toolbar is shown
 * only when none of its hooks says no, the first non-empty title wins, ...), and finishes the activity
 * on a drag from the left edge unless a swipe hook says no.
 */
public abstract class MWSwipeBackActivity extends AppCompatActivity {

    // ---- layout ----

    /** The layout: getLayoutResId(), else getLayoutRes(), else getContentLayoutId() when that is a layout. */
    public int getLayoutId() {
        int id = getLayoutResId();
        if (id == 0) {
            id = getLayoutRes();
        }
        if (id == 0) {
            int content = getContentLayoutId();
            if (content != 0 && isResourceOfType(content, "layout")) {
                id = content;
            }
        }
        return id;
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getLayoutRes() {
        return 0;
    }

    /** Usually a status-bar colour (see LayoutUtils), for three screens a layout. */
    protected int getContentLayoutId() {
        return 0;
    }

    // ---- title ----

    public String getTitleText() {
        return null;
    }

    public String getPageTitle() {
        return null;
    }

    public String getTitleString() {
        return null;
    }

    public String getToolbarTitle() {
        return null;
    }

    public String getDisplayTitle() {
        return null;
    }

    // ---- toolbar shown ----

    public boolean hasToolBar() {
        return true;
    }

    public boolean isShowToolBar() {
        return true;
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean isToolBarVisible() {
        return true;
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    public boolean isTitleBarShown() {
        return true;
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    public boolean hasToolbar() {
        return true;
    }

    public boolean isTitleVisible() {
        return true;
    }

    public boolean showsToolBar() {
        return true;
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    public boolean needsToolbar() {
        return true;
    }

    public boolean isToolbarShown() {
        return true;
    }

    public boolean shouldShowToolBar() {
        return true;
    }

    public boolean shouldShowToolbar() {
        return true;
    }

    public boolean useTitleBar() {
        return true;
    }

    public boolean needsTitleBar() {
        return true;
    }

    public boolean isTitleBarHidden() {
        return false;
    }

    // ---- back button ----

    public boolean isBackButtonVisible() {
        return true;
    }

    public boolean enableBackButton() {
        return true;
    }

    public boolean showBackButton() {
        return true;
    }

    public boolean isHomeUpEnabled() {
        return true;
    }

    // ---- swipe back ----

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean allowsSwipeBack() {
        return true;
    }

    public boolean enableSwipeBack() {
        return true;
    }

    public boolean useSwipeBack() {
        return true;
    }

    public boolean isSwipeBackDisabled() {
        return false;
    }

    // ---- progress layout (it always exists; these are informative only) ----

    public boolean hasProgressLayout() {
        return true;
    }

    public boolean isShowProgressLayout() {
        return true;
    }

    public boolean isShowLoadingLayout() {
        return true;
    }

    public boolean isLoadingEnabled() {
        return true;
    }

    public boolean useLoadingView() {
        return true;
    }

    // ---- window / status bar (applied by ActivityInitializer) ----

    public boolean isFullScreen() {
        return false;
    }

    public boolean isStatusBarTinted() {
        return false;
    }

    public boolean enableStatusBarTint() {
        return false;
    }

    public boolean isTranslucentStatus() {
        return false;
    }

    public boolean isTranslucent() {
        return false;
    }

    public boolean isTransparentBar() {
        return false;
    }

    public boolean keepsScreenOn() {
        return false;
    }

    public boolean isNavigationHidden() {
        return false;
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    public boolean isStatusBarTransparent() {
        return false;
    }

    public boolean isLightStatusBar() {
        return false;
    }

    public boolean isStatusBarTranslucent() {
        return false;
    }

    public boolean isStatusBarDark() {
        return false;
    }

    public boolean isDrawerEnabled() {
        return false;
    }

    public boolean isTitleOverlay() {
        return false;
    }

    public boolean isTitleLeftAligned() {
        return false;
    }

    public boolean enableAnimation() {
        return false;
    }

    public boolean isShowStatusBar() {
        return true;
    }

    // ---- colours, 0 = leave untouched ----

    protected int getStatusBarColor() {
        return 0;
    }

    protected int getThemeColor() {
        return 0;
    }

    protected int getToolBarColor() {
        return 0;
    }

    protected int getActivityBackgroundColor() {
        return 0;
    }

    // ---- login / network flags ----

    public boolean isLoginRequired() {
        return false;
    }

    public boolean needsLogin() {
        return false;
    }

    public boolean isNeedLogin() {
        return false;
    }

    public boolean needsNetworkCheck() {
        return false;
    }

    public void onLoginSuccess(Object token) {
    }

    // ---- frame parts (MWFrameBaseActivity supplies the real ones) ----

    public GeneralToolBar getToolBar() {
        return null;
    }

    public ProgressLayout getProgressLayout() {
        return null;
    }

    public GeneralToolBar getTitleBar() {
        return getToolBar();
    }

    public ProgressLayout getLoadingLayout() {
        return getProgressLayout();
    }

    // ---- read by the frame (FrameDelegate, ActivityInitializer) ----

    /** The first non-empty title of the title synonyms, or "". */
    public final String frameTitleSynonym() {
        String[] titles = {getTitleText(), getPageTitle(), getTitleString(), getToolbarTitle(), getDisplayTitle()};
        for (String t : titles) {
            if (!TextUtils.isEmpty(t)) {
                return t;
            }
        }
        return "";
    }

    public final boolean frameToolBarWanted() {
        return hasToolBar() && isShowToolBar() && hasTitleBar() && isToolBarVisible() && isTitleBarEnabled()
                && isTitleBarShown() && isToolbarEnabled() && hasToolbar() && isTitleVisible() && showsToolBar()
                && isTitleBarVisible() && isToolbarVisible() && needsToolbar() && isToolbarShown()
                && shouldShowToolBar() && shouldShowToolbar() && useTitleBar() && needsTitleBar()
                && !isTitleBarHidden();
    }

    public final boolean frameBackWanted() {
        return isBackButtonVisible() && enableBackButton() && showBackButton() && isHomeUpEnabled();
    }

    public final boolean frameSwipeBackWanted() {
        return isSwipeBackEnabled() && isSwipeEnabled() && allowsSwipeBack() && enableSwipeBack() && useSwipeBack()
                && !isSwipeBackDisabled();
    }

    public final int frameToolBarColor() {
        return getToolBarColor();
    }

    /** getStatusBarColor(), else the theme colour when the status bar is to be tinted, else 0. */
    public final int frameStatusBarColor() {
        int color = getStatusBarColor();
        if (color == 0 && (isStatusBarTinted() || enableStatusBarTint())) {
            color = getThemeColor();
        }
        return color;
    }

    public final int frameBackgroundColor() {
        return getActivityBackgroundColor();
    }

    private boolean isResourceOfType(int id, String type) {
        try {
            return type.equals(getResources().getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    // ---- edge swipe-back ----

    private boolean swipeTracking;
    private boolean swipeDragging;
    private float swipeStartX;
    private float swipeStartY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (handleSwipeBack(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean handleSwipeBack(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swipeDragging = false;
                swipeTracking = content != null && ev.getX() <= swipeEdgeWidth() && frameSwipeBackWanted();
                swipeStartX = ev.getX();
                swipeStartY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swipeTracking) {
                    return false;
                }
                float dx = ev.getX() - swipeStartX;
                if (!swipeDragging) {
                    float dy = Math.abs(ev.getY() - swipeStartY);
                    if (dx > ViewConfiguration.get(this).getScaledTouchSlop() && dx > dy * 2) {
                        swipeDragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (dy > ViewConfiguration.get(this).getScaledTouchSlop()) {
                        swipeTracking = false;
                        return false;
                    }
                }
                if (swipeDragging) {
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = swipeDragging;
                swipeTracking = false;
                swipeDragging = false;
                if (!wasDragging || content == null) {
                    return false;
                }
                settleSwipe(content, ev.getActionMasked() == MotionEvent.ACTION_UP
                        && content.getTranslationX() > content.getWidth() / 3f);
                return true;
            default:
                return swipeDragging;
        }
    }

    private void settleSwipe(View content, boolean close) {
        if (!close) {
            content.animate().translationX(0).setDuration(150).setListener(null).start();
            return;
        }
        content.animate().translationX(content.getWidth()).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }
        }).start();
    }

    private float swipeEdgeWidth() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    }
}
