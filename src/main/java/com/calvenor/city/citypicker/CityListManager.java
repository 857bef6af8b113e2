/*
 * Flattens every province's cities, loaded through com.calvenor.CityDataManager, into one list
 * sorted by the first letter of pinyin, and answers substring searches against that list.
 * loadCities has to run before search or getCities return data, and clear drops the list and asks
 * the data manager to release.
 */
package com.calvenor.city.citypicker;

import android.content.Context;
import android.text.TextUtils;

import com.calvenor.CityDataManager;
import com.calvenor.bean.CityModel;
import com.calvenor.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description :
 *      所有城市列表管理器
 */
public class CityListManager {

    private static CityListManager instance;

    private List<CityModel> cities;

    /**
     * 单例模式
     */
    public static synchronized CityListManager getInstance(){
        if(null == instance){
            instance = new CityListManager();
        }
        return instance;
    }

    /**
     * 加载城市列表，用于查询
     */
    public void loadCities(Context context){
        CityDataManager tCityDataManager = CityDataManager.getInstance();
        List<ProvinceModel> provinces =  tCityDataManager.loadCityData(context);
        if(provinces == null || provinces.size() < 0){
            return;
        }
        cities = new ArrayList<CityModel>();
        for(ProvinceModel tProvinceModel:provinces){
            // Provinces with null or empty city lists add nothing; the list holds the same
            // CityModel objects the province models hold.
            if(tProvinceModel.getCities() != null &&  tProvinceModel.getCities().size() >0){
                cities.addAll(tProvinceModel.getCities());
            }
        }
        // 按首字排序
        Collections.sort(cities,new PinyinComparator());

    }

    /**
     * 释放资源
     */
    public void clear(){
        CityDataManager.getInstance().release();
        cities = null;
    }
    public List<CityModel> getCities() {
        return cities;
    }

    /**
     * 查询匹配查询名的城市信息，可能会返回多个
     */
    public List<CityModel> search(String searchStr){
        // Null means an empty query or no loaded cities; an empty list means nothing matched.
        if(TextUtils.isEmpty(searchStr)){
            return null;
        }
        if(cities == null || cities.size() <= 0){
            return null;
        }
        List<CityModel> result = new ArrayList<CityModel>();
        for(CityModel tCityModel:cities){
            String name = tCityModel.getName();
            String  pinyin = tCityModel.getPinyin();
            // A name match skips the pinyin test, so each city appears at most once;
            // String.contains is case-sensitive, so the query has to match the letter case of the
            // stored pinyin.
            if((!TextUtils.isEmpty(name) &&name.contains(searchStr))){
                result.add(tCityModel);
                continue;
            }
            if(!TextUtils.isEmpty(pinyin) && pinyin.contains(searchStr)){
                result.add(tCityModel);
            }
        }
        return result;
    }

    /**
     * 拼音排序
     */
    private class PinyinComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByPinyin((CityModel)lhs,(CityModel)rhs);
        }

        /**
         * 城市排序，以拼音首字母排序
         */
        public int compareByPinyin(CityModel model1,CityModel model2){
            // Only the first character is compared, so "beijing" and "baoding" compare equal
            // because both start with "b".
            return model1.getPinyin().substring(0, 1).compareTo(
                    model2.getPinyin().substring(0, 1));
        }
        
    }
}
