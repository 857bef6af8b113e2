/*
 * Sends a web-page share to the Weibo client through one shared manager. createWeiboApi must run
 * first: it builds the SDK handle, forwards a restored Activity's intent to the listener, and
 * caches the installed flag and the supported API level. share checks those cached values and asks
 * ThirdLoginManager for a Weibo access token. In the asynchronous callback it either sends the
 * message that sendWebpage builds through buildWebpageObject, or shows a toast and posts a
 * LifeEbShareinBean event. handleResponse passes later result intents to the same handle.
 */
package com.calvenor.zenrorel.module.thirauth.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.zenrorel.module.thirauth.login.bean.AuthResult;
import com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeEbShareinBean;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.e;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.h;
import com.sina.weibo.sdk.api.share.l;
import com.sina.weibo.sdk.utils.j;

public class WeiboShareManager {
    /**
     * Cached by createWeiboApi. share needs 10351 or above before sending, so a value of 10350
     * ends in the SDK error toast.
     */
    private int supportApiLevel;
    /**
     * Stays false until createWeiboApi runs and is not refreshed afterwards, so share sees the
     * state from creation time.
     */
    private boolean weiboInstalled;
    /** 微博微博分享接口实例 */
    private f weiboApi = null;
    /**
     * Created on the first getInstance call; the handle and the cached values are shared by every
     * caller.
     */
    private static WeiboShareManager instance = null;

    public static WeiboShareManager getInstance()
    {
        if (instance == null)
        {
            instance = new WeiboShareManager();
        }
        return instance;
    }

    /**
     * @Description : 创建微博API
     * @param = @param activity
     * @param = @param savedInstanceState
     * @param = @param appId
     * @param = @param listener
     * @return f
     */
    public f createWeiboApi(Activity activity, Bundle savedInstanceState, String appId, e.a listener)
    {
        // 创建微博 SDK 接口实例
        weiboApi = l.a(activity, appId);
        boolean regitser = weiboApi.d();
        // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉）,
        // 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
        if (savedInstanceState != null)
        {
            weiboApi.a(activity.getIntent(), listener);
        }
        weiboInstalled = weiboApi.a();
        supportApiLevel = weiboApi.c();
        LogUtils.debug(ThirAuthConstants.TAG, "WBShareManager -> createWeiboAPI : isInstalledWeibo="+weiboInstalled+" supportApiLevel="+supportApiLevel+" regitser="+ regitser);
        return weiboApi;
    }
    /**
     * @Description : 处理微博分享回调
     * @param = @param intent
     * @param = @param listener
     * @return void
     */
    public void handleResponse(Intent intent,e.a listener)
    {
        // Without an earlier createWeiboApi call the intent is dropped and listener is never
        // called.
        if (weiboApi == null)
        {
            return;
        }
        weiboApi.a(intent, listener);
    }
    /**
     * @Description : 业务层-微博分享
     * @param = @param activity
     * @param = @param bean
     * @return void
     */
    public void share(final Activity activity,final LifeShareBean bean)
    {
        // Returns with no toast and no event when createWeiboApi has not run.
        if (weiboApi == null)
        {
            return;
        }
        if (!weiboInstalled)
        {
            ToastUtils.show(activity,activity.getString(R.string.weibo_err_weibo_notinstalled));
            return;
        }
        // The token arrives later in this callback, so activity and bean are captured as final;
        // share itself returns before anything is sent.
        ThirdLoginManager.getInstance().sinaReqAccessToken(activity,new LoginCallback<AuthResult>() {
			
			@Override
			public void onSuccess(AuthResult resp) {
				LogUtils.debug(ThirAuthConstants.TAG, "WBShareManager -> share -> xinlReqAccessToken -> onSuccess");
				// A token whose a() check is false stops the share with a toast and a code 2
				// event.
				if (!resp.getToken().a()) {
					ToastUtils.show(activity,activity.getString(R.string.weibo_err_weibo_valid));
					EventBusHelper.getInstance().post(new LifeEbShareinBean(2));
					return;
				}
				
				// Both conditions must hold; if either fails, the result is the same toast and
				// code 2 event as for an invalid token.
				if (weiboApi.b() && supportApiLevel >= 10351) {
					sendWebpage(activity, bean);
				}else{
					ToastUtils.show(activity,activity.getString(R.string.weibo_err_weibo_sdk_valid));
					EventBusHelper.getInstance().post(new LifeEbShareinBean(2));
				}
			}
			
			@Override
			public void onErrorCode(int errorCode) {
				// Only logs: unlike onError, this posts no event.
				LogUtils.debug(ThirAuthConstants.TAG, "WBShareManager -> share -> xinlReqAccessToken -> onStatus");
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				LogUtils.debug(ThirAuthConstants.TAG, "WBShareManager -> share -> xinlReqAccessToken -> onError");
				EventBusHelper.getInstance().post(new LifeEbShareinBean(2));
			}
			
			@Override
			public void onLongPress() {
				LogUtils.debug(ThirAuthConstants.TAG, "WBShareManager -> share -> xinlReqAccessToken -> onCancel");
				// Posts code 3, the only path here that uses a value other than 2.
				EventBusHelper.getInstance().post(new LifeEbShareinBean(3));
			}
		});
    }
    /**
     * @Description : 发送文本链接消息
     * @param = @param activity
     * @param = @param bean
     */
    private void sendWebpage(Activity activity,LifeShareBean bean){
        // 初始化微博的分享消息
        com.sina.weibo.sdk.api.a weiboMessage = new com.sina.weibo.sdk.api.a();
        // Holds null when buildWebpageObject finds no image; the steps below still run.
        weiboMessage.c_3 = buildWebpageObject(activity,bean);
        h request = new h();
        // 用transaction唯一标识一个请求
        request.a = String.valueOf(System.currentTimeMillis());;
        request.b = weiboMessage;
        // The result is only logged, and a false value posts no event.
        boolean ret = weiboApi.a(activity, request);
        LogUtils.debug(ThirAuthConstants.TAG, "WBShareManager -> senMsg -> sendRequest : ret= "+ ret);
        // Type 1 closes the calling Activity right after the send attempt, whatever ret is.
        if (bean.getType() == 1)
        {
            activity.finish();
        }
    }
    /**
     * @Description : 构建文本链接消息
     * @param = @param activity
     * @param = @param bean
     * @return WebpageObject
     */
    private WebpageObject buildWebpageObject(Context context,LifeShareBean bean)
    {
        WebpageObject mediaObject = new WebpageObject();
        // ObjectId
        mediaObject.c_3 = j.a();
        // Title
        mediaObject.d = bean.getTitle();
        // Desc
        mediaObject.e = bean.getDescription();
        Bitmap bitmap = null;
        // A non-zero resource id wins and is decoded, and any bitmap is ignored; for example, a
        // bean with both imgId and a bitmap uses the resource. With neither, a toast is shown and
        // null is returned, discarding the object built so far.
        if (bean.getImgId() != 0){
        	bitmap = BitmapFactory.decodeResource(context.getResources(),bean.getImgId());
        }else if(bean.getBitmap()!=null){
        	bitmap = bean.getBitmap();
        }else{
        	ToastUtils.show(context,context.getString(R.string.sharein_err_param));
        	return null;
        }
        // SetThumb
        mediaObject.a(bitmap);
        // Url
        if (!TextUtils.isEmpty(bean.getLinkUrl()))
        {
            mediaObject.a = bean.getLinkUrl();
        }

        return mediaObject;
    }
}
