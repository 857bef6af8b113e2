/*
 * Shows a searchable list of countries loaded from a local SQLite area database. initViews styles
 * the toolbar and then calls onLongPress, which reads every country row through a DAO session,
 * closes the database, keeps the rows with a non-empty English name in allCountries and binds them
 * to CountryListAdapter. A TextWatcher on the search box then builds a filtered list from
 * allCountries after each edit and swaps it into the adapter.
 */
package com.calvenor.function.login.activity;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dk.frame.FrameConstants;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.db.AreaCountryDaoMaster;
import com.calvenor.db.Country;
import com.calvenor.function.login.CountryListAdapter;
import com.calvenor.utils.AreaDatabaseHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GeoCountryListActivity extends BaseActivity {
    /**
     * Full filtered country list, built once in onLongPress. Searches always filter from this
     * list, never from the adapter's current rows, so deleting characters widens the results
     * again.
     */
    List<Country> allCountries;
    private LinearLayoutManager layoutManager;
    private CountryListAdapter adapter;
    XRecyclerView recyclerView;
    EditText searchEdit;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_geo_country_list;
    }

    @Override
    public void initViews(View view) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        onLongPress();
    }


    private void onLongPress() {
        recyclerView = findViewById(R.id.v_rclv);
        searchEdit = findViewById(R.id.ed_search);
        layoutManager = new LinearLayoutManager(this);
        AreaDatabaseHelper mAreaDatabaseHelper = new AreaDatabaseHelper();
        SQLiteDatabase db = mAreaDatabaseHelper.openDatabase(this);
        // The helper's own file and resource names are hidden (empty) and give no database; the area.db that
        // BootActivity copies from the assets to FrameConstants.CITY_DB_PATH holds the same AREA_COUNTRY table.
        if (db == null) {
            db = SQLiteDatabase.openDatabase(FrameConstants.CITY_DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        }
        AreaCountryDaoMaster mAreaCountryDaoMaster = new AreaCountryDaoMaster(db);
        List<Country> countries = mAreaCountryDaoMaster.newSession().getAreaCountryDao().loadAll();
        // The database is closed as soon as loadAll returns; everything after this works only on
        // the returned list.
        db.close();

        allCountries = new ArrayList<>();

        // The extra key "Actitity" must match the sender's spelling exactly; when the extra is
        // absent, className is null and the else branch keeps every named country.
        String className = getIntent().getStringExtra("Actitity");

        // Opened from the basic info form: Hong Kong, Macau and Taiwan are left out
        if (className != null && className.equals("BasicInfoCompleteDataActivity")) {
            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);
                // Rows with an empty English name are dropped in both branches; getEnglishName()
                // is called on every row, so each must return non-null.
                if (!country.getEnglishName().equals("") &&!country.getEnglishName().equals("China-Hongkong") && !country.getEnglishName().equals("China-Macau") && !country.getEnglishName().equals("China-Taiwan")) {
                    allCountries.add(country);
                }
            }
        }else {
            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);
                if (!country.getEnglishName().equals("")) {
                    allCountries.add(country);
                }
            }
        }

        // The adapter starts with allCountries itself; later searches hand it new lists through
        // setData.
        adapter = new CountryListAdapter(allCountries, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);// 开启分页控件

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (allCountries != null) {
                    List<Country> countriesList = new ArrayList<>();
                    for(int i = 0; i < allCountries.size();i++) {

                        // Case-sensitive substring match on the "zh" name or the code. An empty
                        // search text matches every entry, because contains("") is true, so
                        // clearing the box restores the full list; typing "86" keeps only
                        // countries whose name or code contains 86.
                        if (allCountries.get(i).getName("zh").contains(s) || allCountries.get(i).getCode().contains(s)) {
                            countriesList.add(allCountries.get(i));
                        }
                    }
                    adapter.setData(countriesList);
                    // notifyDataSetChanged rebinds all rows, since the new list may differ from
                    // the old one at any position.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

}
