/*
 * Keeps the province list for a three-level region picker together with what is currently selected
 * in it. loadAreas fills provinces, builds province, city and district name lists plus a
 * per-district business map, and sets the starting selection from a saved id. The select methods
 * then move the selection by index, and the name getters look up their arrays by the currently
 * selected names. All of this lives in one shared instance, so every caller sees the same
 * selection, and loadAreas has to run before the select methods and name getters.
 */
package com.calvenor.city.area;

import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.utils.LogUtils;
import com.calvenor.bean.BusinessModel;
import com.calvenor.bean.CityModel;
import com.calvenor.bean.District;
import com.calvenor.bean.ProvinceModel;
import com.calvenor.db.RegionDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :
 *      城市数据管理类
 */
public class CityDataManager {

    private static CityDataManager instance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static CityDataManager getInstance(){
        if(null == instance){
            instance = new CityDataManager();
        }
        return instance;
    }

    private List<ProvinceModel> provinces;

    /**
     * Filled by preloadProvinces on a background thread; stays null until that thread finishes.
     */
    private List<ProvinceModel> cachedProvinces;
    private ArrayList<String> provinceNames = null;
    /**
     * Keyed by province name; each value holds that province's city names in list order.
     */
    private Map<String, String[]> cityNames = null;
    /**
     * Keyed by city name; each value holds that city's district names in list order.
     */
    private Map<String, String[]> districtNames = null;
    /**
     * Keyed by district name; only districts with at least one business get an entry.
     */
    private Map<String, List<BusinessModel>> businesses = null;


    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedDistrict = "";
    // 当前省的ID
    private String selectedProvinceId = "";
    // 当前市的Id
    private String selectedCityId = "";
    // 当前区的Id
    private String selectedDistrictId = "";
    // 最后选中区的Id
    private String lastDistrictId = "";
    /**
     * Positions of the current selection in the province, city and district lists; loadAreas and
     * the index setters write them.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;

    //预加载省份
    public void preloadProvinces(){
        // The database read runs off the calling thread and nothing signals when it is done, so
        // loadAreas may still find cachedProvinces null and read the database itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cachedProvinces = RegionDb.getInstance().loadProvinces();
            }
        }).start();
    }
    /**加载数据**/
    public void loadAreas(Context context,String lastSelectedId,int mType){

        // mType 2 takes the preloaded list, or reads the database now when nothing has preloaded it
        // (the hotel home that calls preloadProvinces is not part of the app).
        if(mType == 2){
            provinces = cachedProvinces != null ? cachedProvinces : RegionDb.getInstance().loadProvinces();
        }else{
            //1、加载城市信息
            provinces = com.calvenor.CityDataManager.getInstance().loadCityData(context);
        }

        LogUtils.log("DKPeaManager","开始查询数据库");

        // With no provinces, the name lists and maps are left as they were, which is null before
        // the first successful load.
        if ((provinces == null) || provinces.isEmpty()) {
            LogUtils.log("DKPeaManager", "查询数据库获取的数据为空");
            return;
        }
        // 默认值
        if (TextUtils.isEmpty(lastSelectedId)) {
            provinceIndex = 0;
            cityIndex = 0;
            districtIndex = 0;
            selectedProvince = provinces.get(0).getName();
            selectedProvinceId = provinces.get(0).getId();
            List<CityModel> cities = provinces.get(0).getCities();
            if ((cities != null) && !cities.isEmpty()) {
                selectedCity = cities.get(0).getName();
                selectedCityId = cities.get(0).getId();
                List<District> districts = cities.get(0).getDistricts();
                if ((districts != null) && !districts.isEmpty()) {
                    selectedDistrict = districts.get(0).getName();
                    selectedDistrictId = districts.get(0).getId();
                }
            }
        }

        // New collections on every load, so names from an earlier load never mix with the new
        // ones.
        provinceNames = new ArrayList<String>();
        cityNames = new HashMap<String, String[]>();
        districtNames = new HashMap<String, String[]>();
        businesses = new HashMap<String, List<BusinessModel>>();
        //2、构建名称列表，并定位上次选中的地区
        for (int i = 0; i < provinces.size(); ++i) {
            ProvinceModel province = provinces.get(i);
            provinceNames.add(province.getName());

            // The saved id is compared at all three levels in one walk; a match sets the indices
            // and names for its level and clears the deeper ones, and a later, deeper match
            // overwrites them. Example: an id equal to the second district of the first city of
            // the first province ends with indices 0, 0, 1 and lastDistrictId set to that id. If
            // nothing matches, the selection fields keep their values from before the call.
            if (!TextUtils.isEmpty(lastSelectedId)
                    && province.getId().equals(lastSelectedId)) {
                provinceIndex = i;
                cityIndex = 0;
                districtIndex = 0;
                selectedProvince = province.getName();
                selectedCity = "";
                selectedDistrict = "";
                selectedProvinceId = province.getId();
                selectedCityId = "";
                selectedDistrictId = "";
                lastDistrictId = "";
            }

            List<CityModel> cities = province.getCities();

            // A province without cities gets no entry in cityNames, so getCityNames returns null
            // while it is selected.
            if ((cities == null) || cities.isEmpty()) {
                continue;
            }

            String[] cityNamesArr = new String[cities.size()];
            for (int j = 0; j < cities.size(); ++j) {
                CityModel city = cities.get(j);

                if (!TextUtils.isEmpty(lastSelectedId)
                        && city.getId().equals(lastSelectedId)) {
                    provinceIndex = i;
                    cityIndex = j;
                    districtIndex = 0;
                    selectedProvince = province.getName();
                    selectedCity = city.getName();
                    selectedDistrict = "";
                    selectedProvinceId = province.getId();
                    selectedCityId = city.getId();
                    selectedDistrictId = "";
                    lastDistrictId = "";
                }

                cityNamesArr[j] = city.getName();

                List<District> districts = city.getDistricts();

                // A city without districts gets no entry in districtNames, so getDistrictNames
                // returns null for it.
                if ((districts == null) || districts.isEmpty()) {
                    continue;
                }

                String[] districtNamesArr = new String[districts.size()];

                for (int k = 0; k < districts.size(); ++k) {
                    District d = districts.get(k);

                    if (!TextUtils.isEmpty(lastSelectedId)
                            && d.getId().equals(lastSelectedId)) {
                        provinceIndex = i;
                        cityIndex = j;
                        districtIndex = k;
                        selectedProvince = province.getName();
                        selectedCity = city.getName();
                        selectedDistrict = d.getName();
                        selectedProvinceId = province.getId();
                        selectedCityId = city.getId();
                        selectedDistrictId = d.getId();
                        lastDistrictId = d.getId();
                    }

                    districtNamesArr[k] = districts.get(k).getName();
                    List<BusinessModel> business = districts.get(k).getBusinesses();

                    if ((business != null) && !business.isEmpty()) {
                        // Null or empty business lists are not stored, so getBusinesses returns
                        // an empty list for those districts.
                        businesses.put(districts.get(k).getName(), business);
                    }
                }

                // Keys are names, so a later city with the same name in another province replaces
                // the earlier one's district array; the business map keyed by district name
                // behaves the same way.
                districtNames.put(city.getName(), districtNamesArr);
            }

            cityNames.put(province.getName(), cityNamesArr);
        }
    }

    /**
     * Sets only the province name; the id needs selectProvinceId with the same index, and
     * provinceIndex is not touched.
     */
    public void selectProvince(int index){
        selectedProvince = provinceNames.get(index);
    }
    public void selectProvinceId(int index){
        selectedProvinceId = provinces.get(index).getId();
    }

    /**
     * The name is nulled first, so a province without cities leaves selectedCity null and
     * getDistrictNames then finds no entry. cityIndex has to lie inside that province's city list.
     */
    public void selectCity(int provinceIndex,int cityIndex){
        selectedCity = null;
        ProvinceModel tProvinceModel = provinces.get(provinceIndex);
        if(tProvinceModel != null && tProvinceModel.getCities() != null && tProvinceModel.getCities().size() >0){
           CityModel tCityModel =  tProvinceModel.getCities().get(cityIndex);
            if(tCityModel == null) return;
            selectedCity = tCityModel.getName();
        }else{
            return;
        }
    }
    public void selectCityId(int provinceIndex,int cityIndex){
        selectedCityId = null;
        ProvinceModel tProvinceModel = provinces.get(provinceIndex);
        if(tProvinceModel != null && tProvinceModel.getCities() != null && tProvinceModel.getCities().size() >0){
            CityModel tCityModel =  tProvinceModel.getCities().get(cityIndex);
            if(tCityModel == null) return;
            selectedCityId = tCityModel.getId();
        }else{
            return;
        }
    }
    /**
     * Works like selectCity one level deeper: the name stays null when the city has no districts,
     * and getBusinesses then returns an empty list.
     */
    public void selectDistrict(int provinceIndex,int cityIndex,int districtIndex){
        selectedDistrict = null;
        ProvinceModel tProvinceModel = provinces.get(provinceIndex);
        if(tProvinceModel != null && tProvinceModel.getCities() != null && tProvinceModel.getCities().size() >0){
            CityModel tCityModel =  tProvinceModel.getCities().get(cityIndex);
            if(tCityModel != null &&tCityModel.getDistricts() != null && tCityModel.getDistricts().size() >0 ){
                District tDistrict = tCityModel.getDistricts().get(districtIndex);
                selectedDistrict = tDistrict.getName();
            }else{
                return;
            }
        }else{
            return;
        }
    }
    /**
     * Besides the id, records the district as lastDistrictId; no other select method writes that
     * field.
     */
    public void selectDistrictId(int provinceIndex,int cityIndex,int districtIndex){
        selectedDistrictId = null;
        ProvinceModel tProvinceModel = provinces.get(provinceIndex);
        if(tProvinceModel != null && tProvinceModel.getCities() != null && tProvinceModel.getCities().size() >0){
            CityModel tCityModel =  tProvinceModel.getCities().get(cityIndex);
            if(tCityModel != null &&tCityModel.getDistricts() != null && tCityModel.getDistricts().size() >0 ){
                District tDistrict = tCityModel.getDistricts().get(districtIndex);
                selectedDistrictId = tDistrict.getId();
                lastDistrictId = tDistrict.getId();
            }else{
                return;
            }
        }else{
            return;
        }
    }

    /**
     * Looks up by the selected names, so a select method must run first. Returns null for a name
     * with no entry (getBusinesses: an empty list).
     */
    public String[] getCityNames() {
        return cityNames.get(selectedProvince);
    }

    public String[] getDistrictNames() {
        return districtNames.get(selectedCity);
    }

    public List<BusinessModel> getBusinesses(){
        // A new empty list comes back when the district has no entry, so callers never get null
        // here; a stored list is the same object the District model holds.
        return businesses.containsKey(selectedDistrict) ? businesses.get(selectedDistrict) : new ArrayList<BusinessModel>();
    }
    /**
     * Returns the stored list itself; it is null until loadAreas builds it.
     */
    public ArrayList<String> getProvinceNames() {
        return provinceNames;
    }

    /**
     * Each setter changes one field only; a name and its id are not kept in step, so a caller
     * setting a name sets the matching id separately.
     */
    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }
    public void setSelectedDistrict(String selectedDistrict) {
        this.selectedDistrict = selectedDistrict;
    }

    /**
     * The index is stored as given, with no range check against the lists.
     */
    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public void setDistrictIndex(int districtIndex) {
        this.districtIndex = districtIndex;
    }

    public String getSelectedProvinceId() {
        return selectedProvinceId;
    }

    public String getSelectedCityId() {
        return selectedCityId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public String getSelectedDistrictId() {
        return selectedDistrictId;
    }

    public void setSelectedDistrictId(String selectedDistrictId) {
        this.selectedDistrictId = selectedDistrictId;
    }

    /**
     * Set when loadAreas matches a district or selectDistrictId picks one; a province or city
     * match in loadAreas resets it to empty.
     */
    public String getLastDistrictId() {
        return lastDistrictId;
    }
}
