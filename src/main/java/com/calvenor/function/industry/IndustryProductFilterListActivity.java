/*
 * Shows a tabbed, sortable list of products for one business type that is passed in the intent.
 * initViews reads the type and title, sets up the toolbar, and then calls onLongPress to fetch the
 * type's sub types. Only a non-empty reply leads to bindSubTypes. That method builds the sort
 * options, one list fragment and one tab per sub type, and the ViewPager, and it sets up the sort
 * panel last through unregisterActive. Tabs and pages stay in step both ways: a tab click moves
 * the pager, and each page change runs selectTab to restyle the tabs. A chosen sort value is
 * pushed to every fragment by applyFilter.
 */
package com.calvenor.function.industry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.function.hotel.adapter.SortAdapter;
import com.calvenor.function.hotel.bean.MetaDatInfo;
import com.calvenor.function.industry.fragment.OtherCategoriesListFragment;
import com.calvenor.function.industry.fragment.TourismListFragment;
import com.calvenor.widgets.CenterShowHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class IndustryProductFilterListActivity extends BaseActivity{
    /**
     * Read from "ACT_INT_EXTRAS_KEY" and -1 when that extra is absent. The value 3 picks
     * TourismListFragment pages and drops sort option "5"; any other value picks
     * OtherCategoriesListFragment pages.
     */
    private int businessType;
    private String title;
    private Context context;
    private CenterShowHorizontalScrollView tabScrollView;
    private ViewPager viewPager;
    private List<MetaDatInfo.SortTypes> sortTypes;
    private ListView filterListView;
    /**
     * Stays null until bindSubTypes reaches unregisterActive, and the filter icon handler checks
     * for exactly that.
     */
    private View filterPanel;
    /**
     * Set to true once the user picks an item in the sort list.
     */
    private boolean sortChanged;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Holds one fragment per sub type, in the same order as the tabs. It is filled by bindSubTypes
     * and read by the pager adapter and by applyFilter.
     */
    private List<BaseFragment> fragments;

    @Override
    public void initViews(View viewRoot){
        context=this;
        businessType = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", -1);
        title=getIntent().getStringExtra("INT_TITLE_KEY");
        initTitleBar(viewRoot);
        // The sub type request starts only after initTitleBar has found tabScrollView, because the
        // success path adds tab views to it.
        onLongPress();

    }


    private void onLongPress() {

        // Sub types arrive asynchronously, and nothing below the toolbar is built until onSuccess
        // runs.
        ShopApi.getInstance().getBusinessSubTypes(context,
                businessType,
                new HttpCallback<reqSubBusinessTypeBean>(){

                    @Override
                    public void onSuccess(int status, reqSubBusinessTypeBean reqSubBusinessTypeBean) {
                        // A null reply or an empty list returns early. That leaves no tabs, no
                        // pages and no sort panel, so the filter icon does nothing.
                        if (reqSubBusinessTypeBean == null || reqSubBusinessTypeBean.getList() == null||
                                reqSubBusinessTypeBean.getList().size() <= 0) {
                            return;
                        }

                        // Caches the reply under this business type before the UI is built from
                        // it.
                        CateHomeCache.getInstance().saveSubBusinessType(context, businessType, reqSubBusinessTypeBean);
                        bindSubTypes(reqSubBusinessTypeBean);
                        // Highlights the first tab to match the pager, which starts on page 0.
                        selectTab(0);
                    }

                    @Override
                    public void onFailure(int status, int code, reqSubBusinessTypeBean reqSubBusinessTypeBean, String message) {
                        // A failure only reports the error; no retry is made and the screen stays
                        // without tabs.
                        HttpErrorMessages.handleResponseCode(context, status, code, message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Restyles the tab strip for the given position. Every tab is first reset to color t2, normal
     * weight and a hidden underline; the chosen tab then gets bold text, color t1 and a visible
     * underline, and it is scrolled to the center. Nothing happens while the strip has no item
     * views.
     */
    private void selectTab(int position){
        List<View> viewList=tabScrollView.getItemViews();
        if(viewList!=null&&viewList.size()>0) {

            for (View view:viewList) {
                TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
                View v_line=view.findViewById(R.id.v_line);
                tv_title.setTextColor(context.getResources().getColor(R.color.life_them_t2_col));
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                v_line.setVisibility(View.INVISIBLE);
            }

            View view = viewList.get(position);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            View v_line = view.findViewById(R.id.v_line);
            tv_title.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
            v_line.setVisibility(View.VISIBLE);
            tabScrollView.scrollToCenter(tabScrollView.getItemViews().get(position));
        }
    }


    /**
     * Wires up the sort panel. A tap on the panel outside the list rows hides it, and a tap on a
     * row applies that sort.
     */
    private void unregisterActive(){
        filterPanel = findViewById(R.id.tourism_fileter_content);
        filterListView = (ListView) findViewById(R.id.tourism_fileter_lv);
        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanel.setVisibility(View.GONE);
            }
        });

        // The adapter is built over the same sortTypes list, so the position in onItemClick
        // indexes both the adapter and sortTypes.
        final SortAdapter sortAdapter=new SortAdapter(context,sortTypes);
        filterListView.setAdapter(sortAdapter);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row as selected and sends its value to every fragment (for example "2"
                // for the third row), then hides the panel.
                MetaDatInfo.SortTypes bean=sortTypes.get(position);
                sortAdapter.setSelectedIndex(position);
                sortAdapter.notifyDataSetChanged();
                sortChanged=true;
                applyFilter(bean.getSortTypeValue());
                filterPanel.setVisibility(View.GONE);
            }
        });
    }


    private void initTitleBar(View viewRoot) {
        // Uses the layout's own Toolbar, because isTitleBarShown turns off the base title bar.
        Toolbar toolbar = (Toolbar) viewRoot.findViewById(R.id.tourism_list_titlebar_ly);
        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title=(TextView)viewRoot.findViewById(R.id.app_title);
        // The toolbar shows the title from the intent, not the string returned by getPageTitle.
        tv_title.setText(title);
        viewRoot.findViewById(R.id.tourism_titlebar_search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LifeSearchActivityV2.class);
                intent.putExtra("type",businessType);
                startActivity(intent);
            }
        });

        viewRoot.findViewById(R.id.tourism_titlebar_filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 排序面板在子类型加载完成后才创建
                if(filterPanel==null){
                    return;
                }
                // Any visibility other than GONE counts as shown, so a tap in that state hides the
                // panel.
                if(filterPanel.getVisibility()==View.GONE){
                    filterPanel.setVisibility(View.VISIBLE);
                }else{
                    filterPanel.setVisibility(View.GONE);
                }
            }
        });

        // Looked up on the activity rather than on viewRoot. It must be set before bindSubTypes
        // adds tabs to it.
        tabScrollView=(CenterShowHorizontalScrollView) findViewById(R.id.tourism_hScrollView);
    }



    /**
     * Reached only from the sort list, which exists only after bindSubTypes has filled fragments.
     */
    private void applyFilter(String sort){
        for (BaseFragment fragment : fragments) {
            fragment.setSortType(sort);
        }
    }


    /**
     * Builds everything that depends on the sub type list and is called from onSuccess with a
     * non-empty reply.
     */
    private void bindSubTypes(reqSubBusinessTypeBean bean){
        //初始化排序类型数据
        sortTypes = new ArrayList<>();
        MetaDatInfo.SortTypes sortTypes0=new MetaDatInfo.SortTypes();
        sortTypes0.setSortTypeName("智能排序");
        sortTypes0.setSortTypeValue("0");
        MetaDatInfo.SortTypes sortTypes1=new MetaDatInfo.SortTypes();
        sortTypes1.setSortTypeName("距离优先");
        sortTypes1.setSortTypeValue("1");
        MetaDatInfo.SortTypes sortTypes2=new MetaDatInfo.SortTypes();
        sortTypes2.setSortTypeName("低价优先");
        sortTypes2.setSortTypeValue("2");
        MetaDatInfo.SortTypes sortTypes3=new MetaDatInfo.SortTypes();
        sortTypes3.setSortTypeName("高价优先");
        sortTypes3.setSortTypeValue("3");
        MetaDatInfo.SortTypes sortTypes4=new MetaDatInfo.SortTypes();
        sortTypes4.setSortTypeName("人气优先");
        sortTypes4.setSortTypeValue("4");
        sortTypes.add(sortTypes0);
        sortTypes.add(sortTypes1);
        sortTypes.add(sortTypes2);
        sortTypes.add(sortTypes3);
        sortTypes.add(sortTypes4);

        if(businessType!=3) {
            //非旅游类型时，显示评价优先
            MetaDatInfo.SortTypes sortTypes5=new MetaDatInfo.SortTypes();
            sortTypes5.setSortTypeName("评价优先");
            sortTypes5.setSortTypeValue("5");
            sortTypes.add(sortTypes5);
        }
        List<LifeSubBusinessTypeBean>Subs=bean.getList();
        List<String>titles=new ArrayList<>();
        fragments=new ArrayList<>();
        // Each sub type gives one fragment that carries the sub type's id as its category and the
        // business type as its sort mode. For example, three sub types give three fragments and
        // three titles at matching indexes.
        for(int i=0;i<Subs.size();i++){
            if(businessType==3){
                TourismListFragment fragment=new TourismListFragment();
                fragment.setCategory(Subs.get(i).getId());
                fragment.setSortMode(businessType);
                fragments.add(fragment);
            }else {
                OtherCategoriesListFragment fragment=new OtherCategoriesListFragment();
                fragment.setCategory(Subs.get(i).getId());
                fragment.setSortMode(businessType);
                fragments.add(fragment);
            }
            titles.add(Subs.get(i).getName());
        }

        // Each tab is added at index i, so tab i, title i and fragment i line up.
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            final View view = View.inflate(context, R.layout.item_by_top_indicator_ly, null);
            tabScrollView.addItemView(view, i);
            final TextView titleText = (TextView) view.findViewById(R.id.tv_title);
            final View lineView = view.findViewById(R.id.v_line);
            titleText.setText(titles.get(i));
            // The click handler resets the color and underline of every tab, highlights this tab
            // and moves the pager. When the page actually changes, onPageSelected runs selectTab,
            // which also applies the bold typeface.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<View> viewList=tabScrollView.getItemViews();
                    for (View view:viewList) {
                        TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
                        View v_line=(View) view.findViewById(R.id.v_line);
                        tv_title.setTextColor(context.getResources().getColor(R.color.life_them_t2_col));
                        v_line.setVisibility(View.INVISIBLE);
                    }
                    titleText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                    lineView.setVisibility(View.VISIBLE);
                    tabScrollView.scrollToCenter(view);
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // getItem hands back the fragments already built above instead of creating new ones.
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager=(ViewPager)findViewById(R.id.tourism_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes between pages.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must come last, because it reads the sortTypes built above, and its list handler calls
        // applyFilter, which walks fragments.
        unregisterActive();

    }

    @Override
    public String getPageTitle() {
        return getString(R.string.tourism_list_title);
    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tourism_list_ly;
    }

    @Override
    public boolean isTitleBarShown() {
        // The base title bar is hidden; the Toolbar set up in initTitleBar takes its place.
        return false;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
