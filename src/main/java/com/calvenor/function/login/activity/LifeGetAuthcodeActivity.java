/*
 * Collects an SMS verification code and, unless the register flag hides it, a password, then
 * submits them to one of several flows chosen by the ENTRY_TYPE intent extra: registration through
 * LoginPresenter, password reset, first-time phone binding, or binding a third-party account
 * picked by the BING_TYPE extra. Intent extras are copied into fields in getLayoutId, and those
 * fields then decide which views are shown, the button labels, the title and the submit branch. A
 * code request fires once right after setup and again from the get-code button, and a successful
 * request starts a 60-second countdown on that button. The submit button stays disabled until the
 * inputs reach the required lengths. A successful login or binding stores the session through
 * UserSessionManager, opens HomeActivity, posts event-bus flags and finishes this screen.
 */
package com.calvenor.function.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.constants.HttpErrorToaster;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.bean.LoginFlag;
import com.calvenor.function.login.bean.LoginSwitch;
import com.calvenor.function.login.bean.LoginToggle;
import com.calvenor.function.login.countdown.VerifyCodeTimer;
import com.calvenor.function.login.presenter.LoginPresenter;
import com.calvenor.function.mine.bean.EnabledFlagBean;
import com.calvenor.function.mine.bean.RspLoginInfo;
import com.calvenor.function.mine.bean.RspResetPasswd;
import com.calvenor.function.mine.bean.TextBean;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class LifeGetAuthcodeActivity extends BaseActivity implements View.OnClickListener, LoginResultListener {

    /**
     * Enabled only while onLongPress finds enough input; its click runs the branch for the current
     * entryType.
     */
    private Button submitButton;
    private ImageView passwordToggleIcon;
    /**
     * Copied from the IF_REGISTER extra; when true the password row is hidden, password length is
     * not checked, and third-party binding uses the no-password calls.
     */
    private boolean isRegister = false;
    /**
     * Toggled on each tap of the eye icon; it starts true, so the first tap sets it false and
     * switches the field to input type 144, and the second tap goes back to 129.
     */
    private boolean passwordVisible = true;
    private LoginPresenter registerPresenter;
    private EditText passwordEdit;
    private EditText authcodeEdit;
    /**
     * Same object as this activity, set in initViews; the anonymous callbacks and spans use it
     * where a plain this would refer to the inner object.
     */
    private Context context;
    /**
     * Compared against ENTRY_TYPE_REGISTER, BING_TYPE, ENTRY_TYPE_SETPASSWD, TYPE_NEWBIND and
     * TYPE_THIRD_NEWBIND; any other value, including null, matches no branch because the literal
     * is always the receiver of equals.
     */
    private String entryType;
    private String phoneNumber;
    private String phonePrefix;
    private TextView tipTextView;
    /**
     * From the BING_TYPE extra, default 0; the values 1, 2 and 3 select the Wx, QQ and Aliy bind
     * paths, and the value is also passed on to the bind APIs.
     */
    private int bindType;
    private Button getAuthcodeButton;
    /**
     * Drives the countdown label on getAuthcodeButton; started after a successful code request and
     * reset on a failed one and in onDestroy.
     */
    private VerifyCodeTimer countDownHelper;

    @Override
    public int getLayoutId() {
        // The fields filled here are read by initViews, getTitleText and onClick, so they must be
        // set before any of those run.
        entryType = getIntent().getStringExtra("ENTRY_TYPE");
        phoneNumber = getIntent().getStringExtra("TEL_KEY");
        phonePrefix = getIntent().getStringExtra("mobilPrefix");
        bindType = getIntent().getIntExtra("BING_TYPE", 0);
        isRegister = getIntent().getBooleanExtra("IF_REGISTER", false);
        // The same layout serves every entry type; initViews only changes visibility, labels and
        // hints on it.
        return R.layout.life_setpasswd_activity_ly;
    }

    @Override
    public void initViews(View content) {
        context = this;
        // This activity implements LoginResultListener; its onSuccess and onFailed near the end of
        // the class dismiss the loading dialog that the register submit opens.
        registerPresenter = new LoginPresenter();
        registerPresenter.setView(this);
        // Needed so onEventMainThread can receive LoginFlag; paired with the unregister call in
        // onDestroy.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getAuthcodeButton = (Button) findViewById(R.id.setpasswd_tel_getauthcode_btn);
        getAuthcodeButton.setOnClickListener(this);
        RelativeLayout passwordLayout = (RelativeLayout) findViewById(R.id.setpasswd_pw_ly);
        // In register mode only the code is entered, so the password row is removed from the
        // layout entirely.
        if (isRegister) {
            passwordLayout.setVisibility(View.GONE);
        }
        passwordToggleIcon = (ImageView) findViewById(R.id.setpasswd_pw_hide_icon);
        passwordToggleIcon.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.setpasswd_btn);
        submitButton.setOnClickListener(this);
        // Starts disabled; onLongPress re-evaluates it after each edit of either field.
        submitButton.setEnabled(false);
        passwordEdit = (EditText) findViewById(R.id.setpasswd_pw_edit);
        // Caps the password at 16 characters; onLongPress requires at least 6, so accepted lengths
        // run from 6 to 16.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the submit button state after every change to the password.
                onLongPress();
            }
        });
        authcodeEdit = (EditText) findViewById(R.id.setpasswd_authcode_edit);
        // Codes are capped at 6 characters and onLongPress needs at least 6, so the button only
        // enables with exactly 6 code characters.
        authcodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        authcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                onLongPress();
            }
        });
        // Picks the submit label and password hint; TYPE_THIRD_NEWBIND and unknown types keep the
        // defaults from the layout.
        if ("ENTRY_TYPE_REGISTER".equals(entryType) || "BING_TYPE".equals(entryType)) {
            submitButton.setText(getString(R.string.set_pw_submit_reg_txt));
            passwordEdit.setHint(context.getResources().getString(R.string.set_pw_pw_hit_txt));
        } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            submitButton.setText(getString(R.string.set_pw_submit_txt));
            passwordEdit.setHint(context.getResources().getString(R.string.set_pw_pw_new_hit_txt));
        } else if ("TYPE_NEWBIND".equals(entryType)) {
            submitButton.setText(getString(R.string.set_pw_submit_bind_txt));
            passwordEdit.setHint(context.getResources().getString(R.string.set_pw_pw_hit_txt));
        }
        countDownHelper = new VerifyCodeTimer();
        // Posting to the button's message queue runs the first code request after initViews
        // returns, so a code is requested automatically each time the screen is set up.
        submitButton.post(new Runnable() {
            @Override
            public void run() {
                unregisterActive();
            }
        });
        tipTextView = (TextView) content.findViewById(R.id.tv_tip);
        String tip1 = getString(R.string.tel_login_tip_txt1);
        String tip1_1 = getString(R.string.tel_login_tip_txt2);
        String tip1_2 = getString(R.string.tel_login_tip_txt3);
        String tip2 = getString(R.string.tel_login_tip_txt4);
        // The tip is four strings joined together; the second and fourth pieces become links. For
        // pieces of lengths 5, 4, 1 and 4, the first link covers offsets 5 to 9 and the second
        // covers 10 to 14.
        String fullTip = tip1 + tip1_1 + tip1_2 + tip2;
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullTip);
        ClickableSpan clickableLink1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clearing the highlight keeps the tapped text from staying tinted after the link
                // opens a web page.
                clearSpanHighlight(widget);
                WebLauncher.openWebPage(context, true, null, "https://www.app.example/user-service-contract.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling, then overrides the color and drops the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                ds.setUnderlineText(false);
            }
        };
        // The span covers exactly tip1_1; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the link.
        spannable.setSpan(clickableLink1, tip1.length(), tip1.length() + tip1_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableLink2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clearSpanHighlight(widget);
                WebLauncher.openWebPage(context, true, null, "https://www.app.example/toPrivacyAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                ds.setUnderlineText(false);
            }
        };
        // The second span runs from the end of tip1_2 to the end of the text, which is all of
        // tip2.
        spannable.setSpan(clickableLink2, tip1.length() + tip1_1.length() + tip1_2.length(), fullTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipTextView.setText(spannable);
    }

    /**
     * Sets the TextView's highlight color to transparent; any widget that is not a TextView is
     * left alone.
     */
    private void clearSpanHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given to onPageStart must match the one passed to onPageEnd in onPause so
        // the analytics pair the two calls.
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册");
        MobclickAgent.onPause(this);
    }

    /**
     * Decides from the two field lengths whether submit is allowed. With a 5-character code it is
     * disabled; with a 6-character code and a 6-character password it is enabled; in register mode
     * the password is ignored, so a 6-character code alone enables it. The text color is swapped
     * along with the enabled state.
     */
    private void onLongPress() {
        if (authcodeEdit.getText().length() < 6 || (!isRegister && passwordEdit.getText().length() < 6)) {
            submitButton.setTextColor(getResources().getColor(R.color.life_them_t3_col));
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.life_them_t1_col));
        }
    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    /**
     * The title follows entryType; BING_TYPE, TYPE_THIRD_NEWBIND and unknown types return null.
     * The register title is a literal string, while the others come from resources.
     */
    @Override
    public String getTitleText() {
        if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
            return "设置密码";
        }
        if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            return getString(R.string.set_pw_title_txt);
        }
        if ("TYPE_NEWBIND".equals(entryType)) {
            return getString(R.string.title_bindtel_title);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setpasswd_btn:
                // Register path: an all-digit password is rejected with a toast before any
                // request, then the prefix, number, password and code go to the presenter. The
                // listener methods at the end of the class dismiss the dialog shown here and send
                // ENTRY_TYPE_REGISTER to the home screen.
                if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
                    if (TextUtils.isDigitsOnly(passwordEdit.getText().toString())) {
                        ToastUtils.show(this, "密码不能为纯数字");
                        return;
                    }
                    LoadingDialog.show(this, getString(R.string.life_http_req_submit));
                    registerPresenter.loginWithPassword(this, phonePrefix, phoneNumber, passwordEdit.getText().toString(), authcodeEdit.getText().toString());
                    return;
                }
                // Phone binding submits both fields directly, without the all-digit password check
                // that the register and reset branches apply.
                if ("TYPE_NEWBIND".equals(entryType)) {
                    submitPhoneBinding();
                    return;
                }
                if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
                    // Same all-digit password rule as registration, applied before the reset
                    // request is sent.
                    if (TextUtils.isDigitsOnly(passwordEdit.getText().toString())) {
                        ToastUtils.show(this, "密码不能为纯数字");
                        return;
                    }
                    LoadingDialog.show(this, getString(R.string.life_http_req_submit));
                    ShopApi.getInstance().resetPassword(this, phoneNumber, authcodeEdit.getText().toString(), passwordEdit.getText().toString(),
                            new HttpCallback<RspResetPasswd>() {
                                @Override
                                public void onSuccess(int statusCode, RspResetPasswd rspResetPasswd) {
                                    LoadingDialog.dismiss();
                                    ToastUtils.show(context, "密码重置成功");
                                    Intent intent = new Intent();
                                    intent.setClass(context, LifeTelLoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onFailed(int statusCode, int shopErrorCode, RspResetPasswd t, String message) {
                                    LoadingDialog.dismiss();
                                    // A status other than 200 means the HTTP call itself failed,
                                    // so the HTTP message is shown; a 200 status with a failure
                                    // means the server rejected the request, so its shopErrorCode
                                    // is shown instead.
                                    if (200 != statusCode) {
                                        HttpErrorToaster.showErrorMessage(LifeGetAuthcodeActivity.this, statusCode, message);
                                    } else {
                                        HttpErrorToaster.showServerError(LifeGetAuthcodeActivity.this, shopErrorCode, message);
                                    }
                                }

                                @Override
                                public void onNetworkError() {
                                }
                            });
                    return;
                } else if ("TYPE_THIRD_NEWBIND".equals(entryType)) {
                    // Third-party binding reads the cached account for the chosen bindType from
                    // UserSessionManager; bindType 0, or any value other than 1, 2 or 3, does
                    // nothing.
                    switch (bindType) {
                        case 1:
                            // The nickname, avatar URL and openid of the Wx account are sent along
                            // with the phone number and code.
                            RspWxUserinfo wxUserinfo = UserSessionManager.getInstance().getWxUserinfo(this);
                            String wxNickname = wxUserinfo.getNickname();
                            String wxAvatar = wxUserinfo.getHeadimgurl();
                            String wxOpenId = wxUserinfo.getOpenid();
                            // In register mode no password is collected, so the no-password bind
                            // is used; otherwise the typed password is sent as well.
                            if (isRegister) {
                                bindAccountWithoutPassword(wxNickname, wxAvatar, wxOpenId, authcodeEdit.getText().toString());
                                return;
                            } else {
                                bindAccountWithPassword(wxNickname, wxAvatar, wxOpenId, authcodeEdit.getText().toString(), passwordEdit.getText().toString());
                                return;
                            }
                        case 2:
                            RspQQUserInfo qqUserinfo = UserSessionManager.getInstance().getQQUserinfo(this);
                            String qqNickname = qqUserinfo.getNickname();
                            // The QQ avatar comes from getFigureurl and the openid from the nested
                            // getRspQQOpenid object.
                            String qqAvatar = qqUserinfo.getFigureurl();
                            String qqOpenId = qqUserinfo.getRspQQOpenid().getOpenid();
                            if (isRegister) {
                                bindAccountWithoutPassword(qqNickname, qqAvatar, qqOpenId, authcodeEdit.getText().toString());
                                return;
                            } else {
                                bindAccountWithPassword(qqNickname, qqAvatar, qqOpenId, authcodeEdit.getText().toString(), passwordEdit.getText().toString());
                                return;
                            }
                        case 3:
                            // The Aliy path sends an openid and access token instead of a nickname
                            // and avatar, and passes null as the password in register mode instead
                            // of calling a separate method.
                            RspAliyAccessTokenInfo.Info aliyUserInfo = UserSessionManager.getInstance().getAliyUserinfo(this);
                            String aliyOpenId = aliyUserInfo.getOpenId();
                            String accessToken = aliyUserInfo.getAccessToken();
                            if (isRegister) {
                                bindAliyAccount(aliyOpenId, accessToken, authcodeEdit.getText().toString(), null);
                                return;
                            } else {
                                bindAliyAccount(aliyOpenId, accessToken, authcodeEdit.getText().toString(), passwordEdit.getText().toString());
                                return;
                            }
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case R.id.setpasswd_pw_hide_icon:
                // The flag is flipped first, so its new value picks the input type below.
                passwordVisible = !passwordVisible;
                // 129: masked password input, 144: plain visible password input
                if (passwordVisible) {
                    passwordEdit.setInputType(129);
                    // Puts the cursor back at the end after the input type changes, so typing
                    // continues after the existing characters.
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    view.setBackgroundResource(R.mipmap.register_icon_show_nor);
                    return;
                } else {
                    passwordEdit.setInputType(144);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    view.setBackgroundResource(R.mipmap.register_icon_show_pre);
                    return;
                }
            case R.id.setpasswd_tel_getauthcode_btn:
                // A manual resend uses the same request as the automatic one posted in initViews.
                unregisterActive();
                return;
            default:
                return;
        }
    }

    /**
     * Requests an SMS code for phoneNumber alone, without the prefix, while a loading dialog is
     * shown. A success callback with a non-zero statusCode is still treated as a server error: the
     * countdown is reset and that code is reported. A zero status starts a 60000 ms, that is
     * 60-second, countdown on the get-code button with two labels and two colors, then toasts
     * success. onFailed resets the countdown and picks the HTTP or server message by comparing
     * statusCode with 200.
     */
    private void unregisterActive() {
        LoadingDialog.show(this, getString(R.string.geting_authcode_req));
        ShopApi.getInstance().getAuthCode(this, phoneNumber, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int statusCode, Object obj) {
                LoadingDialog.dismiss();
                if (statusCode != 0) {
                    countDownHelper.reset();
                    HttpErrorToaster.showServerError(LifeGetAuthcodeActivity.this, statusCode, null);
                    return;
                }
                countDownHelper.start(getAuthcodeButton, 60000L, getString(R.string.tel_reg_getauth_sec),
                        getString(R.string.tel_reg_getauth_code), "#8F8C7E", "#5CA0DC");
                ToastUtils.show(LifeGetAuthcodeActivity.this, getString(R.string.get_auth_code_suc));
            }

            @Override
            public void onFailed(int statusCode, int shopErrorCode, Object t, String message) {
                LoadingDialog.dismiss();
                countDownHelper.reset();
                if (200 != statusCode) {
                    HttpErrorToaster.showErrorMessage(LifeGetAuthcodeActivity.this, statusCode, message);
                } else {
                    HttpErrorToaster.showServerError(LifeGetAuthcodeActivity.this, shopErrorCode, message);
                }
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    /**
     * Binds phoneNumber to the current account using the typed password and code. A success
     * callback with a non-zero statusCode goes to HttpErrorMessages.handleResponseCode with
     * successCode passed as the HTTP status, so the server code gets reported. On zero, the cached
     * UserInfo is updated and saved, the code is stored for the phone, TextBean and LoginToggle
     * events are posted, and the screen closes.
     */
    private void submitPhoneBinding() {
        LoadingDialog.show(context, getString(R.string.new_bindtel_submiting_tip));
        ShopApi.getInstance().bindTelephoneFirstly(context, phoneNumber, passwordEdit.getText().toString(), authcodeEdit.getText().toString(),
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int statusCode, Object obj) {
                        LoadingDialog.dismiss();
                        if (statusCode != 0) {
                            HttpErrorMessages.handleResponseCode(context, HttpErrorMessages.successCode, statusCode, null);
                            return;
                        }
                        ToastUtils.show(context, context.getString(R.string.new_bindtel_number_suc));
                        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
                        // Without a cached user nothing is stored locally, but the two events are
                        // still posted and the screen still closes.
                        if (userInfo != null) {
                            userInfo.setTelephone(phoneNumber);
                            UserSessionManager.getInstance().setUserInfo(context, userInfo);
                            UserSessionManager.getInstance().saveAuthCode(context, phoneNumber, authcodeEdit.getText().toString());
                        }
                        EventBusHelper.getInstance().post(new TextBean(phoneNumber));
                        EventBusHelper.getInstance().post(new LoginToggle(true));
                        finish();
                    }

                    @Override
                    public void onFailed(int statusCode, int shopErrorCode, Object t, String message) {
                        LoadingDialog.dismiss();
                        HttpErrorMessages.handleResponseCode(context, statusCode, shopErrorCode, message);
                    }

                    @Override
                    public void onNetworkError() {
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Bind used in register mode. It shows the bind-success toast, then logs the user in through
     * handleLoginInfo if a response body exists; a null body leaves the screen open after the
     * toast.
     */
    private void bindAccountWithoutPassword(String nickname, String avatarUrl, String openId, String authcode) {
        ShopApi.getInstance().bindOpenAccount(this, bindType, openId, nickname, avatarUrl, phoneNumber, authcode, new HttpCallback<RspLoginInfo>() {
            @Override
            public void onSuccess(int statusCode, RspLoginInfo rspLoginInfo) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, context.getString(R.string.mine_bind_suc_tip));
                if (rspLoginInfo != null) {
                    handleLoginInfo(rspLoginInfo);
                }
            }

            @Override
            public void onFailed(int statusCode, int shopErrorCode, RspLoginInfo t, String message) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context, statusCode, shopErrorCode, message);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    /**
     * Same as the no-password bind, but it also sends the password and shows no success toast
     * before handleLoginInfo.
     */
    private void bindAccountWithPassword(String nickname, String avatarUrl, String openId, String authcode, String password) {
        ShopApi.getInstance().bindOpenAccountWithPassword(this, bindType, openId, nickname, avatarUrl, phoneNumber, authcode,
                password, new HttpCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(int statusCode, RspLoginInfo rspLoginInfo) {
                        LoadingDialog.dismiss();
                        if (rspLoginInfo != null) {
                            handleLoginInfo(rspLoginInfo);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, int shopErrorCode, RspLoginInfo t, String message) {
                        LoadingDialog.dismiss();
                        HttpErrorMessages.handleResponseCode(context, statusCode, shopErrorCode, message);
                    }

                    @Override
                    public void onNetworkError() {
                    }
                });
    }

    /**
     * Bind for bindType 3, with a null password in register mode. On success a non-null response
     * goes to handleLoginInfo; failures are reported through HttpErrorMessages.handleResponseCode.
     */
    private void bindAliyAccount(String openId, String accessToken, String authcode, String password) {
        ShopApi.getInstance().bindOpenAccountWithAccessToken(this, bindType, openId, accessToken, phoneNumber, authcode, password,
                new HttpCallback<RspLoginInfo>() {
                    @Override
                    public void onSuccess(int statusCode, RspLoginInfo rspLoginInfo) {
                        LoadingDialog.dismiss();
                        if (rspLoginInfo != null) {
                            handleLoginInfo(rspLoginInfo);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, int shopErrorCode, RspLoginInfo t, String message) {
                        LoadingDialog.dismiss();
                        HttpErrorMessages.handleResponseCode(context, statusCode, shopErrorCode, message);
                    }

                    @Override
                    public void onNetworkError() {
                    }
                });
    }

    /**
     * Turns the login response into local session state and opens the home screen. Each has or
     * is-bound flag is derived from whether the matching field is empty: an empty password gives
     * hasLoginPwd 0, and a non-empty QQ openid gives isBindQq 1. If getInfo() is null the flags
     * are skipped and null is passed to setUserInfo.
     */
    private void handleLoginInfo(RspLoginInfo rspLoginInfo) {
        if (rspLoginInfo.getInfo() != null) {
            rspLoginInfo.getInfo().setHasLoginPwd(TextUtils.isEmpty(rspLoginInfo.getInfo().getPassword()) ? 0 : 1);
            rspLoginInfo.getInfo().setHasTransPassword(rspLoginInfo.getInfo().isHasTransPassword());
            rspLoginInfo.getInfo().setIsBindQq(TextUtils.isEmpty(rspLoginInfo.getInfo().getQqOpenId()) ? 0 : 1);
            rspLoginInfo.getInfo().setIsBindWx(TextUtils.isEmpty(rspLoginInfo.getInfo().getWxOpenId()) ? 0 : 1);
            rspLoginInfo.getInfo().setIsBindAlipay(TextUtils.isEmpty(rspLoginInfo.getInfo().getAlipayOpenid()) ? 0 : 1);
        }
        // The session is marked online and saved with the context held by ContextHolder before
        // HomeActivity is started.
        UserSessionManager.getInstance().setOnline(true);
        UserSessionManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), rspLoginInfo.getInfo());
        LogUtils.debug("startHomeActivity", "777777777");
        startActivity(new Intent(this, HomeActivity.class));
        // EnabledFlagBean(true) is posted to other subscribers, and finish removes this screen
        // from the back stack.
        EventBusHelper.getInstance().post(new EnabledFlagBean(true));
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus joined in initViews and resets the countdown started by
        // unregisterActive.
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        countDownHelper.reset();
    }

    /**
     * Delivered through the event bus joined in initViews; a LoginFlag carrying true closes this
     * screen, and false is ignored.
     */
    public void onEventMainThread(LoginFlag flag) {
        if (flag.getFlag()) {
            finish();
        }
    }

    /**
     * Register and password-set entries both open HomeActivity, post LoginSwitch and LoginToggle
     * as true, and finish; any other entry type only dismisses the dialog.
     */
    @Override
    public void onSuccess(Object obj) {
        LoadingDialog.dismiss();
        if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
            LogUtils.debug("startHomeActivity", "6666666");
            startActivity(new Intent(this, HomeActivity.class));
            EventBusHelper.getInstance().post(new LoginSwitch(true));
            EventBusHelper.getInstance().post(new LoginToggle(true));
            finish();
        } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            LogUtils.debug("startHomeActivity", "55555555");
            startActivity(new Intent(this, HomeActivity.class));
            EventBusHelper.getInstance().post(new LoginSwitch(true));
            EventBusHelper.getInstance().post(new LoginToggle(true));
            finish();
        }
    }

    /**
     * A non-zero statusCode is reported as an HTTP error message; zero is reported as a server
     * error using shopErrorCode.
     */
    @Override
    public void onFailed(int statusCode, int shopErrorCode, Object t, String message) {
        LoadingDialog.dismiss();
        if (statusCode != 0) {
            HttpErrorToaster.showErrorMessage(this, statusCode, message);
        } else {
            HttpErrorToaster.showServerError(this, shopErrorCode, message);
        }
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
