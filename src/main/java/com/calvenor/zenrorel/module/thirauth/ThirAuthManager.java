/*
 * Keeps one process-wide set of SDK handles for QQ, WeChat and Weibo, plus two boolean flags that
 * other code sets, clears and reads. getInstance creates the object on first use. init then builds
 * each handle only when its ThirAuthConstants switch is on, and the getters return whatever init
 * left. wxApiHost starts as the public WeChat API host and can be replaced only on init's WeChat
 * branch.
 */
package com.calvenor.zenrorel.module.thirauth;

import android.content.Context;

import com.dk.frame.utils.LogUtils;
import com.sina.weibo.sdk.auth.a;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.c;

public class ThirAuthManager {
	private static ThirAuthManager instance = null;
	/*Tencent.WeiXin*/
	private IWXAPI wxApi;
	private IWXAPI wxTimelineApi;
	private boolean wxReqFlag = false;
	private boolean wxShareinFlag;
	/*WeChat OAuth host (ThirdLoginManager's access_token and userinfo calls)*/
	private String wxApiHost = "https://api.weixin.qq.com";
	/*Tencent.QQ*/
	private c qqApi;
	/*Sina.weibo*/
	private a weiboApi;
	
	public static ThirAuthManager getInstance(){
		if (instance == null) {
			instance = new ThirAuthManager();
		}
		return instance;
	}
	
	/**
	 * All getters return null until init() runs, and stay null when the matching ThirAuthConstants flag is
	 * false.
	 */
	public IWXAPI getWxApi() {
		return wxApi;
	}
	
	public IWXAPI getWxTimelineApi() {
		return wxTimelineApi;
	}
	
	public c getQqApi() {
		return qqApi;
	}
	
	/**
	 * Each call rebuilds the enabled handles and overwrites earlier ones; handles whose switch is
	 * off are left as they were.
	 */
	public void init(Context context){
		LogUtils.debug(ThirAuthConstants.TAG, "MWThirAuthManager -> init ");
		
		if (ThirAuthConstants.QQ_ENABLED) {
			// The QQ handle receives the application context, while the WeChat and Weibo handles
			// receive the context as passed.
			qqApi = c.a("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		
		if (ThirAuthConstants.WX_ENABLED) {
			// A run or a test points the WeChat OAuth calls at another host with -Dcalvenor.wx.api.host=http://host:port
			wxApiHost = System.getProperty("calvenor.wx.api.host", wxApiHost);
			wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		}
		
		if (ThirAuthConstants.WX_TIMELINE_ENABLED) {
			// Uses the same app id as wxApi but the two-argument factory call, without the true
			// flag passed above.
			wxTimelineApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		}
		
		if (ThirAuthConstants.SSO_ENABLED) {
			
		}
		
		/*Sina.weibo*/
		if (ThirAuthConstants.WEIBO_ENABLED) {
			weiboApi = new a(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write;");
		}
		
	}
	
	/**
	 * Returns the default host unless init ran with WX_ENABLED and the system property was set.
	 */
	public String getWxApiHost() {
		return wxApiHost;
	}
	
	public a getWeiboApi() {
		return weiboApi;
	}
	
	public void setWxReqFlag() {
		LogUtils.debug(ThirAuthConstants.TAG, "MWThirAuthManager -> setWxReqFlag ");
		wxReqFlag = true;
	}
	
	public void clearWxReqFlag() {
		LogUtils.debug(ThirAuthConstants.TAG, "MWThirAuthManager -> clearWxReqFlag ");
		wxReqFlag = false;
	}
	
	/**
	 * wxShareinFlag starts false and changes only through the set and clear methods below.
	 */
	public boolean isWxShareinFlag() {
		LogUtils.debug(ThirAuthConstants.TAG, "MWThirAuthManager -> isWxShareinFlag : mWxShareinFlag=" + wxShareinFlag);
		return wxShareinFlag;
	}
	
	public void setWxShareinFlag() {
		LogUtils.debug(ThirAuthConstants.TAG, "MWThirAuthManager -> setWxShareinFlag ");
		wxShareinFlag = true;
	}
	
	public void clearWxShareinFlag() {
		LogUtils.debug(ThirAuthConstants.TAG, "MWThirAuthManager -> clearWxShareinFlag ");
		wxShareinFlag = false;
	}

}
