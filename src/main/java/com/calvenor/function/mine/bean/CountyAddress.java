/*
 * Holds a province, city and county, each as a name plus an int id, and joins whichever names are
 * non-empty into one display string.
 */
package com.calvenor.function.mine.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CountyAddress implements Serializable {

	public String provice; // provice
	
	public int proviceId;
	
	public String cityName; // city

	public int cityId;

	public String countyName;

	public int countyId;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(provice)) {
			sb.append(provice);
		}
		if (!TextUtils.isEmpty(cityName)) {
			// The two-space separator is added only after earlier text, so a null province gives
			// "city  county" with no leading spaces.
			if (sb.length() > 0) {
				sb.append("  ");
			}
			sb.append(cityName);
		}
		if (!TextUtils.isEmpty(countyName)) {
			if (sb.length() > 0) {
				sb.append("  ");
			}
			sb.append(countyName);
		}
		return sb.toString();
	}

}
