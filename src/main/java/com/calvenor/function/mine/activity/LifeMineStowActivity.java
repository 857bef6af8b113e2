/*
 * Shows the user's favorites with one page per business type read from CateHomeCache, using a
 * MyViewPagerIndicator tab strip above a LifeStowViewPager. Every cached type except id 2 gets a
 * LifeMineStowFragment, and the page listener records the selected index in currentIndex. The
 * toolbar's 管理 button toggles edit mode on the fragment at that index and passes the opposite of
 * the new state to the pager's setSlither. On destroy, onLongPress releases any favorites list and
 * drops the adapter.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dk.frame.utils.LogUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.mine.bean.LifeFavoriteListItemBean;
import com.calvenor.function.mine.fragment.LifeMineStowFragment;
import com.calvenor.widgets.LifeStowViewPager;
import com.calvenor.widgets.MyViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 我收藏的界面展示
 */
public class LifeMineStowActivity extends BaseActivity {
    private Context context;
    private FragmentPagerAdapter pagerAdapter;
    private LifeStowViewPager stowPager;
    private View filterContent;
    private MyViewPagerIndicator indicator;
    private List<LifeFavoriteListItemBean> favorites;
    private List<LifeMineStowFragment> fragments;
    /**
     * Index of the selected page, updated by the page listener. It starts at 0 to match the
     * indicator's initial page.
     */
    private int currentIndex = 0;

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View savedInstanceState) {
        context = this;
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.setRightBtn(-1, "管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("LifeMineStowActivity", "index : " + currentIndex);
                // No pages were set up when the business type cache is empty
                if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                    return;
                }
                // The adapter's getItem returns the list element directly, so this is the same
                // fragment instance that setupPagers created.
                LifeMineStowFragment fragment = (LifeMineStowFragment) pagerAdapter.getItem(currentIndex);
                // toggleEditMode returns the new state, and its inverse is passed to setSlither.
                boolean isEditMode = fragment.toggleEditMode();
                stowPager.setSlither(!isEditMode);
            }
        });
        initFilterViews(savedInstanceState);
    }

    /**
     * Runs from onDestroy. It calls deinit on each favorite, then drops the list and the adapter
     * reference; both null checks make it a no-op when nothing was set up.
     */
    private void onLongPress() {
        if (favorites != null) {
            for (LifeFavoriteListItemBean bean : favorites) {
                bean.deinit();
            }
            favorites = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    private void initFilterViews(View savedInstanceState) {
        stowPager = (LifeStowViewPager) savedInstanceState.findViewById(R.id.life_user_stow_viewpager);
        HorizontalScrollView mHSV = (HorizontalScrollView) savedInstanceState.findViewById(R.id.tourism_hScrollView);
        // These two views are looked up on the activity rather than on the passed View.
        filterContent = findViewById(R.id.tourism_fileter_content);
        indicator = (MyViewPagerIndicator) findViewById(R.id.tourism_myIndicator);
        indicator.setHorizontalScrollView(mHSV);
        setupPagers(stowPager);
    }

    private void setupPagers(ViewPager pager) {
        RspBusinessTypeBean rspBusinessTypeBean = CateHomeCache.getInstance().getBusinessType(context);
        // Pages are built only when the cache holds at least one type. Otherwise no adapter is set
        // and pagerAdapter stays null, which the 管理 handler checks for.
        if (rspBusinessTypeBean != null && rspBusinessTypeBean.getList() != null && rspBusinessTypeBean.getList().size() > 0) {
            List<LifeBusinessTypeBean> beens = rspBusinessTypeBean.getList();
            List<String> titles = new ArrayList<>();

            fragments = new ArrayList<>();
            for (LifeBusinessTypeBean bean : beens) {
                // Type id 2 gets no page. If every type has id 2, the lists stay empty and the
                // adapter reports 0 pages.
                if (bean.getId() != 2) {
                    LifeMineStowFragment fragment = new LifeMineStowFragment();
                    fragment.setType(bean.getId());
                    fragments.add(fragment);
                    titles.add(bean.getName());
                }
            }
            // At most four tabs are visible at once: 6 titles give 4 visible tabs, and 3 titles
            // give 3.
            if (titles.size() > 4) {
                indicator.setVisibleTabCount(4);
            } else {
                indicator.setVisibleTabCount(titles.size());
            }
            indicator.setTabItemTitles(titles);
            // Serves pages from the fragments list. getFragment can only be called inside this
            // anonymous class, because the field is typed as FragmentPagerAdapter.
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return getFragment(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                public LifeMineStowFragment getFragment(int position) {
                    return fragments.get(position);
                }
            };
            pager.setAdapter(pagerAdapter);
            // Linked after setAdapter, starting on page 0.
            indicator.setViewPager(pager, 0);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only the selection is tracked; the scroll callbacks do nothing.
                    currentIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cleanup runs after super.onDestroy has returned.
        onLongPress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mine_stow_ly;
    }

    @Override
    public boolean isToolBarVisible() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "我的收藏";
    }

    @Override
    public boolean isSwipeBackDisabled() {
        return false;
    }
}
