/*
 * Shows the account security screen, covering phone binding, Wx, QQ and Alipay binding, and the
 * login and trade password rows, all filled from the UserInfo cached in UserSessionManager. A tap
 * on a row either opens another activity or starts a third-party auth through ThirdLoginManager. A
 * successful auth is sent to ShopApi to bind the account, the row is redrawn as bound, and the
 * profile is fetched again to refresh the cached session. EventBus events received while the
 * screen lives update the phone text and the trade password status. initViews registers the
 * receiver and onDestroy unregisters it.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.PhoneUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.BeanHolder;
import com.calvenor.function.mine.bean.RspUserInfo;
import com.calvenor.function.mine.bean.TextBean;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 安全设置
 */
public class LifeSecuritySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in initViews. The auth and HTTP callbacks use it for toasts and
     * strings, so they depend on initViews having run.
     */
    private Context context;

    /**
     * These views are looked up once in initViews. showUserInfo, the update*BindView methods and
     * the event receivers all write to them, so none of those may run before initViews.
     */
    private TextView telephoneText;
    private RelativeLayout wxLayout;
    private TextView wxIcon;
    private TextView wxStatusText;
    private RelativeLayout qqLayout;
    private TextView qqIcon;
    private TextView qqStatusText;
    private RelativeLayout aliyLayout;
    private TextView aliyIcon;
    private TextView aliyStatusText;
    /**
     * loginPwLayout, lineView and tradePwLayout are kept only so showUserInfo can change the
     * layout when no phone is bound.
     */
    private RelativeLayout loginPwLayout;
    private RelativeLayout tradePwLayout;
    private TextView tradePwStatusText;
    private View lineView;

    @Override
    public int getLayoutId() {
        return R.layout.mine_security_setting_ly;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.mine_security_setting);
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initViews(View contentView) {
        // Registered here and unregistered in onDestroy, so the two onEventMainThread receivers
        // get events only while the activity exists.
        EventBusHelper.getInstance().register(this);
        context = this;
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the phone row's listener is set here and the row itself is not stored. Its text
        // child is what later code updates.
        contentView.findViewById(R.id.mine_security_tel_bind_ly).setOnClickListener(this);
        telephoneText = (TextView) contentView.findViewById(R.id.mine_security_tel_bind_txt);
        wxLayout = (RelativeLayout) contentView.findViewById(R.id.mine_bind_third_wx_ly);
        wxLayout.setOnClickListener(this);
        wxIcon = (TextView) contentView.findViewById(R.id.mine_bind_third_wx);
        wxStatusText = (TextView) contentView.findViewById(R.id.mine_bind_third_wx_txt);

        qqLayout = (RelativeLayout) contentView.findViewById(R.id.mine_bind_third_qq_ly);
        qqLayout.setOnClickListener(this);
        qqIcon = (TextView) contentView.findViewById(R.id.mine_bind_third_qq);
        qqStatusText = (TextView) contentView.findViewById(R.id.mine_bind_third_qq_txt);

        aliyLayout = (RelativeLayout) contentView.findViewById(R.id.mine_bind_third_aliy_ly);
        aliyLayout.setOnClickListener(this);
        aliyIcon = (TextView) contentView.findViewById(R.id.mine_bind_third_aliy);
        aliyStatusText = (TextView) contentView.findViewById(R.id.mine_bind_third_aliy_txt);

        // The same view is looked up twice, once to attach the listener and once to keep it in
        // loginPwLayout.
        contentView.findViewById(R.id.mine_pw_manager_login_ly).setOnClickListener(this);
        loginPwLayout = (RelativeLayout) contentView.findViewById(R.id.mine_pw_manager_login_ly);
        lineView = contentView.findViewById(R.id.line_view);

        contentView.findViewById(R.id.mine_pw_manager_trade_ly).setOnClickListener(this);
        tradePwLayout = (RelativeLayout) contentView.findViewById(R.id.mine_pw_manager_trade_ly);
        tradePwStatusText = (TextView) contentView.findViewById(R.id.mine_pw_manager_trade_txt);
        // Must come after every view field is assigned, because showUserInfo writes to all of
        // them.
        showUserInfo();
    }

    /**
     * Reads the session UserInfo and draws every row from it. A bind flag of exactly 1 means
     * bound. Any other value, such as 0 or 2, draws the row as unbound and clickable.
     */
    private void showUserInfo() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(this);
        if (!TextUtils.isEmpty(userInfo.getTelephone())) {
            telephoneText.setText(PhoneUtils.formatPhone(userInfo.getTelephone()));
        } else {
            telephoneText.setText(getString(R.string.mine_not_bind));
            loginPwLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tradePwLayout.getLayoutParams();
            params.setMargins(0, DimenUtils.dp2px(context, 6.0F), 0, 0);
            tradePwLayout.setLayoutParams(params);
        }
        // onClick checks the same flag to choose between the manage screen and the setting screen,
        // so the text and the click target stay in step.
        if (userInfo.isHasTransPassword()) {
            tradePwStatusText.setText(getString(R.string.mine_manager));
        } else {
            tradePwStatusText.setText(getString(R.string.mine_pw_setting));
        }
        // Called only with (true, false) or (false, true). A bound row loses its click listener
        // and an unbound row gets this activity as listener.
        if (1 == userInfo.getIsBindQq()) {
            updateQqBindView(true, false);
        } else {
            updateQqBindView(false, true);
        }
        if (1 == userInfo.getIsBindAlipay()) {
            updateAlipayBindView(true, false);
        } else {
            updateAlipayBindView(false, true);
        }
        if (1 == userInfo.getIsBindWx()) {
            updateWxBindView(true, false);
        } else {
            updateWxBindView(false, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking. The page name started here is ended in onPause, so both strings
        // must stay identical.
        MobclickAgent.onPageStart("安全设置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("安全设置");
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onClick(View v) {
        // Each branch reads UserInfo from the session again instead of a stored copy. Anything
        // refreshUserInfo has saved therefore takes effect on the next tap.
        int viewId = v.getId();
        if (R.id.mine_security_tel_bind_ly == viewId) {
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(this);
            Intent intent = new Intent(this, LifeChangeBindTelActivity.class);
            // With a phone bound, LifeChangeBindTelActivity opens with extra 1. With none, the
            // first intent is discarded and replaced by the factory intent tagged TYPE_NEWBIND.
            if (!TextUtils.isEmpty(userInfo.getTelephone())) {
                intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
            } else {
                intent = LifeIntentFactory.obtainLifeIntelIntent();
                intent.putExtra("ENTRY_TYPE", "TYPE_NEWBIND");
            }
            startActivity(intent);
        } else if (R.id.mine_bind_third_wx_ly == viewId) {
            UserInfo info = UserSessionManager.getInstance().getUserInfo(this);
            // Order of checks: an already bound account is ignored, then a missing phone shows a
            // toast and stops. Binding a third-party account therefore needs a bound phone first.
            // The QQ and Alipay branches keep the same order.
            if (1 == info.getIsBindWx()) {
                return;
            }
            if (TextUtils.isEmpty(info.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
                return;
            }
            startWxAuth();
        } else if (R.id.mine_bind_third_qq_ly == viewId) {
            UserInfo info = UserSessionManager.getInstance().getUserInfo(this);
            if (1 == info.getIsBindQq()) {
                return;
            }
            if (TextUtils.isEmpty(info.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
                return;
            }
            startQqAuth();
        } else if (R.id.mine_bind_third_aliy_ly == viewId) {
            UserInfo info = UserSessionManager.getInstance().getUserInfo(this);
            if (1 == info.getIsBindAlipay()) {
                return;
            }
            if (TextUtils.isEmpty(info.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
                return;
            }
            startAlipayAuth();
        } else if (R.id.mine_pw_manager_login_ly == viewId) {
            UserInfo info = UserSessionManager.getInstance().getUserInfo(this);
            // showUserInfo already hides this row when no phone is bound, and this check still
            // stops the change screen from opening in that case.
            if (TextUtils.isEmpty(info.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
                return;
            }
            Intent intent = new Intent(this, LifeMdyLoginPwActivity.class);
            startActivity(intent);
        } else if (R.id.mine_pw_manager_trade_ly == viewId) {
            UserInfo info = UserSessionManager.getInstance().getUserInfo(this);
            if (TextUtils.isEmpty(info.getTelephone())) {
                ToastUtils.show(this, getString(R.string.mine_nobind_tel_tip));
                return;
            }
            // An existing trade password opens the manage screen. Otherwise the setting screen
            // opens with extra 1.
            if (info.isHasTransPassword()) {
                startActivity(new Intent(this, LifeTradeManageActivity.class));
            } else {
                Intent intent = new Intent(this, LifeTradeSettingActivity.class);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the loading dialog before starting Wx login. The callback dismisses it on onError with
     * an error tip, or on onLongPress with a cancel tip. On success it hands the result to bindWx,
     * which keeps the dialog up until the server replies.
     */
    private void startWxAuth() {
        LoginCallback<RspWxUserinfo> callback = new LoginCallback<RspWxUserinfo>() {
            @Override
            public void onSuccess(RspWxUserinfo rspWxUserinfo) {
                // A null success result is treated the same as an auth error.
                if (rspWxUserinfo == null) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(context, context.getString(R.string.mine_auth_err_tip));
                    return;
                }
                bindWx(rspWxUserinfo);
            }

            @Override
            public void onError(int type, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onErrorCode(int type) {

            }

            @Override
            public void onLongPress() {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_auth_cancel_tip));
            }
        };
        LoadingDialog.show(this, getString(R.string.mine_wx_authing_tip));
        ThirdLoginManager.getInstance().doWxLogin(this, callback);
    }

    /**
     * Sends the Wx openid, nickname and head image URL to the server. On success the row is
     * redrawn as bound at once, then refreshUserInfo replaces the session copy so later taps see
     * the binding. On failure HttpErrorMessages reports the response code and message.
     */
    private void bindWx(RspWxUserinfo rspWxUserinfo) {
        String nickName = rspWxUserinfo.getNickname();
        String iconUrl = rspWxUserinfo.getHeadimgurl();
        String openId = rspWxUserinfo.getOpenid();
        ShopApi.getInstance();
        ShopApi.bindWx(this, openId, nickName, iconUrl, new HttpCallback<RspUserInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int t, RspUserInfo resp) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_bind_suc_tip));
                updateWxBindView(true, false);
                refreshUserInfo();
            }

            @Override
            public void onFailure(int t, int code, RspUserInfo resp, String msg) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context, t, code, msg);
            }
        });
    }

    /**
     * Same flow as startWxAuth, using QQ login and bindQq.
     */
    private void startQqAuth() {
        LoginCallback<RspQQUserInfo> callback = new LoginCallback<RspQQUserInfo>() {
            @Override
            public void onSuccess(RspQQUserInfo rspQQUserInfo) {
                if (rspQQUserInfo == null) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(context, context.getString(R.string.mine_auth_err_tip));
                    return;
                }
                bindQq(rspQQUserInfo);
            }

            @Override
            public void onError(int type, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onErrorCode(int type) {

            }

            @Override
            public void onLongPress() {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_auth_cancel_tip));
            }
        };
        LoadingDialog.show(this, getString(R.string.mine_qq_authing_tip));
        ThirdLoginManager.getInstance().doQQLogin(this, callback);
    }

    private void bindQq(RspQQUserInfo rspQQUserInfo) {
        String nickName = rspQQUserInfo.getNickname();
        String iconUrl = rspQQUserInfo.getFigureurl_1();
        // The QQ openid is read from a nested object, while the Wx one is a direct field.
        // getFigureurl_1 supplies the icon URL.
        String openId = rspQQUserInfo.getRspQQOpenid().getOpenid();
        ShopApi.getInstance();
        ShopApi.bindQq(this, openId, nickName, iconUrl, new HttpCallback<RspUserInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int t, RspUserInfo resp) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_bind_suc_tip));
                updateQqBindView(true, false);
                refreshUserInfo();
            }

            @Override
            public void onFailure(int t, int code, RspUserInfo resp, String msg) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context, t, code, msg);
            }
        });
    }

    /**
     * Same flow again, except that Alipay returns a plain auth code string instead of a user info
     * object.
     */
    private void startAlipayAuth() {
        LoginCallback<String> callback = new LoginCallback<String>() {
            @Override
            public void onSuccess(String authCode) {
                // A null or empty code counts as an auth error. TextUtils.isEmpty alone already
                // covers null.
                if (authCode == null || TextUtils.isEmpty(authCode)) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(context, context.getString(R.string.mine_auth_err_tip));
                    return;
                }
                bindAlipay(authCode);
            }

            @Override
            public void onError(int type, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_auth_err_tip));
            }

            @Override
            public void onErrorCode(int type) {

            }

            @Override
            public void onLongPress() {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_auth_cancel_tip));
            }
        };
        LoadingDialog.show(this, getString(R.string.mine_aliy_authing_tip));
        ThirdLoginManager.getInstance().aliyReqUserInfo(this, callback);
    }

    /**
     * Only the auth code is sent. The response body is not read; only success or failure matters.
     */
    private void bindAlipay(String authCode) {
        ShopApi.getInstance();
        ShopApi.bindAlipay(this, authCode, new HttpCallback<Object>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int t, Object resp) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_bind_suc_tip));
                updateAlipayBindView(true, false);
                refreshUserInfo();
            }

            @Override
            public void onFailure(int t, int code, Object resp, String msg) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context, t, code, msg);
            }
        });
    }

    /**
     * Fetches the profile and rewrites its derived flags before caching it. Each bind flag becomes
     * 1 when its openid string is non-empty and 0 otherwise, so an empty qqOpenId gives isBindQq
     * 0. hasLoginPwd follows the password field the same way. The rows are not redrawn here; only
     * the session changes.
     */
    private void refreshUserInfo() {
        ShopApi.getInstance().getMyProfile(this, new HttpCallback<RspUserInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int t, RspUserInfo resp) {
                // A null response leaves the cached session untouched.
                if (resp == null) {
                    return;
                }
                if (resp.getInfo() != null) {
                    resp.getInfo().setHasLoginPwd(!TextUtils.isEmpty(resp.getInfo().getPassword()) ? 1 : 0);
                    resp.getInfo().setHasTransPassword(resp.getInfo().isHasTransPassword());
                    resp.getInfo().setIsBindQq(!TextUtils.isEmpty(resp.getInfo().getQqOpenId()) ? 1 : 0);
                    resp.getInfo().setIsBindWx(!TextUtils.isEmpty(resp.getInfo().getWxOpenId()) ? 1 : 0);
                    resp.getInfo().setIsBindAlipay(!TextUtils.isEmpty(resp.getInfo().getAlipayOpenid()) ? 1 : 0);
                }
                // Marks the session online and stores the info under the application-wide context
                // from ContextHolder, not this activity.
                UserSessionManager.getInstance().setOnline(true);
                UserSessionManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), resp.getInfo());
            }

            @Override
            public void onFailure(int t, int code, RspUserInfo resp, String msg) {
                HttpErrorMessages.handleResponseCode(context, t, code, msg);
            }
        });
    }

    /**
     * isBind chooses the icon, the status text and the listener. canModify set to false then
     * clears the listener even on an unbound row. The QQ and Alipay versions below differ only in
     * their views and icons.
     */
    private void updateWxBindView(boolean isBind, boolean canModify) {
        if (isBind) {
            wxLayout.setOnClickListener(null);
            wxIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_wechat_sle, 0, 0, 0);
            wxStatusText.setText(getString(R.string.mine_has_bind));
        } else {
            wxLayout.setOnClickListener(this);
            wxIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_wechat_nor, 0, 0, 0);
            wxStatusText.setText(getString(R.string.mine_not_bind));
        }
        if (!canModify) {
            wxLayout.setOnClickListener(null);
        }
    }

    private void updateQqBindView(boolean isBind, boolean canModify) {
        if (isBind) {
            qqLayout.setOnClickListener(null);
            qqStatusText.setText(getString(R.string.mine_has_bind));
            qqIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_qq_sle, 0, 0, 0);
        } else {
            qqLayout.setOnClickListener(this);
            qqIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_qq_nor, 0, 0, 0);
            qqStatusText.setText(getString(R.string.mine_not_bind));
        }
        if (!canModify) {
            qqLayout.setOnClickListener(null);
        }
    }

    private void updateAlipayBindView(boolean isBind, boolean canModify) {
        if (isBind) {
            aliyLayout.setOnClickListener(null);
            aliyStatusText.setText(getString(R.string.mine_has_bind));
            aliyIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_alipay_sle, 0, 0, 0);
        } else {
            aliyLayout.setOnClickListener(this);
            aliyIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.my_setting_icon_alipay_nor, 0, 0, 0);
            aliyStatusText.setText(getString(R.string.mine_not_bind));
        }
        if (!canModify) {
            aliyLayout.setOnClickListener(null);
        }
    }

    /**
     * EventBus receivers, chosen by event type. TextBean carries a phone number to display, and
     * BeanHolder switches the trade status to the manage text.
     */
    public void onEventMainThread(TextBean bean) {
        updateTelephone(bean);
    }

    public void onEventMainThread(BeanHolder holder) {
        updateTransPasswordStatus(holder);
    }

    /**
     * Empty text is ignored and the current display stays. Only the phone text changes; the login
     * row hidden by showUserInfo stays hidden.
     */
    private void updateTelephone(TextBean bean) {
        if (!TextUtils.isEmpty(bean.getText())) {
            telephoneText.setText(PhoneUtils.formatPhone(bean.getText()));
        }
    }

    /**
     * The holder's content is not read. Any BeanHolder event sets the status to the manage text.
     */
    private void updateTransPasswordStatus(BeanHolder holder) {
        tradePwStatusText.setText(getString(R.string.mine_manager));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Forwarded so ThirdLoginManager receives the results of auth screens started from this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
