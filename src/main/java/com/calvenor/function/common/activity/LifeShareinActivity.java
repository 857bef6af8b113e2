/*
 * Shows a share sheet for a LifeShareBean from the launching intent and sends it to WeChat
 * friends, WeChat moments, QQ, Qzone or Weibo through LifeShareinManager. The WeChat and Weibo
 * options first load the bean's image URL as a bitmap and fall back to the launcher icon resource
 * if loading fails. The QQ and Qzone options clear the bitmap and icon id before sharing. Results
 * return as LifeEbShareinBean events on the event bus, through onActivityResult with the listener
 * field for request codes 10103 and 10104, and through intents given to onNewIntent and handed to
 * WeiboShareManager.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.calvenor.zenrorel.module.thirauth.auth.WeiboShareManager;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback;
import com.calvenor.zenrorel.module.thirauth.sharein.LifeShareinManager;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeEbShareinBean;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;
import com.calvenor.utils.ImageHelper;
import com.sina.weibo.sdk.api.share.e;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享页面
 */
public class LifeShareinActivity extends BaseActivity implements LoginCallback,
        e.a {

    /**
     * Set to this activity in initViews and used as the Context for WeChat shares and the
     * BusinessShare analytics event.
     */
    private Context context;
    /**
     * A single bean shared by all options and changed in place by each tap, so changes made by one
     * option remain visible to the next.
     */
    private LifeShareBean shareBean;

    /**
     * The four LoginCallback methods are empty; this activity is passed as that callback to
     * shareToQq and shareToQzone, so calls to them do nothing here and all visible feedback comes
     * from the listener field, the event handler and the Weibo response method.
     */
    @Override
    public void onLongPress() {
    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    public void onError(int type, String errMsg) {
    }

    @Override
    public void onSuccess(Object token) {
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public boolean isHomeUpEnabled() {
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sharein_ly;
    }

    /**
     * Registers with the event bus here, and onDestroy undoes it; shareBean must be in the intent
     * or every option except cancel fails on a null bean.
     */
    @Override
    public void initViews(View view) {
        context = this;
        EventBusHelper.getInstance().register(this);
        shareBean = (LifeShareBean) getIntent().getSerializableExtra(
                "ACT_BEAN_EXTRAS_KEY");
        view.findViewById(R.id.sharein_cancel_btn).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // 微信好友
        view.findViewById(R.id.sharein_icon_wx).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loading is asynchronous, so the share itself is sent from the load
                        // callback, not from onClick.
                        ImageHelper.getInstance().loadBitmapAsync(
                                shareBean.getImgUrl(),
                                new ImageHelper.ImageLoadCallback() {
                                    @Override
                                    public void onBitmapLoaded(String imageUrl,
                                            Bitmap bitmap) {
                                        // With a bitmap loaded, the icon id is zeroed and the URL
                                        // cleared so the bean carries only the bitmap as its
                                        // image.
                                        shareBean.setImgId(0);
                                        // Clearing the URL changes the shared bean, so a later tap
                                        // on any option in this same screen starts from a null
                                        // image URL.
                                        shareBean.setImgUrl(null);
                                        shareBean.setBitmap(bitmap);
                                        LifeShareinManager
                                                .getInstance()
                                                .shareToWx(context, shareBean);
                                    }

                                    @Override
                                    public void onLoadFailed(String imageUrl,
                                            String failReason) {
                                        // If loading fails, the launcher icon resource id is used
                                        // as the image, with the URL and bitmap cleared.
                                        shareBean.setImgId(R.mipmap.launcher_icon);
                                        shareBean.setImgUrl(null);
                                        shareBean.setBitmap(null);
                                        LifeShareinManager
                                                .getInstance()
                                                .shareToWx(context, shareBean);
                                    }
                                });

                    }
                });

        // 微信朋友圈
        view.findViewById(R.id.sharein_icon_wx_quan).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageHelper.getInstance().loadBitmapAsync(
                                shareBean.getImgUrl(),
                                new ImageHelper.ImageLoadCallback() {
                                    @Override
                                    public void onBitmapLoaded(String imageUrl,
                                            Bitmap bitmap) {
                                        // Prepares the bean the same way as the WeChat friends
                                        // option; only the manager call differs, shareToWxLine
                                        // instead of shareToWx.
                                        shareBean.setImgId(0);
                                        shareBean.setImgUrl(null);
                                        shareBean.setBitmap(bitmap);
                                        LifeShareinManager
                                                .getInstance()
                                                .shareToWxLine(context,
                                                        shareBean);
                                    }

                                    @Override
                                    public void onLoadFailed(String imageUrl,
                                            String failReason) {
                                        shareBean.setImgId(R.mipmap.launcher_icon);
                                        shareBean.setImgUrl(null);
                                        shareBean.setBitmap(null);
                                        LifeShareinManager
                                                .getInstance()
                                                .shareToWxLine(context,
                                                        shareBean);
                                    }
                                });
                    }
                });

        // QQ好友
        view.findViewById(R.id.sharein_icon_qq).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // QQ keeps the image URL but clears the icon id and bitmap, dropping any
                        // image set by an earlier WeChat or Weibo tap; the activity is passed both
                        // as the host and as the LoginCallback.
                        shareBean.setImgId(0);
                        shareBean.setBitmap(null);
                        LifeShareinManager.getInstance().shareToQq(
                                LifeShareinActivity.this, shareBean,
                                LifeShareinActivity.this);
                    }
                });

        // 手Q空间
        view.findViewById(R.id.sharein_icon_qq_quan).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prepares the bean exactly as the QQ option does and differs only in
                        // calling shareToQzone.
                        shareBean.setImgId(0);
                        shareBean.setBitmap(null);
                        LifeShareinManager.getInstance().shareToQzone(
                                LifeShareinActivity.this, shareBean,
                                LifeShareinActivity.this);
                    }
                });

        // 新浪微博
        view.findViewById(R.id.sharein_icon_sinal).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageHelper.getInstance().loadBitmapAsync(
                                shareBean.getImgUrl(),
                                new ImageHelper.ImageLoadCallback() {
                                    @Override
                                    public void onBitmapLoaded(String imageUrl,
                                            Bitmap bitmap) {
                                        // Unlike the WeChat options, the URL is kept alongside the
                                        // bitmap, and type is set to 1 before sharing.
                                        shareBean.setImgId(0);
                                        shareBean.setBitmap(bitmap);
                                        shareBean.setType(1);
                                        // Passes the bundle stored in onCreate, which is null when
                                        // the activity started fresh rather than from saved state.
                                        LifeShareinManager
                                                .getInstance()
                                                .shareToWeibo(
                                                        LifeShareinActivity.this,
                                                        savedInstanceState,
                                                        shareBean);
                                    }

                                    @Override
                                    public void onLoadFailed(String imageUrl,
                                            String failReason) {
                                        // On a failed load the launcher icon id is used with no
                                        // bitmap, while the URL and type 1 are kept as in the
                                        // success case.
                                        shareBean.setImgId(R.mipmap.launcher_icon);
                                        shareBean.setBitmap(null);
                                        shareBean.setType(1);
                                        LifeShareinManager
                                                .getInstance()
                                                .shareToWeibo(
                                                        LifeShareinActivity.this,
                                                        savedInstanceState,
                                                        shareBean);
                                    }
                                });
                    }
                });
    }

    /** 分享操作的结果 */
    public void onEventMainThread(LifeEbShareinBean eb) {
        handleShareEvent(eb);
    }

    /**
     * Result types 1 and 2 just close the screen, 3 shows the cancel toast before closing, and any
     * other value leaves the screen open with no feedback.
     */
    private void handleShareEvent(LifeEbShareinBean eb) {
        switch (eb.getResultType()) {
        case 1:
            finish();
            break;

        case 2:
            finish();
            break;

        case 3:
            ToastUtils.show(LifeShareinActivity.this,
                    getString(R.string.sharein_cancel_tip));
            finish();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so Umeng can pair the
        // start and end of each visit.
        MobclickAgent.onPageStart("分享页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews so events stop reaching this activity once it is
        // destroyed.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        // Returns the resolved color int of life_transparence_act_bg_col through this override.
        return getResources().getColor(R.color.life_transparence_act_bg_col);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103 / 10104 交给 QQ SDK 处理，其余交给第三方登录
        if (requestCode == 10103
                || requestCode == 10104) {
            // The request code, result code and data are handed on together with the listener
            // field, whose callbacks below show the toasts and decide whether to close.
            c.a(requestCode, resultCode, data, listener);
        } else {
            // Every other request code goes to ThirdLoginManager's handler with the same three
            // arguments.
            ThirdLoginManager.getInstance().onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    /**
     * The callback taking an Object response shows the success toast, records the BusinessShare
     * event and closes; the one taking d shows the error toast and keeps the screen open for
     * another try; the no-argument one shows the cancel toast and closes.
     */
    private b listener = new b() {
        @Override
        public void a(Object response) {
            LogUtils.log(ThirAuthConstants.TAG,
                    "LifeShareinActivity -> onActivityResult -> onComplete");
            ToastUtils.show(LifeShareinActivity.this, getString(R.string.sharein_suc_tip));
            MobclickAgent.onEvent(context,"BusinessShare");
            finish();
        }

        @Override
        public void a(d error) {
            LogUtils.log(ThirAuthConstants.TAG,
                    "LifeShareinActivity -> onActivityResult -> onError");
            ToastUtils.show(LifeShareinActivity.this, getString(R.string.sharein_err_tip));
        }

        @Override
        public void a() {
            LogUtils.log(ThirAuthConstants.TAG,
                    "LifeShareinActivity -> onActivityResult -> onCancel");
            ToastUtils.show(LifeShareinActivity.this, getString(R.string.sharein_cancel_tip));
            finish();
        }
    };

    /**
     * Stored so the Weibo option can pass it to shareToWeibo; it is assigned after super.onCreate
     * returns, and only click callbacks read it, which run later.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent before WeiboShareManager reads it,
        // with this activity passed as its callback argument.
        setIntent(intent);
        WeiboShareManager.getInstance().handleResponse(intent, this);
    }

    @Override
    public void a(com.sina.weibo.sdk.api.share.c baseResp) {
        // A null response is ignored. Code 0 shows success, records BusinessShare and closes; 1
        // shows the cancel toast and closes; 2 shows the error toast and keeps the screen open;
        // any other value does nothing.
        if (baseResp != null) {
            switch (baseResp.b) {
            case 0:
                LogUtils.log(ThirAuthConstants.TAG,
                        "LifeShareinActivity -> onActivityResult -> ERR_OK");
                ToastUtils.show(this, getString(R.string.sharein_suc_tip));
                MobclickAgent.onEvent(context,"BusinessShare");
                finish();
                break;
            case 1:
                LogUtils.log(ThirAuthConstants.TAG,
                        "LifeShareinActivity -> onActivityResult -> ERR_CANCEL");
                ToastUtils.show(this, getString(R.string.sharein_cancel_tip));
                finish();
                break;
            case 2:
                LogUtils.log(ThirAuthConstants.TAG,
                        "LifeShareinActivity -> onActivityResult -> ERR_FAIL");
                ToastUtils.show(this, getString(R.string.sharein_err_tip));
                break;
            }
        }
    }

}
