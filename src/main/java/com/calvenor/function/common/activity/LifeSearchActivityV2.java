/*
 * Search screen that builds one results tab per search mode of the chosen business type. initViews
 * first runs initParams, which reads the starting type and date range from the intent and loads
 * the cached business-type list. A search starts from the button or the Enter key. performSearch
 * then rebuilds the pager with a LifeSearchFragment for each search mode of the current type, and
 * the tabs and pager stay hidden until that first search. The type field is shared state: choosing
 * an item in the popup changes it, and the next search uses the new value.
 */
package com.calvenor.function.common.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.common.adapter.BusinessTypePopAdapter;
import com.calvenor.function.common.adapter.SearchFragmentAdapter;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.LifeSearchModesBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.common.fragment.LifeSearchFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LifeSearchActivityV2 extends BaseActivity {

    private Context context;
    private View titleBar;
    private EditText searchEditText;
    private Button searchButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView selectTitle;
    private List<LifeBusinessTypeBean> businessTypes;
    private RspBusinessTypeBean businessTypeBean;

    private int type;
    private long firstDate;
    private long lastDate;
    private SearchFragmentAdapter adapter;

    @Override
    public void initViews(View view) {
        // Must run before the title lookup below, because it sets type and businessTypeBean.
        initParams();

        selectTitle = (TextView) findViewById(R.id.search_title_select);
        // Type 2 gets a fixed label with no list lookup. Other types are matched by id in the
        // cached list; the loop does not break, so the last match wins, and with no match the
        // title keeps its layout text.
        if (type == 2) {
            selectTitle.setText("酒店");
        } else {
            if (businessTypeBean != null && businessTypeBean.getList().size() > 0) {
                for (LifeBusinessTypeBean lifeBusinessTypeBean : businessTypeBean.getList()) {
                    if (lifeBusinessTypeBean.getId() == type) {
                        selectTitle.setText(lifeBusinessTypeBean.getName());
                    }
                }
            }
        }
        findViewById(R.id.search_title_select_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup(v);
            }
        });

        searchButton = (Button) findViewById(R.id.search_title_search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before searching. Unlike the Enter path, this listener does
                // not check for empty text; it depends on the enabled state that
                // updateSearchButton sets after each edit.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null)
                    manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                performSearch();
            }
        });

        titleBar = findViewById(R.id.search_titlebar_ly);
        findViewById(R.id.search_title_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditText = (EditText) findViewById(R.id.search_title_editview);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSearchButton();
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN keeps one Enter press from searching twice on key down
                // and key up. A search starts only when the field is non-empty.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!searchEditText.getText().toString().equals("")) {
                        //隐藏键盘
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager != null)
                            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                        //执行搜索
                        performSearch();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });

        tabLayout = (TabLayout) view.findViewById(R.id.search_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.search_view_pager);

        // Both stay hidden until performSearch makes them visible.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Each call makes a new adapter from the current type, text and dates, replacing all earlier
     * pages. For example, if the selected type has modes with ids 1, 2 and 3, tabs are created for
     * 1 and 3 only.
     */
    private void performSearch() {
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        adapter = new SearchFragmentAdapter(getSupportFragmentManager());
        if (businessTypeBean != null && businessTypeBean.getList() != null) {
            for (int i = 0; i < businessTypeBean.getList().size(); i++) {
                if (type == businessTypeBean.getList().get(i).getId()) {
                    for (LifeSearchModesBean modesBean : businessTypeBean.getList().get(i).getSearchModes()) {
                        if (modesBean.getId() != 2) {
                            LifeSearchFragment fragment = new LifeSearchFragment();
                            // The query text and dates are fixed when the fragment is built, so
                            // later edits take effect only after another search.
                            fragment.setSearchParams(type, modesBean.getSearchModeId(),
                                    searchEditText.getText().toString(), firstDate, lastDate);
                            adapter.addFragment(fragment, modesBean.getSearchModeName());
                        }
                    }
                }
            }
        }
        // If no business type matches type, the adapter has no pages and an empty tab bar is still
        // shown.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @TargetApi(19)
    private void showTypePopup(View anchorView) {
        // The popup is 120dp by 200dp and created focusable, so a touch outside it or the back key
        // dismisses it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.life_popup_search_ly, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DimenUtils.dpToPx(context, 120.0F),
                DimenUtils.dpToPx(context, 200.0F), true);

        // Measuring the anchor with UNSPECIFIED specs gives its natural width, which is used for
        // the horizontal offset below.
        anchorView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = anchorView.getMeasuredWidth();

        popupWindow.setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.business_type_list);
        BusinessTypePopAdapter adapter = new BusinessTypePopAdapter(context, businessTypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item only changes the title and type; the results refresh when the
                // user searches again.
                selectTitle.setText(businessTypes.get(position).getName());
                type = businessTypes.get(position).getId();
                popupWindow.dismiss();
            }
        });

        // Shifts the popup left by half the anchor width and 30px down. The overload that takes a
        // gravity needs API 19, which is what @TargetApi(19) marks.
        popupWindow.showAsDropDown(anchorView, -w/2, 30, Gravity.BOTTOM);
    }

    private void initParams() {
        context = this;
        // With no extras, type defaults to 1 and both dates default to 0.
        type = getIntent().getIntExtra("type", 1);
        businessTypeBean = CateHomeCache.getInstance().getBusinessType(context);
        firstDate = getIntent().getLongExtra("GINSHOP_DATA_FIRST", 0L);
        lastDate = getIntent().getLongExtra("GINSHOP_DATA_LAST", 0L);
        businessTypes = new ArrayList<>();
        // Type id 2 is left out of the popup list, so type 2 can only be set from the intent.
        if (businessTypeBean != null && businessTypeBean.getList() != null) {
            for (int i = 0; i < businessTypeBean.getList().size(); i++) {
                if (businessTypeBean.getList().get(i).getId() != 2) {
                    businessTypes.add(businessTypeBean.getList().get(i));
                }
            }
        }
    }

    private void updateSearchButton() {
        String key = searchEditText.getText().toString();
        // Any non-empty text enables the button; empty text disables it.
        if (TextUtils.isEmpty(key) || key.length() < 1) {
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title bar colour again on each resume.
        titleBar.setBackgroundColor(0xFFFFDC2E);
        // Page start and end analytics are paired between onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("搜索页面"); // 统计页面
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isTitleVisible() {
        return false;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_ly_v2;
    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }
}
