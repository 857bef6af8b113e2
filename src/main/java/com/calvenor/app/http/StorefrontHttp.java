/*
 * Lazily created singleton that queries the storefront nearby-list endpoint. Each query method
 * puts paging, business type, radius and either coordinates or a region into RequestParams, then
 * signs them through CommonParams.fillSignedParams with command 401 and the method path before
 * handing the request to DKHttpClient at AppConfig.apiHost plus that path. Responses are parsed
 * from JSON into RspListNewBean, and success, failure and finish are forwarded to the caller's
 * callback, which may be null. The two methods differ only in the extra orderRule field.
 */
package com.calvenor.app.http;

import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.dkhttp.DKHttpClient;
import com.dk.frame.dkhttp.DKHttpJsonCallBack;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.http.RequestParams;
import com.dk.frame.json.JsonParser;
import com.dk.frame.utils.PrefUtils;
import com.calvenor.app.cache.AppConfig;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.login.UserSessionManager;

public class StorefrontHttp {
	private static StorefrontHttp instance;

	/**
	 * Double-checked locking: the unsynchronized first check skips the lock once an instance
	 * exists, and the second check inside the lock stops two threads from both creating one.
	 */
	public static StorefrontHttp getInstance() {
		if (null == instance) {
			synchronized (StorefrontHttp.class) {
				if (null == instance) {
					instance = new StorefrontHttp();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取附近商家列表
	 */
	public void getNearList(final Context context, int pageNo, int pageSize,
							int businessType, int businessSubType, String longitude,
							String latitude, String radius, int coordType, String region, HttpCallback<RspListNewBean> callback) {
		// Used both in the URL and as the first part of the signature, so request path and signed
		// path stay identical.
		String methodPath = "/storefront/getNearList";

		// Location type read from preferences; only the value 1 lets coordinates be sent.
		int locType = PrefUtils.getInstance().getInt(context, "life_location_type");

		RequestParams params = new RequestParams();
		params.put("pageNo",pageNo);
		params.put("pageSize", pageSize);
		params.put("businessType",businessType);
		params.put("businessSubType", businessSubType);

		// An empty or null radius is sent as the string "0".
		if (TextUtils.isEmpty(radius)) {
			params.put("radius", "0");
		}else {
			params.put("radius", radius);
		}
		params.put("coordType", coordType);

		// Falls back to a region when either coordinate is missing or the stored location type is
		// not 1, filling in a fixed default region name if none is given; otherwise only longitude
		// and latitude are sent and region is omitted. For example, locType 2 with valid
		// coordinates still sends region, not coordinates.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)||locType != 1) {
			if(TextUtils.isEmpty(region)) {
				region = "深圳";
			}
			params.put("region", TextUtils.isEmpty(region) ? "" : region);
		}else {
			params.put("longitude", longitude);
			params.put("latitude", latitude);
		}


		// Must run after every request field is set, since it adds time, uid and sign to the same
		// params; the request id it returns is not used here.
		CommonParams.fillSignedParams(context, params, 401,
				UserSessionManager.getInstance().getUserInfo(context).getToken(), methodPath);
		DKHttpClient.getInstance().request(context,
				AppConfig.apiHost + methodPath, params,
				new DKHttpJsonCallBack<RspListNewBean>(context) {
					@Override
					public void onSuccess(int status, RspListNewBean response) {
						if (callback != null) {
							callback.onSuccess(status, response);
						}
					}

					@Override
					public void onFailure(int code,int status, RspListNewBean response, String msg) {
						if (callback != null) {
							callback.onFailure(code,status,response, msg);
						}
					}

					@Override
					public void onFinishOff() {
						if (callback != null) {
							callback.onFinish();
						}
					}

					@Override
					protected RspListNewBean parseResponse(String responseString,
														   boolean isDESPack) throws Throwable {
						return JsonParser.getInstance().fromJson(responseString, RspListNewBean.class);
					}
				});
	}

	/**
	 * Same request as getNearList plus an orderRule field, which is put into params as given
	 * without an empty check.
	 */
	public void getNearListByOrder(final Context context, int pageNo, int pageSize,
							int businessType, int businessSubType, String longitude,
							String latitude, String radius, int coordType, String region,String orderRule, HttpCallback<RspListNewBean> callback) {
		String methodPath = "/storefront/getNearList";

		int locType = PrefUtils.getInstance().getInt(context, "life_location_type");

		RequestParams params = new RequestParams();
		params.put("pageNo",pageNo);
		params.put("pageSize", pageSize);
		params.put("businessType",businessType);
		params.put("businessSubType", businessSubType);
		params.put("orderRule", orderRule);

		if (TextUtils.isEmpty(radius)) {
			params.put("radius", "0");
		}else {
			params.put("radius", radius);
		}
		params.put("coordType", coordType);

		// Same coordinate-or-region rule as getNearList: coordinates only when both are present
		// and the location type is 1.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)||locType != 1) {
			if(TextUtils.isEmpty(region)) {
				region = "深圳";
			}
			params.put("region", TextUtils.isEmpty(region) ? "" : region);
		}else {
			params.put("longitude", longitude);
			params.put("latitude", latitude);
		}


		CommonParams.fillSignedParams(context, params, 401,
				UserSessionManager.getInstance().getUserInfo(context).getToken(), methodPath);
		DKHttpClient.getInstance().request(context,
				AppConfig.apiHost + methodPath, params,
				new DKHttpJsonCallBack<RspListNewBean>(context) {
					@Override
					public void onSuccess(int status, RspListNewBean response) {
						if (callback != null) {
							callback.onSuccess(status, response);
						}
					}

					@Override
					public void onFailure(int code,int status, RspListNewBean response, String msg) {
						if (callback != null) {
							callback.onFailure(code,status,response, msg);
						}
					}

					@Override
					public void onFinishOff() {
						if (callback != null) {
							callback.onFinish();
						}
					}

					@Override
					protected RspListNewBean parseResponse(String responseString,
														   boolean isDESPack) throws Throwable {
						return JsonParser.getInstance().fromJson(responseString, RspListNewBean.class);
					}
				});
	}
}
