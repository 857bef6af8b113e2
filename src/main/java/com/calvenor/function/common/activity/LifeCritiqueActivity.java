/*
 * Shows a tabbed ViewPager of four LifeCritiqueFragment pages, each given the intent's product
 * type and class id plus its own category number 1 to 4. The activity joins the event bus in
 * initViews and leaves it in onDestroy. When a RatioMapBean is posted, updateRatings appends each
 * category's count to its tab title, and for category 1 it also sets the star bar and score text.
 * setupPages must run before tabLayout.setupWithViewPager, or the tabs that updateRatings reaches
 * through getTabAt would not exist.
 */
package com.calvenor.function.common.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.adapter.FragmentAdapter;
import com.calvenor.function.common.bean.RatioMapBean;
import com.calvenor.function.common.fragment.LifeCritiqueFragment;
import com.umeng.analytics.MobclickAgent;

public class LifeCritiqueActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter adapter;
    private String[] tabTitles = null;
    /**
     * Category key for each tab index, looked up in RatioMapBean.getAmounts(). The values match
     * the setCategoryId numbers in setupPages, so index 0 (key 1) is also the tab whose data
     * drives the rating bar.
     */
    private int[] tabTypes = {1, 2, 3, 4};

    private RatingBar ratingBar;
    private TextView sourceText;

    private LifeCritiqueFragment allFragment;
    private LifeCritiqueFragment picFragment;
    private LifeCritiqueFragment goodFragment;
    private LifeCritiqueFragment badFragment;

    private int productType;// 产品类型
    /**
     * Passed to every fragment as its critique type. It is -1 when the intent has no "class"
     * extra.
     */
    private int classId;

    @Override
    public int getLayoutId() {
        return R.layout.life_user_critique_activity_ly;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public void initViews(View root) {
        // Registered before any RatioMapBean can arrive and paired with the unregister in
        // onDestroy, so events stop reaching a destroyed activity.
        EventBusHelper.getInstance().register(this);

        // The base titles are kept apart from the tabs so updateRatings always rebuilds
        // "title(count)" from the plain text. Without them, a second event would append to an
        // already suffixed title.
        tabTitles = new String[]{
                getString(R.string.life_critique_all),
                getString(R.string.life_critique_shaitu),
                getString(R.string.life_critique_goodcriti),
                getString(R.string.life_critique_ncriti)
        };

        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent.
        productType = intent.getIntExtra("ACT_INT_EXTRAS_KEY", 1);
        classId = intent.getIntExtra("class", -1);

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ratingBar = (RatingBar) root.findViewById(R.id.life_user_critique_star);
        sourceText = (TextView) root.findViewById(R.id.life_user_critique_source);

        tabLayout = (TabLayout) root.findViewById(R.id.life_user_critique_tab_layout);
        viewPager = (ViewPager) root.findViewById(R.id.life_user_critique_viewpager);

        // With four pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // recreates one.
        viewPager.setOffscreenPageLimit(3);
        setupPages(viewPager);
        // This runs after setupPages has set the adapter, so the tabs are built from the adapter's
        // page titles in addFragment order. That order must match tabTitles and tabTypes, because
        // updateRatings addresses tabs by index.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupPages(ViewPager viewPager) {
        adapter = new FragmentAdapter(getSupportFragmentManager());

        // The order of addFragment calls fixes each tab's index. Each categoryId equals tabTypes
        // at that index.
        allFragment = new LifeCritiqueFragment();
        allFragment.setTargetId(productType);
        allFragment.setCategoryId(1);
        allFragment.setCritiqueType(classId);
        adapter.addFragment(allFragment, getString(R.string.life_critique_all));

        picFragment = new LifeCritiqueFragment();
        picFragment.setTargetId(productType);
        picFragment.setCritiqueType(classId);
        picFragment.setCategoryId(2);
        adapter.addFragment(picFragment, getString(R.string.life_critique_shaitu));

        goodFragment = new LifeCritiqueFragment();
        goodFragment.setTargetId(productType);
        goodFragment.setCategoryId(3);
        goodFragment.setCritiqueType(classId);
        adapter.addFragment(goodFragment, getString(R.string.life_critique_goodcriti));

        badFragment = new LifeCritiqueFragment();
        badFragment.setTargetId(productType);
        badFragment.setCategoryId(4);
        badFragment.setCritiqueType(classId);
        adapter.addFragment(badFragment, getString(R.string.life_critique_ncriti));

        viewPager.setAdapter(adapter);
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
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_user_critique);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    /**
     * EventBus calls this on the main thread for each posted RatioMapBean, so the views can be
     * updated directly.
     */
    public void onEventMainThread(RatioMapBean ratioMapBean) {
        updateRatings(ratioMapBean);
    }

    private void updateRatings(RatioMapBean ratioMapBean) {
        // Bounded by both arrays so a length mismatch cannot index past either one.
        for (int index = 0; index < tabTitles.length && index < tabTypes.length; index++) {
            int tabType = tabTypes[index];
            // A tab whose category has no entry in the amounts map keeps its current title.
            if (ratioMapBean.getAmounts().get(tabType) != null) {
                if (1 == tabType) {
                    float ratio = ratioMapBean.getRatio();
                    int bigRatio = (int) ratio;//暂定只有0.0 和0.5 
                    // Rounds down to the nearest half star: 4.3 gives 4.0 and 4.7 gives 4.5.
                    if (ratio - bigRatio < 0.5) {
                        ratio = bigRatio;
                    } else {
                        ratio = (float) (bigRatio + 0.5);
                    }
                    ratingBar.setRating(ratio);
                    // The text shows the unrounded ratio, while the stars show the rounded value.
                    sourceText.setText(getString(R.string.life_c_utils, ratioMapBean.getRatio()));
                }
                // Builds, for example, the base title followed by "(12)" when the map holds 12 for
                // that category.
                String tabTitle = tabTitles[index] + "(" + String.valueOf(ratioMapBean.getAmounts().get(tabType)) + ")";
                tabLayout.getTabAt(index).setText(tabTitle);
            }
        }
    }

}
