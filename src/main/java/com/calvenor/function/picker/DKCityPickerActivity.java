/*
 * Shows a city picker with three parts: the city shown by the caller, the last located city, and a
 * searchable list of all cities. initViews fills all three, and its first step is loadCities,
 * which getCities and search rely on. shownCities and the adapter are refilled together, so a
 * clicked position points at the same CityModel in both. Either kind of choice ends in choose,
 * which saves the location type, posts the location and closes the screen. onDestroy clears the
 * city list, and the next opening loads it again.
 */
package com.calvenor.function.picker;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.PrefUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.bean.CityModel;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.city.citypicker.CityListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: every city of area.xml (CityListManager, by pinyin), narrowed by the search field, and the located
 * city. Opened through LifeIntentFactory.cityPickerAction with the shown city in "city". The choice is posted
 * as a DKLocationEbBean and "life_location_type" follows it (2 a chosen city, the fix's own type for the
 * located one), so the home and nearby labels and lists change with it.
 */
public class DKCityPickerActivity extends BaseActivity {

    /**
     * Kept in the same order as the adapter's names, so a list position maps back to its
     * CityModel; showCities is the only method that changes either one.
     */
    private final List<CityModel> shownCities = new ArrayList<CityModel>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_picker_ly;
    }

    @Override
    public String getToolBarTitle() {
        return "选择城市";
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public void initViews(View view) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra may be missing, in which case the label shows the prefix with an empty name.
        String city = getIntent().getStringExtra("city");
        ((TextView) findViewById(R.id.city_picker_current)).setText("当前城市：" + (TextUtils.isEmpty(city) ? "" : city));

        // The located city is the default location saved by the last fix; without one there is nothing to pick.
        final DKLocationEbBean located = WaitPayCache.getInstance().getDefaultLocation(this);
        TextView locatedText = (TextView) findViewById(R.id.city_picker_location);
        if (located == null || TextUtils.isEmpty(located.getCityName())) {
            locatedText.setText("定位城市：未能定位");
        } else {
            locatedText.setText("定位城市：" + located.getCityName());
            locatedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(located);
                }
            });
        }

        // Must run before getCities and search below, which read the list that this call fills.
        CityListManager.getInstance().loadCities(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.city_picker_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Builds a location that carries only the city name, the country and type 2;
                // fields that are not set keep their defaults for the receivers.
                DKLocationEbBean chosen = new DKLocationEbBean();
                chosen.setCityName(shownCities.get(position).getName());
                chosen.setCountry("中国");
                chosen.setType(2);
                choose(chosen);
            }
        });
        // Fills the list with every city before anything has been typed.
        showCities(CityListManager.getInstance().getCities());

        ((EditText) findViewById(R.id.city_picker_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query gives null from search: the whole list again.
                List<CityModel> found = CityListManager.getInstance().search(s.toString().trim());
                showCities(found == null ? CityListManager.getInstance().getCities() : found);
            }
        });
        // Switches the progress layout from loading to the content once the views are filled.
        getProgressLayout().showContent();
    }

    /**
     * Clears both lists first, so a new search replaces the old results instead of adding to them;
     * a null list leaves the view empty.
     */
    private void showCities(List<CityModel> cities) {
        shownCities.clear();
        adapter.clear();
        if (cities != null) {
            for (CityModel model : cities) {
                shownCities.add(model);
                adapter.add(model.getName());
            }
        }
        // Tells the ListView to redraw after the batch of clear and add calls.
        adapter.notifyDataSetChanged();
    }

    private void choose(DKLocationEbBean location) {
        // The type is saved before the event is posted, so the stored type already matches the
        // location by the time the event is sent.
        PrefUtils.getInstance().putInt(this, "life_location_type", location.getType());
        EventBusHelper.getInstance().post(location);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loaded cities when the screen is gone; initViews loads them again on the
        // next opening.
        CityListManager.getInstance().clear();
    }
}
