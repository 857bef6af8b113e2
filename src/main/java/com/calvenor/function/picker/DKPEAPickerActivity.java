/*
 * Runs a three-wheel province, city and district chooser whose options and selected ids live in
 * the shared CityDataManager singleton. initViews loads the data for the incoming bean, then
 * onLongPress wires the buttons and wheels and seeds the first province. Changing the province
 * wheel cascades through updateCities into updateAreas, and changing the city wheel runs
 * updateAreas. Each lower level is rebuilt and reset to its first entry before the manager is
 * asked for the next level's names. Confirming posts a new LifeEbPEAPickerBean that combines the
 * wheel names kept here with the ids held by the manager.
 */
package com.calvenor.function.picker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.city.area.CityDataManager;
import com.calvenor.function.mine.bean.LifeEbPEAPickerBean;
import com.calvenor.views.OnWheelChangedListener;
import com.calvenor.views.OnWheelScrollListener;
import com.calvenor.views.WheelView;
import com.calvenor.wheel.WheelTextAdapter;

import java.util.ArrayList;

/**
 * 选择省市县
 */

public class DKPEAPickerActivity extends BaseActivity {

    /**
     * Set to this activity in initViews and used to build adapters and read resources.
     */
    private Context context;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    private WheelTextAdapter provinceAdapter;
    private WheelTextAdapter cityAdapter;
    private WheelTextAdapter areaAdapter;

    /**
     * Display names of the current choices; each is null when its level had no entries, and these
     * fields, not the manager, supply the names in the posted result.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedArea;

    private LifeEbPEAPickerBean bean;

    /**
     * Row count shown by each of the three wheels.
     */
    private final int visibleItems = 5;
    /**
     * Rebuilt from the manager's arrays on every update, with null or empty entries turned into
     * empty strings.
     */
    private ArrayList<String> areaNames = null;
    private ArrayList<String> cityNames = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pca;
    }

    @Override
    public void initViews(View view) {
        context = this;
        //获取传入的Object
        Intent intent = getIntent();
        // The bean must be present, since its id code is read two lines below and its event type
        // is sent back when the user confirms.
        bean = (LifeEbPEAPickerBean) intent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // Falls back to 1 when the caller sends no type.
        int isLocal = intent.getIntExtra("ACT_INT_TYPE", 1);
        // Data is loaded before onLongPress, which reads province names from the manager straight
        // away.
        CityDataManager.getInstance().loadAreas(this, bean.getIdCode(), isLocal);

        // Wires the buttons and wheels and seeds the first selection.
        onLongPress();
    }

    private void onLongPress() {
        // Cancel closes without posting anything.
        findViewById(R.id.dk_pca_picker_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.dk_pca_picker_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are read from the manager at confirm time, so they reflect the last select
                // calls made by the wheel listeners or the update methods.
                String eroProvince = CityDataManager.getInstance().getSelectedProvinceId();
                String eroCity = CityDataManager.getInstance().getSelectedCityId();
                String eroDistrict = CityDataManager.getInstance().getSelectedDistrictId();
                String endStr = CityDataManager.getInstance().getLastDistrictId();
                // The names can be null here when the chosen province had no cities or the city
                // had no districts; the event type is copied from the incoming bean.
                EventBusHelper.getInstance().post(new LifeEbPEAPickerBean(bean.getEventType(), selectedProvince, selectedCity, selectedArea, eroProvince, eroCity, eroDistrict, endStr));
                finish();
            }
        });

        provinceWheel = (WheelView) findViewById(R.id.dk_pca_picker_p);
        provinceWheel.setVisibleItems(visibleItems);
        // Scroll-finish only refreshes the name and highlight; the cascade to the city wheel
        // happens in the change listener below.
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                //滚动结束监听
                selectedProvince = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedProvince, provinceAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        // Fires on each position change, so the city and district wheels are rebuilt and reset to
        // their first entries every time the province moves.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //新值改变监听
                selectedProvince = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedProvince, provinceAdapter);
                updateCities();
            }
        });

        cityWheel = (WheelView) findViewById(R.id.dk_pca_picker_c);
        cityWheel.setVisibleItems(visibleItems);
        cityWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                selectedCity = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedCity, cityAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        // Moving the city rebuilds only the district wheel; the province recorded in the manager
        // is left as is.
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedCity = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedCity, cityAdapter);
                updateAreas();
            }
        });

        areaWheel = (WheelView) findViewById(R.id.dk_pca_picker_a);
        areaWheel.setVisibleItems(visibleItems);
        areaWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                selectedArea = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedArea, areaAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
        // With no lower level to rebuild, this listener records the district in the manager
        // directly from the current province and city positions plus the new district position.
        areaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int province_index = provinceWheel.getCurrentItem();
                int city_index = cityWheel.getCurrentItem();
                CityDataManager.getInstance().setDistrictIndex(newValue);
                CityDataManager.getInstance().selectDistrict(province_index, city_index, newValue);
                CityDataManager.getInstance().selectDistrictId(province_index, city_index, newValue);

                selectedArea = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(selectedArea, areaAdapter);

            }
        });

        // Province names are fetched once; only the city and district wheels are rebuilt later.
        provinceAdapter = new WheelTextAdapter(context, CityDataManager.getInstance().getProvinceNames(), 0);
        provinceWheel.setViewAdapter(provinceAdapter);
        selectedProvince = (String) provinceAdapter.getItemText(0);
        // Puts the manager on index 0 at every level before the cascade, matching the first
        // province the wheel starts on.
        unregisterActive();
        // When the province has cities, updateCities already calls updateAreas; updateAreas then
        // runs once more from the current wheel positions.
        updateCities();
        updateAreas();
    }

    private void unregisterActive() {
        // 重置
        CityDataManager.getInstance().setProvinceIndex(0);
        CityDataManager.getInstance().selectProvince(0);
        CityDataManager.getInstance().selectProvinceId(0);
        CityDataManager.getInstance().setCityIndex(0);
        CityDataManager.getInstance().selectCityId(0, 0);
        CityDataManager.getInstance().selectCityId(0, 0);
        CityDataManager.getInstance().setDistrictIndex(0);
        CityDataManager.getInstance().selectDistrict(0, 0, 0);
        CityDataManager.getInstance().selectDistrictId(0, 0, 0);
    }

    /**
     * getDistrictNames takes no index, so the city is recorded in the manager first. The wheel
     * then either shows that city's districts with the first one selected or, when there are none,
     * is cleared and the district is marked unset with index -1 and a null name and id.
     */
    private void updateAreas() {
        int pCurrent = provinceWheel.getCurrentItem();
        int cCurrent = cityWheel.getCurrentItem();
        CityDataManager.getInstance().setCityIndex(cCurrent);
        CityDataManager.getInstance().selectCity(pCurrent, cCurrent);
        CityDataManager.getInstance().selectCityId(pCurrent, cCurrent);
        String[] areas = CityDataManager.getInstance().getDistrictNames();

        // For a city with districts A and B, the wheel shows A and B at position 0 and
        // selectedArea becomes A; a null or zero-length array takes the else branch.
        if (areas != null && areas.length > 0) {
            areaNames = null;
            areaNames = toList(areas);
            areaAdapter = new WheelTextAdapter(context, areaNames, 0);
            areaWheel.setViewAdapter(areaAdapter);
            areaWheel.setCurrentItem(0);
            selectedArea = (String) areaAdapter.getItemText(0);
            CityDataManager.getInstance().setDistrictIndex(0);
            CityDataManager.getInstance().selectDistrict(pCurrent, cCurrent, 0);
            CityDataManager.getInstance().selectDistrictId(pCurrent, cCurrent, 0);
        } else {
            CityDataManager.getInstance().setDistrictIndex(-1);
            CityDataManager.getInstance().setSelectedDistrict(null);
            CityDataManager.getInstance().setSelectedDistrictId(null);
            selectedArea = null;
            areaWheel.setViewAdapter(null);
        }
    }

    /**
     * Same pattern one level up: records the province, rebuilds the city wheel at position 0 and
     * cascades to updateAreas; with no cities, both the city and district levels are cleared and
     * both wheels lose their adapters.
     */
    private void updateCities() {
        int p_current = provinceWheel.getCurrentItem();
        CityDataManager.getInstance().setProvinceIndex(p_current);
        CityDataManager.getInstance().selectProvince(p_current);
        CityDataManager.getInstance().selectProvinceId(p_current);
        String[] cities = CityDataManager.getInstance().getCityNames();
        if (cities != null && cities.length > 0) {
            cityNames = null;
            cityNames = toList(cities);
            cityAdapter = new WheelTextAdapter(context, cityNames, 0);
            cityWheel.setViewAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
            selectedCity = (String) cityAdapter.getItemText(0);
            updateAreas();
        } else {
            // Both lower levels are reset here because no updateAreas call follows in this branch.
            CityDataManager.getInstance().setCityIndex(-1);
            CityDataManager.getInstance().setSelectedCity(null);
            CityDataManager.getInstance().setSelectedCityId(null);
            CityDataManager.getInstance().setDistrictIndex(-1);
            CityDataManager.getInstance().setSelectedDistrict(null);
            CityDataManager.getInstance().setSelectedDistrictId(null);
            selectedCity = null;
            selectedArea = null;
            cityWheel.setViewAdapter(null);
            areaWheel.setViewAdapter(null);
        }
    }

    /**
     * Copies the array in order into a new list; TextUtils.isEmpty is true for null as well as "",
     * so null entries become "" and the wheel never holds null.
     */
    private ArrayList<String> toList(String[] strs) {
        ArrayList<String> al = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            al.add(TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
        }
        return al;
    }

    /**
     * Restyles the adapter's item views: every view whose text equals selectedText gets the large
     * size and selected colour, all others the small size and normal colour, so duplicate names
     * are all highlighted. selectedText must be non-null because equals is called on it.
     */
    public void highlightSelected(String selectedText, WheelTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (selectedText.equals(textvew.getText().toString())) {
                // getDimension already returns pixels, so the PX unit keeps the size from being
                // scaled a second time.
                textvew.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wheelview_text_max_size));
                textvew.setTextColor(getResources().getColor(R.color.dk_ymd_txt_sel_col));
            } else {
                textvew.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wheelview_text_min_size));
                textvew.setTextColor(getResources().getColor(R.color.dk_ymd_txt_normal_col));
            }
        }
    }

    /**
     * Only defers to the base class; the manager's selection is not reset here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * These three overrides answer false to the base class's swipe-back, title-bar and status-bar
     * tint queries.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }
}
