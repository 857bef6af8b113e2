/*
 * Shows a paged hotel search list under a bar of three drop-down panels: price and star rating,
 * sort order, and hotel and room type. initViews reads the stay dates, city and preset filters
 * from the launching intent, loads the filter metadata from CateHomeCache, builds the bars and
 * starts the first search. Each panel is inflated the first time it opens and then kept, and it
 * writes its choices into shared fields (selectedPriceRanges, selectedStarRates, sortTypeValue,
 * selectedHotelTypes) that requestHotelList turns into search parameters. Results come back
 * through messageHandler, which updates the list, the error view or the paging state. The
 * isRefreshing flag decides whether a response replaces the list or adds a page to it.
 */
package com.calvenor.function.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.frame.dateview.SimpleMonthAdapter;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.hotel.adapter.FilterTypeAdapter;
import com.calvenor.function.hotel.adapter.SortAdapter;
import com.calvenor.function.hotel.adapter.HotelListAdapter;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.function.hotel.bean.MetaDatInfo;
import com.calvenor.function.home.bean.RspMetaDataBean;
import com.calvenor.function.hotel.bean.RspHotelFilterInfo;
import com.calvenor.widgets.customview.ATDragView;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 酒店筛选列表
 */
@SuppressLint("WrongConstant")
public class HotelFilterActivity extends BaseActivity {
    /**
     * Set to this activity at the start of initViews. loadFilterData, the popups and the adapters
     * all use it, so it must be assigned before any of them runs.
     */
    private Context context;

    private LinearLayout searchLayout;

    /**
     * 悬挂的标题
     */
    private TextView classText;
    private TextView sortText;
    private TextView filterText;
    private ImageView classIndicator;
    private ImageView sortIndicator;
    private ImageView filterIndicator;
    private h refreshLayout;

    /**
     * 悬挂的内容区域
     */
    private LinearLayout contentLayout;

    /**
     * 悬挂区域
     */
    private View firstCategoryView;
    private View secondCategoryView;
    private View thirdCategoryView;

    /**
     * Built in showTypeFilterPopup and rebuilt by that panel's reset button. Each rebuild drops
     * the previous adapter along with its selections.
     */
    private FilterTypeAdapter brandGridAdapter;
    private FilterTypeAdapter roomTypeGridAdapter;
    private FilterTypeAdapter hotelTypeGridAdapter;

    private ListView hotelListView;

    /**
     * 更新进度的提示
     */
    private ProgressLayout progressLayout;

    private HotelListAdapter hotelListAdapter;

    /**
     * The one list the hotel adapter reads from. Refreshes clear it and refill it in place, and
     * later pages are added to it, so the adapter never needs a new list.
     */
    private ArrayList<HotelListItemBean> hotelList;

    /**
     * Codes understood by messageHandler. Refresh shows a new first page, append shows a further
     * page, load end means a later page came back empty, and load error means a first-page request
     * failed. The raw codes 4 and 5 stand for a failed later page and an empty first page.
     */
    private final int MSG_REFRESH = 0;
    private final int MSG_APPEND = 1;
    private final int MSG_LOAD_END = 2;
    private final int MSG_LOAD_ERROR = 3;

    /**
     * Records which panel is open: 0 for none, 1 for price and star, 2 for sort, 3 for the type
     * filter. Tapping the header of the open panel sets it back to 0.
     */
    private int currentTab = 0;
    /**
     * Page number sent with the next search. It starts at 1, reloadHotelList sets it back to 1,
     * and loadNextPage raises it.
     */
    private int pageIndex = 1;


    /**
     * 入住日期
     */
    private Calendar checkInCalendar;
    /**
     * 退房日期
     */
    private Calendar checkOutCalendar;

    private TextView checkInText;
    private TextView checkOutText;


    /**
     * 品牌分类(所有类型)
     */
    private List<MetaDatInfo.HotelTypes> hotelTypes = new ArrayList<MetaDatInfo.HotelTypes>();
    /**
     * 价格区间(所有价格)
     */
    private List<MetaDatInfo.PriceRanges> priceRanges = new ArrayList<MetaDatInfo.PriceRanges>();
    /**
     * 星级分类
     */
    private List<MetaDatInfo.StarRateTypes> starRateTypes;
    /**
     * 排序类型
     */
    private List<MetaDatInfo.SortTypes> sortTypes;

    /**
     * 选中的品牌分类
     */
    private List<MetaDatInfo.HotelTypes> selectedHotelTypes;
    /**
     * 选中的星级，默认为-1
     */
    private List<MetaDatInfo.StarRateTypes> selectedStarRates;
    private String starRateParam = "-1";
    /**
     * 选中的排序类型
     */
    private String sortTypeValue;
    /**
     * 选中的价格区间
     */
    private MetaDatInfo.PriceRanges[] selectedPriceRanges;

    /**
     * Taken from the CITY extra and passed unchanged as the last search argument before the
     * callback. It stays null if the extra is absent.
     */
    private String cityName;

    /**
     * True when the pending request should replace the list, false when it should add a page.
     * messageHandler resets it to false after every message.
     */
    private boolean isRefreshing;

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_filter;
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Order matters here. context must be set before loadFilterData uses it. onLongPress must fill
     * both calendars before initSearchBar prints them and before initRefreshLayout hands them to
     * the list adapter. hotelList must exist before that adapter is built.
     */
    @Override
    public void initViews(View contentView) {
        context = this;
        onLongPress();
        loadFilterData();
        initSearchBar(contentView);
        initFilterBar(contentView);
        hotelList = new ArrayList<>();
        initRefreshLayout(contentView);

        // The first response must take the refresh path (MSG_REFRESH, or code 5 when the page is
        // empty) rather than the append path.
        isRefreshing = true;
        requestHotelList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page statistics. This page name must match the one passed in onPause so the start
        // and end events pair up.
        MobclickAgent.onPageStart("酒店筛选列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("酒店筛选列表");
        MobclickAgent.onPause(this);
    }

    private void onLongPress() {
        // Without both extras the stay starts today and ends tomorrow.
        long checkInTime = getIntent().getLongExtra("GINSHOP_DATA_FIRST", 0);
        long checkOutTime = getIntent().getLongExtra("GINSHOP_DATA_LAST", 0);
        // When the CITY extra is missing, cityName stays null.
        cityName = getIntent().getStringExtra("CITY");

        checkInCalendar = Calendar.getInstance();
        checkOutCalendar = Calendar.getInstance();

        // A zero for either time, which is also what a missing extra yields, discards both times.
        // Only then is the check-out day moved forward. Calendar.add rolls over month and year
        // ends.
        if (checkInTime == 0 || checkOutTime == 0) {
            checkOutCalendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            checkInCalendar.setTimeInMillis(checkInTime);
            checkOutCalendar.setTimeInMillis(checkOutTime);
        }
    }

    private void initSearchBar(View contentView) {
        contentView.findViewById(R.id.cate_filter_bar_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        checkInText = (TextView) contentView.findViewById(R.id.ginshop_title_search_in);
        checkOutText = (TextView) contentView.findViewById(R.id.ginshop_title_search_out);

        // Calendar.MONTH counts from 0, hence the +1. A month index of 2 and a day of 5 print as
        // 住3-5.
        checkInText.setText("住" + (checkInCalendar.get(Calendar.MONTH) + 1) + "-" + checkInCalendar.get(Calendar.DAY_OF_MONTH));
        checkOutText.setText("离" + (checkOutCalendar.get(Calendar.MONTH) + 1) + "-" + checkOutCalendar.get(Calendar.DAY_OF_MONTH));

        contentView.findViewById(R.id.ginshop_title_search_date_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's answer is read in onActivityResult, which only accepts it for this
                // request code, 1346.
                Intent intent = LifeIntentFactory.obtainMyDateIntent();
                startActivityForResult(intent, 1346);
            }
        });

        searchLayout = (LinearLayout) contentView.findViewById(R.id.home_title_search_ly);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current stay to the search screen in the same two extras that
                // onLongPress reads, so the dates carry over. The type extra is always 2.
                Intent intent = new Intent(context, LifeSearchActivityV2.class);
                intent.putExtra("type", 2);
                intent.putExtra("GINSHOP_DATA_FIRST", checkInCalendar.getTimeInMillis());
                intent.putExtra("GINSHOP_DATA_LAST", checkOutCalendar.getTimeInMillis());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化酒店筛选顶部导航栏
     *
     * @param contentView
     */
    private void initFilterBar(View contentView) {
        contentLayout = (LinearLayout) contentView.findViewById(R.id.cate_fileter_content);
        // The empty listener still makes the panel clickable. Taps on its blank area are therefore
        // consumed here instead of reaching the list beneath it.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        classText = (TextView) contentView.findViewById(R.id.cate_filter_bar_class_txt);
        sortText = (TextView) contentView.findViewById(R.id.cate_filter_bar_taxis_txt);
        filterText = (TextView) contentView.findViewById(R.id.cate_filter_bar_filter_txt);

        classIndicator = (ImageView) contentView.findViewById(R.id.cate_filter_bar_class_indi);
        sortIndicator = (ImageView) contentView.findViewById(R.id.cate_filter_bar_taxis_indi);
        filterIndicator = (ImageView) contentView.findViewById(R.id.cate_filter_bar_filter_indi);

        contentView.findViewById(R.id.cate_filter_bar_class_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header works as a toggle. Tapping it while currentTab is 1 sets 0 and closes
                // the panel. Tapping it while currentTab is 0, 2 or 3 sets 1 and shows the price
                // panel in place of any other panel.
                currentTab = currentTab == 1 ? 0 : 1;
                switchTab(currentTab);
            }
        });

        contentView.findViewById(R.id.cate_filter_bar_taxis_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = currentTab == 2 ? 0 : 2;
                switchTab(currentTab);
            }
        });

        contentView.findViewById(R.id.cate_filter_bar_filter_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = currentTab == 3 ? 0 : 3;
                switchTab(currentTab);
            }
        });

        initSortFilter();
        initPriceFilter();
        initTypeFilter();
    }

    /**
     * 切换导航栏的数据
     *
     * @param tab
     */
    private void switchTab(int tab) {
        // Highlights only the chosen header with the selected colour and up arrow, greys the other
        // two, then opens that tab's panel. Case 0 greys all three and hides the panel. Any value
        // outside 0 to 3 changes nothing.
        switch (tab) {
            case 0:
                classText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                sortText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                sortIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                filterText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                hideFilterPopup();
                break;
            case 1:
                // 价格
                classText.setTextColor(getResources().getColor(R.color.life_them_t4_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_up_sle);
                sortText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                sortIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                filterText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                showPriceFilterPopup();
                break;
            case 2:
                // 排序
                sortText.setTextColor(getResources().getColor(R.color.life_them_t4_col));
                sortIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_up_sle);
                classText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                filterText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                showSortPopup();
                break;
            case 3:
                // 筛选
                filterText.setTextColor(getResources().getColor(R.color.life_them_t4_col));
                filterIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_up_sle);
                classText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                classIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                sortText.setTextColor(getResources().getColor(R.color.life_them_t2_col));
                sortIndicator.setBackgroundResource(R.mipmap.wineshop_tab_triangle_down_nor);
                showTypeFilterPopup();
                break;
        }
    }

    private void initSortFilter() {

    }

    private void initPriceFilter() {

    }

    private void initTypeFilter() {

    }

    /**
     * 加载价格和星级数据
     */
    private void loadFilterData() {
        // Both slots are filled with placeholder ranges before any search reads them. Slot 0 is
        // the start and slot 1 the end of the chosen price span.
        selectedPriceRanges = new MetaDatInfo.PriceRanges[]{new MetaDatInfo().getNewPriceRanges(), new MetaDatInfo().getNewPriceRanges()};
        MetaDatInfo metaDatInfo = CateHomeCache.getInstance().getMetadata(context);

        // The full setup only runs when the cached metadata has hotel types, price ranges and sort
        // types. A cached object that lacks any of these matches neither branch, so every field
        // keeps its default.
        if (metaDatInfo != null && metaDatInfo.getHotelTypes() != null
                && metaDatInfo.getPriceRanges() != null && metaDatInfo.getSortTypes() != null) {
            hotelTypes = metaDatInfo.getHotelTypes();
            priceRanges = metaDatInfo.getPriceRanges();
            sortTypes = metaDatInfo.getSortTypes();
            starRateTypes = metaDatInfo.getStarRateTypes();

            // The list is only created when still null, so a later call to loadFilterData adds to
            // the existing list instead of replacing it.
            if (selectedStarRates == null) {
                selectedStarRates = new ArrayList<>();
            }
            List<String> starRateTypesExtra = getIntent().getStringArrayListExtra("GINSHOP_STARRATETYPES");
            if (starRateTypesExtra != null) {
                // Preset star filters from the launching screen are matched by substring, not
                // equality. A star type is added once for every extra string its value contains,
                // so one type can be added more than once.
                Iterator<MetaDatInfo.StarRateTypes> starIterator = starRateTypes.iterator();
                while (starIterator.hasNext()) {
                    MetaDatInfo.StarRateTypes starBean = starIterator.next();
                    Iterator<String> starRateTypesExtraIterator = starRateTypesExtra.iterator();
                    while (starRateTypesExtraIterator.hasNext()) {
                        String starEx = starRateTypesExtraIterator.next();
                        if (starBean.getStarRateTypeValue().contains(starEx)) {
                            selectedStarRates.add(starBean);
                        }
                    }
                }
            }

            List<String> listExtra = getIntent().getStringArrayListExtra("GINSHOP_PRICERANGES");
            // A preset price span needs exactly two strings, start then end. Each string is
            // compared for equality against every range. A string with no match leaves its slot
            // holding the placeholder.
            if (listExtra != null && listExtra.size() == 2) {
                LogUtils.log("LifeGinshopHomeActivity", "listExtra : " + listExtra.size());
                LogUtils.log("LifeGinshopHomeActivity", "PricelistExtra : " + listExtra.get(0));
                LogUtils.log("LifeGinshopHomeActivity", "PricelistExtra : " + listExtra.get(1));
                if (metaDatInfo.getPriceRanges() != null && metaDatInfo.getPriceRanges().size() > 0) {
                    for (MetaDatInfo.PriceRanges bean : priceRanges) {
                        LogUtils.log("LifeGinshopHomeActivity", "bean : " + bean.getPriceRangeValue());
                        if (listExtra.get(0).equals(bean.getPriceRangeValue())) {
                            LogUtils.log("LifeGinshopHomeActivity", "mPrices[0]11111 : " + bean.getPriceRangeValue());
                            selectedPriceRanges[0] = bean;
                        }
                        if (listExtra.get(1).equals(bean.getPriceRangeValue())) {
                            LogUtils.log("LifeGinshopHomeActivity", "mPrices[1]22222 : " + bean.getPriceRangeValue());
                            selectedPriceRanges[1] = bean;
                        }
                    }
                }
            } else {
                // With no preset, or one of any other size, the span covers the whole range list.
                // Slot 0 takes the first range and slot 1 the last. With four ranges that means
                // indexes 0 and 3.
                if (metaDatInfo.getPriceRanges() != null && metaDatInfo.getPriceRanges().size() > 0) {
                    selectedPriceRanges[0] = metaDatInfo.getPriceRanges().get(0);
                    selectedPriceRanges[1] = metaDatInfo.getPriceRanges().get(metaDatInfo.getPriceRanges().size() - 1);
                }
            }

            // Type selection starts empty and sorting starts at the first sort type.
            // sortTypes.get(0) requires that list to be non-empty.
            selectedHotelTypes = new ArrayList<MetaDatInfo.HotelTypes>();
            sortTypeValue = sortTypes.get(0).getSortTypeValue();
        } else if (metaDatInfo == null) {
            // Nothing has cached the hotel metadata yet: fetch and cache it as the old home page did.
            ShopApi.getInstance().getGinshopMetaData(context, new HttpCallback<RspMetaDataBean>() {
                @Override
                public void onSuccess(int code, RspMetaDataBean result) {
                    // On a usable response the metadata is cached and loadFilterData runs again to
                    // read it back. A null result or null info leaves every field as it was.
                    if (result != null && result.getInfo() != null) {
                        CateHomeCache.getInstance().saveGinshopMetaData(context, result.getInfo());
                        loadFilterData();
                    }
                }
            });
        }
    }

    private void updatePriceRange(int start, int end) {
        // start and end are indexes into priceRanges reported by the drag view. For example, start
        // 1 and end 3 select the second and fourth ranges. No search runs until the panel's
        // confirm button is pressed.
        selectedPriceRanges[0] = priceRanges.get(start);
        selectedPriceRanges[1] = priceRanges.get(end);
    }

    /**
     * 显示价格筛选
     */
    private void showPriceFilterPopup() {
        currentTab = 1;

        // The panel is inflated once and then reused. Its drag position and checkbox states
        // therefore survive closing and reopening.
        if (firstCategoryView == null) {
            firstCategoryView = LayoutInflater.from(context).inflate(R.layout.gh_first_category_popup, null);

            final ATDragView dragView = (ATDragView) firstCategoryView.findViewById(R.id.at_dragView);
            // The drag view receives the full range list and the two current ends. Every drag
            // writes the new indexes straight into selectedPriceRanges through updatePriceRange.
            dragView.setData(priceRanges, selectedPriceRanges, new ATDragView.OnRangeChangeListener() {
                @Override
                public void onRangeChanged(int start, int end) {
                    updatePriceRange(start, end);
                }
            });

            final CheckBox economicBox = (CheckBox) firstCategoryView.findViewById(R.id.sinshop_star_type_economic);
            final CheckBox threeStarBox = (CheckBox) firstCategoryView.findViewById(R.id.sinshop_star_type_three);
            final CheckBox fourStarBox = (CheckBox) firstCategoryView.findViewById(R.id.sinshop_star_type_Four);
            final CheckBox fiveStarBox = (CheckBox) firstCategoryView.findViewById(R.id.sinshop_star_type_five);

            List<String> starRateTypesExtra = getIntent().getStringArrayListExtra("GINSHOP_STARRATETYPES");
            // Ticks the boxes for preset stars before any listener is attached, so these
            // setChecked calls do not add types that loadFilterData already added. The else-if
            // chain ticks at most one box per string: a string containing both 2 and 3 ticks only
            // the economy box.
            if (starRateTypesExtra != null) {
                Iterator<String> starRateTypesExtraIterator = starRateTypesExtra.iterator();
                while (starRateTypesExtraIterator.hasNext()) {
                    String starEx = starRateTypesExtraIterator.next();
                    if (starEx.contains("0") || starEx.contains("1") || starEx.contains("2")) {
                        economicBox.setChecked(true);
                        economicBox.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else if (starEx.contains("3")) {
                        threeStarBox.setChecked(true);
                        threeStarBox.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else if (starEx.contains("4")) {
                        fourStarBox.setChecked(true);
                        fourStarBox.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else if (starEx.contains("5")) {
                        fiveStarBox.setChecked(true);
                        fiveStarBox.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    }
                }
            }

            // Economy maps to the first three star types, three-star to the fourth, four-star to
            // the fifth and five-star to the sixth, so starRateTypes needs at least six entries.
            // Ticking a box adds its types and colours the label. Unticking removes the first
            // occurrence of each of those types and turns the label black.
            economicBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择
                        if (starRateTypes != null) {
                            selectedStarRates.add(starRateTypes.get(0));
                            selectedStarRates.add(starRateTypes.get(1));
                            selectedStarRates.add(starRateTypes.get(2));
                        }
                        compoundButton.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else {// 取消选择
                        if (starRateTypes != null) {
                            selectedStarRates.remove(starRateTypes.get(0));
                            selectedStarRates.remove(starRateTypes.get(1));
                            selectedStarRates.remove(starRateTypes.get(2));
                        }
                        compoundButton.setTextColor(Color.BLACK);
                    }
                }
            });

            threeStarBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择
                        if (starRateTypes != null) {
                            selectedStarRates.add(starRateTypes.get(3));
                        }
                        compoundButton.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else {// 取消选择
                        if (starRateTypes != null) {
                            selectedStarRates.remove(starRateTypes.get(3));
                        }
                        compoundButton.setTextColor(Color.BLACK);
                    }
                }
            });

            fourStarBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择
                        if (starRateTypes != null) {
                            selectedStarRates.add(starRateTypes.get(4));
                        }
                        compoundButton.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else {// 取消选择
                        if (starRateTypes != null) {
                            selectedStarRates.remove(starRateTypes.get(4));
                        }
                        compoundButton.setTextColor(Color.BLACK);
                    }
                }
            });

            fiveStarBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {// 选择
                        if (starRateTypes != null) {
                            selectedStarRates.add(starRateTypes.get(5));
                        }
                        compoundButton.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else {// 取消选择
                        if (starRateTypes != null) {
                            selectedStarRates.remove(starRateTypes.get(5));
                        }
                        compoundButton.setTextColor(Color.BLACK);
                    }
                }
            });

            firstCategoryView.findViewById(R.id.ginshop_star_btn_Reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the drag view from the same range list and the current
                    // selectedPriceRanges, then redraws it.
                    dragView.init();
                    dragView.setData(priceRanges, selectedPriceRanges, new ATDragView.OnRangeChangeListener() {
                        @Override
                        public void onRangeChanged(int start, int end) {
                            updatePriceRange(start, end);
                        }
                    });
                    dragView.invalidate();

                    // The list is cleared before the boxes are unticked. The unticking listeners
                    // then find nothing to remove, but they still turn the labels back to black.
                    selectedStarRates.clear();
                    economicBox.setChecked(false);
                    threeStarBox.setChecked(false);
                    fourStarBox.setChecked(false);
                    fiveStarBox.setChecked(false);
                }
            });

            firstCategoryView.findViewById(R.id.ginshop_star_btn_Determine).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the price and star picks with a new first-page search. switchTab(0)
                    // then closes the panel and greys all three headers.
                    isRefreshing = true;
                    reloadHotelList();
                    switchTab(0);
                }
            });
        }

        contentLayout.removeAllViews();
        contentLayout.addView(firstCategoryView);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示排序
     */
    private void showSortPopup() {
        currentTab = 2;

        // Inflated once. If sortTypes is still null when the panel first opens, the list gets no
        // adapter, and because the view is cached this is not tried again later.
        if (secondCategoryView == null) {
            secondCategoryView = LayoutInflater.from(context).inflate(R.layout.gh_second_category_popup, null);
            final ListView categoryList = (ListView) secondCategoryView.findViewById(R.id.cate_filter_list);
            if (sortTypes != null) {
                final SortAdapter sortAdapter = new SortAdapter(context, sortTypes);
                categoryList.setAdapter(sortAdapter);
                categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Highlights the tapped row, puts its name in the sort header, and makes
                        // its value the sortTypeValue sent with the new search.
                        MetaDatInfo.SortTypes itemDto = sortTypes.get(position);
                        sortAdapter.setSelectedIndex(position);
                        sortAdapter.notifyDataSetChanged();
                        sortText.setText(itemDto.getSortTypeName());

                        sortTypeValue = sortTypes.get(position).getSortTypeValue();
                        isRefreshing = true;
                        reloadHotelList();
                        switchTab(0);
                    }
                });
            }
        }

        contentLayout.removeAllViews();
        contentLayout.addView(secondCategoryView);

        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示条件筛选
     */
    private void showTypeFilterPopup() {
        currentTab = 3;

        if (thirdCategoryView == null) {
            thirdCategoryView = LayoutInflater.from(context).inflate(R.layout.gh_thrid_category_popup, null);
            final GridView hotelTypeGrid = (GridView) thirdCategoryView.findViewById(R.id.ginshop_filter_hilton_type_gv);
            final GridView roomTypeGrid = (GridView) thirdCategoryView.findViewById(R.id.ginshop_filter_room_type_gv);
            GridView brandGrid = (GridView) thirdCategoryView.findViewById(R.id.ginshop_filter_brand_gv);

            // The four room-type labels are fixed strings, not metadata. The reset button builds
            // the same list again.
            List<String> roomTypeList = new ArrayList<>();
            roomTypeList.add("单人房");
            roomTypeList.add("大床房");
            roomTypeList.add("双床房");
            roomTypeList.add("三人间");

            // hotelTypes feeds both the hotel-type adapter and the brand adapter. The numbers 11,
            // 12 and 13 are passed to FilterTypeAdapter as given.
            hotelTypeGridAdapter = new FilterTypeAdapter(context, hotelTypes, 11);
            roomTypeGridAdapter = new FilterTypeAdapter(context, roomTypeList, 12);
            brandGridAdapter = new FilterTypeAdapter(context, hotelTypes, 13);

            hotelTypeGrid.setAdapter(hotelTypeGridAdapter);
            roomTypeGrid.setAdapter(roomTypeGridAdapter);

            thirdCategoryView.findViewById(R.id.ginshop_filter_filter_reset_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replacing the adapters with fresh instances drops their selections, and
                    // selectedHotelTypes is emptied. No search runs until the confirm button is
                    // pressed.
                    List<String> roomTypeList = new ArrayList<>();
                    roomTypeList.add("单人房");
                    roomTypeList.add("大床房");
                    roomTypeList.add("双床房");
                    roomTypeList.add("三人间");
                    hotelTypeGridAdapter = new FilterTypeAdapter(context, hotelTypes, 11);
                    roomTypeGridAdapter = new FilterTypeAdapter(context, roomTypeList, 12);
                    brandGridAdapter = new FilterTypeAdapter(context, hotelTypes, 13);

                    selectedHotelTypes.clear();
                    hotelTypeGrid.setAdapter(hotelTypeGridAdapter);
                    roomTypeGrid.setAdapter(roomTypeGridAdapter);
                }
            });

            thirdCategoryView.findViewById(R.id.ginshop_filter_filter_sure_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedHotelTypes is replaced with the hotel-type adapter's picks before
                    // the new first-page search. requestHotelList joins them into the hotel-type
                    // parameter.
                    selectedHotelTypes = hotelTypeGridAdapter.getSelectedTypes();
                    roomTypeGridAdapter.getSelectedPosition();
                    isRefreshing = true;
                    reloadHotelList();
                    switchTab(0);
                }
            });
        }

        contentLayout.removeAllViews();
        contentLayout.addView(thirdCategoryView);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏分类悬挂
     */
    private void hideFilterPopup() {
        // Resetting currentTab to 0 here means the next header tap opens its panel instead of
        // closing it.
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.GONE);
        currentTab = 0;
    }

    /**
     * 刷新分页控件
     *
     * @param contentView
     */
    private void initRefreshLayout(View contentView) {
        hotelListView = (ListView) contentView.findViewById(R.id.cate_filter_listview);

        refreshLayout = (h) contentView.findViewById(R.id.refreshLayout);

        refreshLayout.f(true);
        refreshLayout.g(true);

        // The listener's a method clears isRefreshing and asks for the next page. Its b method
        // sets the flag and reloads from page 1. The response callback reads the flag to choose
        // between adding to the list and replacing it.
        refreshLayout.b(new d() {
            @Override
            public void a(h refreshLayout) {
                isRefreshing = false;
                loadNextPage();
            }

            @Override
            public void b(h refreshLayout) {
                isRefreshing = true;
                reloadHotelList();
            }
        });

        progressLayout = (ProgressLayout) contentView.findViewById(R.id.life_list_progress);

        // The adapter gets the live hotelList and both calendar objects, check-out first and
        // check-in second. Changes made to those same objects later are seen through the shared
        // references without passing them again.
        hotelListAdapter = new HotelListAdapter(context, hotelList, checkOutCalendar, checkInCalendar);
        hotelListView.setAdapter(hotelListAdapter);
    }

    /**
     * 重新加载酒店列表
     */
    private void reloadHotelList() {
        // If rows are already shown and no refresh is pending, the existing rows are simply shown
        // again. Every caller in this activity sets isRefreshing to true first, so from those
        // callers the reset path always runs: page 1, an emptied list, then a new request.
        if (hotelList.size() > 0 && !isRefreshing) {
            showHotelResult();
            return;
        }

        isRefreshing = true;
        pageIndex = 1;
        hotelList.clear();
        requestHotelList(true);
    }

    /**
     * 请求搜索
     */
    private void requestHotelList(boolean reset) {
        String starStr = "";
        // Joins the selected star values with a bar and cuts off the trailing one. Two entries
        // with values a and b give a|b|, which becomes a|b. With nothing selected, -1 is sent.
        if (selectedStarRates != null && selectedStarRates.size() > 0) {
            Iterator<MetaDatInfo.StarRateTypes> starTypeIterator = selectedStarRates.iterator();
            while (starTypeIterator.hasNext()) {
                MetaDatInfo.StarRateTypes starRateTypes = starTypeIterator.next();
                starStr = starStr + starRateTypes.getStarRateTypeValue() + "|";
            }
            starStr = starStr.substring(0, starStr.length() - 1);
        } else {
            starStr = "-1";
        }

        String hotelTypesStr = "";
        // Hotel types are joined the same way. With none selected an empty string is sent instead
        // of -1.
        if (selectedHotelTypes != null && selectedHotelTypes.size() > 0) {
            Iterator<MetaDatInfo.HotelTypes> hotelTypesIterator = selectedHotelTypes.iterator();
            while (hotelTypesIterator.hasNext()) {
                MetaDatInfo.HotelTypes hotelTypes = hotelTypesIterator.next();
                hotelTypesStr = hotelTypesStr + hotelTypes.getHotelTypeValue() + "|";
            }
            hotelTypesStr = hotelTypesStr.substring(0, hotelTypesStr.length() - 1);
        }

        LogUtils.log("LifeGinshopHomeActivity", "mPrices[0] : " + selectedPriceRanges[0].getPriceRangeValue());
        LogUtils.log("LifeGinshopHomeActivity", "mPrices[1] : " + selectedPriceRanges[1].getPriceRangeValue());
        // Arguments are sent in this order: page, sort value, stars, hotel types, price start,
        // price end, an empty string, then the city.
        ShopApi.getInstance().searchHotels(
                context,
                pageIndex,
                sortTypeValue,
                starStr,
                hotelTypesStr,
                selectedPriceRanges[0].getPriceRangeValue(),
                selectedPriceRanges[1].getPriceRangeValue(),
                "",
                cityName,
                new HttpCallback<RspHotelFilterInfo>() {
                    @Override
                    public void onSuccess(int errCode, RspHotelFilterInfo resultObj) {
                        // A null body is handled like a failure: MSG_LOAD_ERROR on a refresh, code
                        // 4 when loading more.
                        if (resultObj == null) {
                            messageHandler.sendEmptyMessage(isRefreshing ? MSG_LOAD_ERROR : 4);
                            return;
                        }

                        if (resultObj.getList() != null && resultObj.getList().size() > 0) {
                            // On a refresh the new page replaces whatever hotelList holds.
                            // Otherwise it is added after the rows already there. Either way the
                            // adapter sees the change through the shared list.
                            if (isRefreshing) {
                                hotelList.clear();
                            }

                            hotelList.addAll(resultObj.getList());
                            messageHandler.sendEmptyMessage(isRefreshing ? MSG_REFRESH : MSG_APPEND);
                        } else {
                            // An empty page sends code 5 on a refresh, meaning nothing was found,
                            // or MSG_LOAD_END when loading more.
                            messageHandler.sendEmptyMessage(isRefreshing ? 5 : MSG_LOAD_END);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int prgErrorCode, RspHotelFilterInfo errorData, String errorMsg) {
                        messageHandler.sendEmptyMessage(isRefreshing ? MSG_LOAD_ERROR : 4);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                showHotelResult();
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == MSG_APPEND) {
                notifyListChanged();
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == MSG_LOAD_ERROR) {
                showLoadError();
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == MSG_LOAD_END) {
                refreshLayout.x();
                refreshLayout.w();
                // The end-of-list toast is only shown when the flag is still false, which is the
                // load-more case.
                if (!isRefreshing) {
                    ToastUtils.show(context, getString(R.string.life_load_end));
                }
            } else if (msg.what == 4) {//加载更多报错
                refreshLayout.x();
                refreshLayout.w();
            } else if (msg.what == 5) {
                refreshLayout.x();
                refreshLayout.w();
                // An empty first page hides the list and shows the error layout with the retry
                // text. The numeric arguments are passed through unchanged.
                hotelListView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                HttpErrorMessages.showErrorLayout(context, progressLayout, getString(R.string.life_retry_load), 3, null, HttpErrorMessages.successCode, 200, null);
            }
            // Cleared after every message, so the next request adds a page unless its caller sets
            // the flag again first.
            isRefreshing = false;
        }
    };

    /**
     * 显示酒店列表。
     */
    private void showHotelResult() {
        showListView();
        // Setting the same adapter again makes the ListView rebuild its rows from the start of
        // hotelList. This runs after a first page replaces the contents.
        hotelListView.setAdapter(hotelListAdapter);
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // The page number is raised before the request is built, so requestHotelList sends the new
        // value.
        pageIndex++;
        requestHotelList(false);
    }

    /**
     * 刷新列表
     */
    private void notifyListChanged() {
        showListView();
        // Used for added pages. The adapter already shares hotelList, so notifying it is enough to
        // show the new rows.
        if (hotelListAdapter != null) {
            hotelListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示列表
     */
    private void showListView() {
        // The counterpart of showLoadError: it brings the list back and hides the progress layout.
        hotelListView.setVisibility(View.VISIBLE);
        progressLayout.showContent();
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载错误
     */
    private void showLoadError() {
        refreshLayout.x();
        refreshLayout.w();
        // Hides the list and shows the error text inside the progress layout in its place.
        hotelListView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.showError(getString(R.string.life_load_err));
        progressLayout.setRetryButtonClickListener(getString(R.string.life_retry_load), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the date picker's request code 1346 with result code 1358 is read. Any
        // other result leaves the dates as they were.
        if (requestCode == 1346 && resultCode == 1358) {
            SimpleMonthAdapter.SelectedDays data2 = (SimpleMonthAdapter.SelectedDays) data.getSerializableExtra("data");
            if (data2 != null) {
                // The picked times go into the calendars that the list adapter also holds, so later
                // searches and the rows send the new dates. The date labels are updated below.
                checkInCalendar.setTimeInMillis(((SimpleMonthAdapter.CalendarDay) data2.getFirst()).getCalendar().getTimeInMillis());
                checkOutCalendar.setTimeInMillis(((SimpleMonthAdapter.CalendarDay) data2.getLast()).getCalendar().getTimeInMillis());
                checkInText.setText("住" + (checkInCalendar.get(Calendar.MONTH) + 1) + "-" + checkInCalendar.get(Calendar.DAY_OF_MONTH));
                checkOutText.setText("离" + (checkOutCalendar.get(Calendar.MONTH) + 1) + "-" + checkOutCalendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }
}
