/*
 * Loads the bundled area.xml asset into a province list through CityXmlHandler, and keeps that
 * list in a lazily created shared instance until release clears it. It also holds a separately set
 * list of cities.
 */
package com.calvenor;

import android.content.Context;
import android.content.res.AssetManager;

import com.dk.frame.utils.LogUtils;
import com.calvenor.bean.CityModel;
import com.calvenor.bean.ProvinceModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CityDataManager {

	public static String areaXmlFile = "area.xml";
	public static String areaDbFile = "area.db";

	private static CityDataManager instance = null;

	private List<ProvinceModel> provinces = null;

	private List<CityModel> cities;

	public List<CityModel> getCities() {
		// A null field yields a fresh empty list on each call, and that list is not stored, so
		// adding to it does not change the held cities.
		return cities == null ? new ArrayList<CityModel>() : cities;
	}

	public void setCities(List<CityModel> cities) {
		if (cities == null) {
			return;
		}
		// Drops only the last element of the caller's own list: 5 entries become 4, and 3 stay 3.
		// That same list object is then held.
		if (cities.size() > 3) {
			cities.remove(cities.size() - 1);
		}
		this.cities = cities;
	}

	public CityDataManager() {
	}

	public static CityDataManager getInstance() {
		if (instance == null) {
			instance = new CityDataManager();
		}

		return instance;
	}

	public List<ProvinceModel> loadCityData(Context ctx) {
		LogUtils.log("dk_citys", "DKCityDatasManager -> openCityDb");
		AssetManager am = ctx.getAssets();
		try {
			InputStream is = am.open(areaXmlFile);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			final CityXmlHandler cityXmlHandler = new CityXmlHandler();
			sp.parse(is, cityXmlHandler);
			is.close();
			// provinces is replaced only on success; on any Throwable it keeps its previous value
			// while null is returned.
			provinces = cityXmlHandler.getProvinces();
			return provinces;
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.log("dk_citys", "DKCityDatasManager -> openCityDb : Throwable info=" + e.toString());
			return null;
		}
	}

	/**
	 * 释放CityDataManager
	 */
	public void release() {
		LogUtils.log("dk_citys", "DKCityDatasManager -> onDestory");
		if (provinces != null) {
			for (ProvinceModel province : provinces) {
				province.clear();
			}
			provinces = null;
		}

	}

}
