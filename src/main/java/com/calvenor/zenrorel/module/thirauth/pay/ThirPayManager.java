/*
 * Starts Alipay and WeChat payments and reports each outcome to a PayCallback through a
 * main-thread Handler. Alipay runs payV2 on a new thread and maps its status string to callbacks,
 * using the callback passed in. WeChat stores its callback in a shared field, sets the WeChat
 * request flag and sends the request. Its result arrives later through onWxPayResult, which clears
 * the flag and notifies the stored callback. Both paths share the singleton's Handler.
 */
package com.calvenor.zenrorel.module.thirauth.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dk.frame.utils.LogUtils;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.calvenor.zenrorel.module.thirauth.ThirAuthManager;
import com.calvenor.zenrorel.module.thirauth.pay.callback.PayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class ThirPayManager {

	private Handler handler;
	private static ThirPayManager instance;
	/**
	 * Set only by payByWx and read by onWxPayResult, so a second WeChat request replaces the first
	 * one's callback and only the latest is notified.
	 */
	private PayCallback callback;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ThirPayManager getInstance() {
		if (instance == null) {
			instance = new ThirPayManager();
		}
		return instance;
	}

	// 微信支付回调
	public void onWxPayResult(final int retcode, final BaseResp baseResp) {
		LogUtils.log(ThirAuthConstants.TAG, "MWThirPayManager -> wxPayRsp : retcode=" + retcode);
		// The flag is cleared before dispatch, whatever the return code.
		ThirAuthManager.getInstance().clearWxReqFlag();
		// -89999 maps to success and -89996 to cancel; any other code, including the -89998 from a
		// failed send, posts onError(-89998, null). The callback field is read when the runnable
		// runs, not when it is posted.
		switch (retcode) {
		case -89999:
			post(new Runnable() {
				
				@Override
				public void run() {
					if (callback != null) {
						callback.onSuccess();
					}
				}
			});
			break;
		case -89996:
			post(new Runnable() {
				
				@Override
				public void run() {
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
			break;
		default:
			post(new Runnable() {
				
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(-89998, null);
					}
				}
			});
			break;
		}
	}

	public void payByAlipay(final Activity activity, final String orderInfo, final PayCallback callback) {
		LogUtils.log(ThirAuthConstants.TAG, "MWThirPayManager -> aliPayReq : orderinfo = " + orderInfo);
		// Null or empty order info fails at once with -89893, and no payment thread is started.
		if (TextUtils.isEmpty(orderInfo)) {
			LogUtils.log(ThirAuthConstants.TAG, "MWThirPayManager -> aliPayReq : RETURN!! (NULL == orderinfo)");
			post(new Runnable() {
				
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(-89893, "NULL == orderinfo");
					}
				}
			});
			return;
		}
		// payV2 blocks until the payment UI finishes, so it runs on a new thread started for each
		// call, and results are posted back to the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				LogUtils.log(ThirAuthConstants.TAG, "MWThirPayManager -> aliPayReq : run");
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderInfo, false);

				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				LogUtils.log(ThirAuthConstants.TAG, "MWThirPayManager -> aliPayReq : resultStatus= " + resultStatus);
				// 9000, 8000 and 6004 all report success; 5000 gives -89892, 6001 cancel, 6002
				// -89890. Any other status, including null, gives -89893, so "4000" becomes
				// onError(-89893, null).
				if (TextUtils.equals(resultStatus, "9000")) {
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess();
							}
						}
					});
				} else if (TextUtils.equals(resultStatus, "8000")) {
					//支付结果确认中
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess();
							}
						}
					});
				} else if (TextUtils.equals(resultStatus, "5000")) {
					//用户重复请求
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onError(-89892, null);
							}
						}
					});
				} else if (TextUtils.equals(resultStatus, "6001")) {
					//取消支付
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onCancel();
							}
						}
					});
				} else if (TextUtils.equals(resultStatus, "6004")) {
					//网络异常，支付结果无法确定
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess();
							}
						}
					});
				} else if (TextUtils.equals(resultStatus, "6002")) {
					// 网络连接出错
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onError(-89890, null);
							}
						}
					});
				} else {
					post(new Runnable() {
						
						@Override
						public void run() {
							if (callback != null) {
								callback.onError(-89893, null);
							}
						}
					});
				}
			}
		};
		new Thread(payRunnable).start();
	}
	
	// 微信支付：结果由 WXPayEntryActivity 交给 onWxPayResult
	public void payByWx(final PayReq req, final PayCallback callback) {
		LogUtils.log(ThirAuthConstants.TAG, "MWThirPayManager -> wxPayReq : prepayId = " + req.prepayId);
		// The field is replaced before the install check, so even a failed attempt becomes the
		// callback that onWxPayResult would notify.
		this.callback = callback;
		IWXAPI wxApi = ThirAuthManager.getInstance().getWxApi();
		// A missing API or missing app fails with -89995 before the request flag is set.
		if (wxApi == null || !wxApi.isWXAppInstalled()) {
			post(new Runnable() {

				@Override
				public void run() {
					if (callback != null) {
						callback.onError(-89995, null);
					}
				}
			});
			return;
		}
		ThirAuthManager.getInstance().setWxReqFlag();
		// When sending fails, the normal result path runs with -89998, which clears the flag just
		// set and posts onError(-89998, null).
		if (!wxApi.sendReq(req)) {
			onWxPayResult(-89998, null);
		}
	}

	/**
	 * The Handler uses the main Looper, so callbacks run on the main thread even when posted from
	 * the Alipay worker thread.
	 */
	private void post(Runnable runnable) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(runnable);
	}
}
