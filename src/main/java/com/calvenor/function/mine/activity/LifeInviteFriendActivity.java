/*
 * Shows the invite screen for the session user and lets them share the LifeShareBean passed in the
 * intent. initViews reads that bean, styles the toolbar and looks up views, then bindViews chooses
 * the visible widgets and message from the user's broker membership level and wires the five share
 * buttons. Every share button changes the same shareBean in place before handing it to
 * LifeShareinManager. Share outcomes arrive on three routes: LifeEbShareinBean events from
 * EventBus, onActivityResult for request codes 10103 and 10104, and onNewIntent, which gives the
 * intent to WeiboShareManager with this activity as the handler. initViews registers with EventBus
 * and onDestroy unregisters, so the two calls must stay paired.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.even.EventBus;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.AppConfig;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.zenrorel.module.thirauth.auth.WeiboShareManager;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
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
 * 邀请好友
 */
public class LifeInviteFriendActivity extends BaseActivity implements LoginCallback, e.a {
    /**
     * Set to this activity in initViews; the anonymous listeners and callbacks use it as their
     * Context.
     */
    private Context context ;
    /**
     * Read in bindViews; stays null when UserSessionManager returns null, and then no share button
     * gets a listener.
     */
    private UserInfo userInfo;

    private TextView inviteCodeText;
    private TextView qqShareIcon;
    private TextView wxShareIcon;
    private TextView wxMomentsIcon;
    private TextView qqZoneIcon;
    private TextView sinaShareIcon;

    private TextView rewardsRuleText;
    private TextView messageText;
    private ImageView brokerImage;
    private TextView normalUserText;
    /**
     * Kept only so it can be passed to shareToWeibo; it is null when the activity starts fresh.
     */
    private Bundle savedState;
    /**
     * Shared by all five share buttons and changed in place, so fields one button clears, such as
     * imgUrl, stay cleared for later taps.
     */
    private LifeShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //微博分享要用到
        this.savedState = savedState;
    }

    @Override
    public void initViews(View view) {
        context = this;
        //注册eventbus接收器
        EventBus.getDefault().register(this);

        // Whoever starts this activity must put a Serializable LifeShareBean under this key,
        // because every share button reads it.
        shareBean = (LifeShareBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        GeneralToolBar toolBar = getToolBar() ;
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        // The toolbar back arrow finishes the activity without setting a result.
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        normalUserText = (TextView) findViewById(R.id.life_normal_user_tv);
        brokerImage = (ImageView) findViewById(R.id.life_broker_iv);
        messageText = (TextView) findViewById(R.id.life_user_message);
        rewardsRuleText = (TextView) findViewById(R.id.life_rewards_rule);
        inviteCodeText = (TextView) findViewById(R.id.life_user_invite_code_tv);
        wxShareIcon = (TextView) findViewById(R.id.life_share_icon_wx);
        wxMomentsIcon = (TextView) findViewById(R.id.life_share_icon_wx_quan);
        qqShareIcon = (TextView) findViewById(R.id.life_share_icon_qq);
        qqZoneIcon = (TextView) findViewById(R.id.life_share_icon_qq_quan);
        sinaShareIcon = (TextView)findViewById(R.id.life_share_icon_sina);
        // Only delegates to bindViews, so every view must already be looked up above this call.
        unregisterActive();
        rewardsRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the broker detail page under AppConfig.apiHost. bindViews shows this link
                // only for membership levels 1 to 4.
                WebLauncher.openWebPage(context,true,null, AppConfig.apiHost+"/v1/broker/toBrokerDetail.html");
            }
        });
    }

    /**
     * Holds no logic of its own beyond calling bindViews.
     */
    private void unregisterActive(){
        bindViews();
    }

    /**
     * 绑定各种操作
     */
    private void bindViews() {

        normalUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Reads the user from the session on every call. A null user returns here, before any
        // share listener is set, so the share buttons do nothing.
        userInfo = UserSessionManager.getInstance().getUserInfo(context);
        if (userInfo == null) {
            return;
        }

        String imageUrl = null;
        if (userInfo.getBrokerMembershipIcon() != null) {
             // Adds image-processing query parameters to the icon URL: resize to width 360,
             // auto-orient, quality 70, jpg. For example, icon.png becomes
             // icon.png?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg.
             imageUrl = userInfo.getBrokerMembershipIcon()+ "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg";
            ImageHelper.getInstance().displayImage(imageUrl,brokerImage);
        }
        // Level 0 hides the rule link and broker image and shows normalUserText. Levels 1 to 4 do
        // the reverse and differ only in the title inside the message. Any other value leaves the
        // laid-out visibilities unchanged and only shows a toast.
        switch (userInfo.getBrokerMembership()) {
            case 0:
            rewardsRuleText.setVisibility(View.GONE);
            brokerImage.setVisibility(View.GONE);
            normalUserText.setVisibility(View.VISIBLE);
                messageText.setText("你还不是经纪人或商家代理，邀请好友不享受现金和DP收益");
                break;
            case 1:
                rewardsRuleText.setVisibility(View.VISIBLE);
                normalUserText.setVisibility(View.GONE);
                brokerImage.setVisibility(View.VISIBLE);
                messageText.setText("你已是" + "黄金经纪人" + "，邀请好友成为经纪人&商家代理，享受现金和DP收益");
                break;
            case 2:
                rewardsRuleText.setVisibility(View.VISIBLE);
                normalUserText.setVisibility(View.GONE);
                brokerImage.setVisibility(View.VISIBLE);
                messageText.setText("你已是" + "铂金经纪人" + "，邀请好友成为经纪人&商家代理，享受现金和DP收益");
                break;
            case 3:
                rewardsRuleText.setVisibility(View.VISIBLE);
                normalUserText.setVisibility(View.GONE);
                brokerImage.setVisibility(View.VISIBLE);
                messageText.setText("你已是" + "钻石经纪人" + "，邀请好友成为经纪人&商家代理，享受现金和DP收益");
                break;
            case 4:
                normalUserText.setVisibility(View.GONE);
                rewardsRuleText.setVisibility(View.VISIBLE);
                brokerImage.setVisibility(View.VISIBLE);
                messageText.setText("你已是" + "商家代理商" + "，邀请好友成为经纪人&商家代理，享受现金和DP收益");
                break;
            default:
                ToastUtils.show(context, "未知用户类型");
                break;
        }
        // The invite code shown is the user's telephone number.
        inviteCodeText.setText(UserSessionManager.getInstance().getUserInfo(context).getTelephone());

        /**微信分享*/
        wxShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the share image asynchronously and calls shareToWx in both outcomes. On
                // success the bitmap replaces imgId and imgUrl; on failure the launcher icon
                // resource is used instead.
                ImageHelper.getInstance().loadBitmapAsync(shareBean.getImgUrl(), new ImageHelper.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        shareBean.setImgId(0);
                        shareBean.setImgUrl(null);
                        shareBean.setBitmap(bitmap);
                        LifeShareinManager.getInstance().shareToWx(context, shareBean);
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        shareBean.setImgId(R.mipmap.launcher_icon);
                        shareBean.setImgUrl(null);
                        shareBean.setBitmap(null);
                        LifeShareinManager.getInstance().shareToWx(context, shareBean);
                    }
                });
            }
        });

        wxMomentsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same load-then-share pattern as the button above, but ends in
                // shareToWxLine.
                ImageHelper.getInstance().loadBitmapAsync(shareBean.getImgUrl(), new ImageHelper.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        shareBean.setImgId(0);
                        shareBean.setImgUrl(null);
                        shareBean.setBitmap(bitmap);
                        LifeShareinManager.getInstance().shareToWxLine(context, shareBean);
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        shareBean.setImgId(R.mipmap.launcher_icon);
                        shareBean.setImgUrl(null);
                        shareBean.setBitmap(null);
                        LifeShareinManager.getInstance().shareToWxLine(context, shareBean);
                    }
                });

            }
        });

        /**qq分享*/
        qqShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads no image. imgId and bitmap are cleared while imgUrl is left as it is, so
                // shareToQq receives the URL unless an earlier wx tap cleared it.
                shareBean.setImgId(0);
                shareBean.setBitmap(null);
                LifeShareinManager.getInstance().shareToQq(LifeInviteFriendActivity.this, shareBean, LifeInviteFriendActivity.this);
            }
        });
        qqZoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same steps as the QQ button but ends in shareToQzone.
                shareBean.setImgId(0);
                shareBean.setBitmap(null);
                LifeShareinManager.getInstance().shareToQzone(LifeInviteFriendActivity.this, shareBean, LifeInviteFriendActivity.this);
            }
        });

        /**微博分享*/
        sinaShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the wx buttons, this path does not clear imgUrl. shareToWeibo therefore
                // gets the URL together with either the loaded bitmap or the fallback icon, plus
                // savedState from onCreate.
                ImageHelper.getInstance().loadBitmapAsync(shareBean.getImgUrl(), new ImageHelper.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        shareBean.setImgId(0);
                        shareBean.setBitmap(bitmap);
                        LifeShareinManager.getInstance().shareToWeibo(LifeInviteFriendActivity.this,
                                savedState, shareBean);
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        shareBean.setImgId(R.mipmap.launcher_icon);
                        shareBean.setBitmap(null);
                        LifeShareinManager.getInstance().shareToWeibo(LifeInviteFriendActivity.this,
                                savedState, shareBean);
                    }
                });
            }
        });

    }

    /**
     * Receives LifeEbShareinBean events posted while this activity is registered on EventBus.
     */
    public void onEventMainThread(LifeEbShareinBean shareBean){
         handleShareResult(shareBean);
    }

    /**
     * Result types 1 and 2 only finish the activity; type 3 shows the cancel tip and then
     * finishes. Any other value is ignored and the screen stays open.
     */
    private void handleShareResult(LifeEbShareinBean eb){
        switch (eb.getResultType()){
            case 1:
                finish();
                break;
            case 2:
                finish();
                break;
            case 3:
                ToastUtils.show(this, getString(R.string.sharein_cancel_tip));
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same page name in onPageEnd, so both calls refer to one page.
        MobclickAgent.onPageStart("邀请好友");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邀请好友");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享回调
        if(requestCode == 10104 ||
                requestCode == 10103) {
            // Only request codes 10104 and 10103 go to c.a with the handler below and then return
            // early; every other code reaches ThirdLoginManager.
            c.a(requestCode, resultCode, data,
                    new b() {

                        @Override
                        public void a(Object result) {
                            LogUtils.debug(ThirAuthConstants.TAG, "LifeInviteFriendActivity -> onActivityResult -> onComplete");
                            ToastUtils.show(LifeInviteFriendActivity.this, getString(R.string.sharein_suc_tip));
                            MobclickAgent.onEvent(context,"BusinessShare");
                            finish();
                        }

                        @Override
                        public void a(d error) {
                            LogUtils.debug(ThirAuthConstants.TAG, "LifeInviteFriendActivity -> onActivityResult -> onError");
                            ToastUtils.show(LifeInviteFriendActivity.this, getString(R.string.sharein_err_tip));
                        }

                        @Override
                        public void a() {
                            LogUtils.debug(ThirAuthConstants.TAG, "LifeInviteFriendActivity -> onActivityResult -> onCancel");
                            ToastUtils.show(LifeInviteFriendActivity.this, getString(R.string.sharein_cancel_tip));
                            finish();
                        }
                    });
            return;
        }

        // Forwards the request code, result code and intent unchanged.
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent; shareBean was read in initViews and
        // is not read again here.
        setIntent(intent);
        //接收微博分享的消息
        WeiboShareManager.getInstance().handleResponse(intent, this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_invite_friend_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    /**
     * The LoginCallback methods have empty bodies, so calls to them have no effect here.
     */
    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    protected int getContentLayoutId() {//设置状态栏的颜色
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean enableBackButton() {
        return true;
    }

    @Override
    public boolean enableStatusBarTint() {
        return true;
    }

    @Override
    public void a(com.sina.weibo.sdk.api.share.c response) {
        if (response != null) {
            switch (response.b) {
                case 0:
                    LogUtils.debug(ThirAuthConstants.TAG, "LifeInviteFriendActivity -> onActivityResult -> ERR_OK");
                    ToastUtils.show(this, getString(R.string.sharein_suc_tip));
                    MobclickAgent.onEvent(context,"BusinessShare");
                    finish();
                    break;
                case 1:
                    LogUtils.debug(ThirAuthConstants.TAG, "LifeInviteFriendActivity -> onActivityResult -> ERR_CANCEL");
                    ToastUtils.show(this, getString(R.string.sharein_cancel_tip));
                    finish();
                    break;
                case 2:
                    LogUtils.debug(ThirAuthConstants.TAG, "LifeInviteFriendActivity -> onActivityResult -> ERR_FAIL");
                    ToastUtils.show(this, getString(R.string.sharein_err_tip));
                    break;
            }
        }
    }

    @Override
    public void onLongPress() {

    }

}
