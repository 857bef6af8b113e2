/*
 * Shows the user's comments in a ViewPager under a hand-built tab header with a slider view
 * beneath it. bindViews wires the back button and gives the pager its adapter, which holds one
 * LifeMineCtritiqueFragment of type 1. initTabs then attaches the page listener, which reads
 * viewPager, so initViews must call bindViews before initTabs. initTabs measures the tab row and
 * one tab before layout and moves the slider's left margin in proportion to scroll progress, while
 * selecting a page recolors the tab labels. The alive flag is set when the views are built and
 * cleared on destroy.
 */
package com.calvenor.function.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.karics.library.zxing.c.a;

import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.adapter.FragmentAdapter;
import com.calvenor.function.mine.fragment.LifeMineCtritiqueFragment;
import com.umeng.analytics.MobclickAgent;

public class LifeMineCritiqueActivity extends BaseActivity {

    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;
    private TextView cateTab;
    private TextView ginshopTab;
    private boolean alive;

    @Override
    protected int getContentLayoutId() {
        // Returns the theme color value from resources.
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View savedInstanceState) {
        context = this;
        onLongPress();
        bindViews(savedInstanceState);
        initTabs(savedInstanceState);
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

    private void initTabs(View savedInstanceState) {
        final View sliderView = savedInstanceState.findViewById(R.id.life_slider);
        final View menuView = savedInstanceState.findViewById(R.id.life_user_critique_tab_ly);
        cateTab = (TextView)savedInstanceState.findViewById(R.id.life_user_critique_tab_cate);
        ginshopTab = (TextView)savedInstanceState.findViewById(R.id.life_user_critique_tab_ginshop);
        int menuWidth, itemWidth;
        // measure(0, 0) passes an unspecified spec for both dimensions, so the widths read here
        // are the views' natural sizes, available before the first layout pass.
        menuView.measure(0, 0);
        menuWidth = menuView.getMeasuredWidth();
        cateTab.measure(0, 0);
        itemWidth = cateTab.getMeasuredWidth();

        final int werer = itemWidth;

        //设置滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Initial left margin of the slider: itemWidth minus the value a.a returns for context
            // and 14.0F, halved.
            private int startPos = (itemWidth - a.a(context, 14.0F)) / 2;

            // How far the slider travels over one full page of scrolling: the menu width less one
            // tab. With a 400 px menu and 200 px tabs it is 200.
            int distance = menuWidth - itemWidth;
            // Ensures the page index is folded into startPos only on the first scroll callback.
            private boolean flag = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The margin grows linearly with scroll progress. With distance 200, position 0
                // and offset 0.5 it is 100; at position 1 with offset 0 it is 200.
                int newMargin = (int) (distance * positionOffset + distance * position);
                if (flag) {
                    // On the first callback only, the start moves by one tab width per page index,
                    // for example by 200 if the pager first reports position 1. Later callbacks
                    // leave startPos fixed.
                    startPos = startPos + position * werer;
                    flag = false;
                }
                // When page 1 is partly scrolled, the margin is negated, so the slider sits left
                // of startPos instead of right of it.
                if (position == 1 && positionOffsetPixels > 0) {
                    newMargin = -newMargin;
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sliderView.getLayoutParams();
                // Only the left margin positions the slider; the top, right and bottom margins are
                // reset to 0.
                lp.setMargins(startPos + newMargin, 0, 0, 0);
                sliderView.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
        cateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        ginshopTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });


    }

    @SuppressLint("ResourceAsColor")
    private void updateTabColors(int position) {
        // 0xCCffffff is white at alpha 0xCC (about 80 percent opacity), so the unselected label is
        // dimmed. Positions other than 0 and 1 leave both colors as they are.
        if (position == 0) {
            cateTab.setTextColor(Color.WHITE);
            ginshopTab.setTextColor(0xCCffffff);
        } else if (position == 1) {
            ginshopTab.setTextColor(Color.WHITE);
            cateTab.setTextColor(0xCCffffff);
        }
    }

    private void bindViews(View savedInstanceState) {
        savedInstanceState.findViewById(R.id.critique_tab_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) savedInstanceState.findViewById(R.id.life_user_critique_tab_layout);
        viewPager = (ViewPager) savedInstanceState.findViewById(R.id.life_user_critique_viewpager);
        // Keeps one page on each side of the current page in memory.
        viewPager.setOffscreenPageLimit(1);
        setupPager(viewPager);
    }

    private void setupPager(ViewPager pager) {
        // A single title, so the adapter holds exactly one page.
        titles = new String[]{"通用评论"};
        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager());

        LifeMineCtritiqueFragment cateFragment = new LifeMineCtritiqueFragment();
        cateFragment.setType(1);
        pagerAdapter.addFragment(cateFragment, titles[0]);

        pager.setAdapter(pagerAdapter);
    }

    private void onLongPress() {
        alive = true;
    }

    private void unregisterActive() {
        alive = false;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_mine_critique_activity_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActive();

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mine_critique_ly;
    }

    @Override
    public boolean isToolBarVisible() {
        // The shared toolbar is hidden; the layout's critique_tab_back view acts as the back
        // button instead.
        return false;
    }

    @Override
    public boolean isSwipeBackDisabled() {
        return false;
    }

    @Override
    public boolean isNavigationHidden() {
        return true;
    }
}
