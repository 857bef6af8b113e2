/*
 * Reads a three-level region hierarchy of provinces, their cities and each city's areas from a
 * read-only SQLite file into model objects. getInstance must be called first: it creates the
 * shared instance and opens the database, and each loader returns null while that database is not
 * open. loadProvinces drives the others, looking up cities by a province's code and areas by a
 * city's code, so one call issues one query per province and one per city.
 */
package com.calvenor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dk.frame.FrameConfig;
import com.calvenor.bean.BusinessModel;
import com.calvenor.bean.CityModel;
import com.calvenor.bean.District;
import com.calvenor.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区的数据库工具类
 */
public class RegionDb {

    private static RegionDb instance;
    /**
     * Static and shared by all callers; it stays null while opening fails, and getInstance tries
     * again on each call.
     */
    private static SQLiteDatabase database;
    /**
     * Reused by every loadProvinces call: it is cleared and refilled, so a list returned earlier
     * changes when provinces are loaded again.
     */
    private List<ProvinceModel> provinces = new ArrayList<>();
    private List<BusinessModel> businessModels = new ArrayList<>();

    private List<CityModel> cities = new ArrayList<>();
    private List<District> areas = new ArrayList<>();

    /**
     * 获取当前类的实例
     */
    public static RegionDb getInstance() {
        if (instance == null) {
            instance = new RegionDb();
        }
        if (database == null) {
            try {
                // An open failure is swallowed, leaving database null so every loader returns
                // null.
                database = SQLiteDatabase.openDatabase(FrameConfig.AREA_DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {

            }
        }
        return instance;
    }


    /**
     * 获得一级地址
     */
    public List<ProvinceModel> loadProvinces() {
        if (database == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // A query failure leaves cursor null, which yields an empty province list rather than
            // null.
            cursor = database.rawQuery("select * from common_qunar_province where country='中国'", new String[]{});
        }catch (Exception e){

        }

        provinces.clear();

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ProvinceModel province = new ProvinceModel();

                province.setId(cursor.getString(cursor.getColumnIndex("id")));
                province.setName(cursor.getString(cursor.getColumnIndex("province_name")));
                // The province code is kept in the pinyin field and then used as the key for that
                // province's cities.
                province.setPinyin(cursor.getString(cursor.getColumnIndex("province_code")));
                List<CityModel> cityList = loadCities(province.getPinyin());

                if (cityList != null) {
                    for (CityModel city : cityList
                            ) {
                        // loadAreas returns null for a city with no area rows, so a city's
                        // districts can be null.
                        city.setDistricts(loadAreas(city.getPinyin()));
                    }
                    province.setCities(cityList);
                }
                provinces.add(province);
            }
        }
        if (cursor != null) {
            // Closed on both the empty and the filled path.
            cursor.close();
        }
        return provinces;
    }

    /**
     * 获取二级地址信息
     */
    public List<CityModel> loadCities(String pinyin) {
        if (database == null) {
            return null;
        }

        Cursor cursor = database.rawQuery("select * from common_qunar_city where province_code=?", new String[]{pinyin});
        // No matching rows gives null rather than an empty list; loadProvinces checks for it
        // before attaching cities.
        if (cursor.getCount() > 0) {
            List<CityModel> citiesList = new ArrayList<>();
            while (cursor.moveToNext()) {
                CityModel city = new CityModel();
                city.setId(cursor.getString(cursor.getColumnIndex("id")));
                city.setName(cursor.getString(cursor.getColumnIndex("city_name")));
                city.setPinyin(cursor.getString(cursor.getColumnIndex("city_code")));
                citiesList.add(city);
            }
            cursor.close();
            return citiesList;
        }
        cursor.close();
        return null;
    }


    /**
     * 获取三级区域
     */
    public List<District> loadAreas(String pinyin) {
        if (database == null) {
            return null;
        }
        Cursor cursor = database.rawQuery("select * from common_qunar_area where city_code=?", new String[]{pinyin});
        if (cursor.getCount() > 0) {
            List<District> areaList = new ArrayList<>();
            while (cursor.moveToNext()) {
                District area = new District();
                area.setId(cursor.getString(cursor.getColumnIndex("id")));
                area.setName(cursor.getString(cursor.getColumnIndex("area_name")));
                area.setPinyin(cursor.getString(cursor.getColumnIndex("area_code")));
                areaList.add(area);
            }
            cursor.close();
            return areaList;
        }
        cursor.close();
        return null;
    }

}
