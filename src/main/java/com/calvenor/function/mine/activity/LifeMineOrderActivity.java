/*
 * Shows the user's orders in four tabbed pages. Each page is a LifeOrderNewFragment given type 0
 * to 3 and titled by the mine_order_all, waitpay, waituse and refdment strings. The first tab
 * shown comes from the ACT_INT_EXTRAS_KEY intent extra. All four fragments reload together when a
 * ReadyFlagBean with ready set arrives over the event bus, or when any result for request code
 * 1345 comes back. The activity registers with the event bus in initViews and unregisters in
 * onDestroy.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.fragment.LifeOrderNewFragment;
import com.calvenor.function.mine.bean.ReadyFlagBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class LifeMineOrderActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles = null;
    private int[] tabTypes = new int[]{0, 1, 2, 3};
    private OrderPagerAdapter pagerAdapter;

    /**
     * Direct references to the four pages, kept so that reload can be called on each of them. They
     * are the same instances handed to the adapter in setupPager.
     */
    private LifeOrderNewFragment allFragment;
    private LifeOrderNewFragment waitPayFragment;
    private LifeOrderNewFragment waitUseFragment;
    private LifeOrderNewFragment refundFragment;
    /**
     * Index of the page shown first; 0 when the intent carries no such extra.
     */
    private int initialTab;

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View savedInstanceState) {
        // Paired with the unregister in onDestroy; onEventMainThread is the handler that receives
        // the events.
        EventBusHelper.getInstance().register(this);
        titles = new String[]{getString(R.string.mine_order_all), getString(R.string.mine_order_waitpay), getString(R.string.mine_order_waituse), getString(R.string.mine_order_refdment)};
        initialTab = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", 0);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) savedInstanceState.findViewById(R.id.life_user_critique_tab_layout);
        viewPager = (ViewPager) savedInstanceState.findViewById(R.id.life_user_critique_viewpager);
        // With four pages, a limit of 3 keeps every fragment within reach of any current page, so
        // none is torn down once created.
        viewPager.setOffscreenPageLimit(3);
        setupPager(viewPager);
        // Must follow setAdapter, because the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Set only after the tabs are linked, so the tab strip follows the chosen page.
        viewPager.setCurrentItem(initialTab);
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

    private void setupPager(ViewPager pager) {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        allFragment = new LifeOrderNewFragment();
        allFragment.setType(0);
        pagerAdapter.addFragment(allFragment, getString(R.string.mine_order_all));

        waitPayFragment = new LifeOrderNewFragment();
        waitPayFragment.setType(1);
        pagerAdapter.addFragment(waitPayFragment, getString(R.string.mine_order_waitpay));

        waitUseFragment = new LifeOrderNewFragment();
        waitUseFragment.setType(2);
        pagerAdapter.addFragment(waitUseFragment, getString(R.string.mine_order_waituse));

        refundFragment = new LifeOrderNewFragment();
        refundFragment.setType(3);
        pagerAdapter.addFragment(refundFragment, getString(R.string.mine_order_refdment));
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Event-bus handler run on the main thread; a ReadyFlagBean whose ready flag is false is
     * ignored.
     */
    public void onEventMainThread(ReadyFlagBean bean) {
        if (bean.isReady()) {
            allFragment.reload();
            waitPayFragment.reload();
            waitUseFragment.reload();
            refundFragment.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.mine_order_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any result for request 1345 triggers the reload.
        if(requestCode == 1345){
            allFragment.reload();
            waitPayFragment.reload();
            waitUseFragment.reload();
            refundFragment.reload();
        }

    }

    @Override
    public boolean isSwipeBackDisabled() {
        return false;
    }

    @Override
    public boolean isToolBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationHidden() {
        return false;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.life_mine_order_activity;
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one list always matches index i in the other.
     */
    static class OrderPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returns the pre-built instance. FragmentPagerAdapter calls this only when its
         * FragmentManager holds no fragment for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, which has four entries after setupPager.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
