/*
 * Phone-and-password login screen that also starts third-party logins through LoginPresenter,
 * which reports back through onSuccess, onFailed, onError and onNetworkError. initViews wires the
 * views, formats the phone number as it is typed and builds the clickable agreement text. Each
 * edit and each resume re-runs unregisterActive to decide whether the login button is enabled.
 * thirdType is set before each request so the result callbacks know which binding flow to open. An
 * event bus registration made in initViews and dropped in onDestroy lets a LoginSwitch event close
 * the screen.
 */
package com.calvenor.function.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.even.EventBusWrapper;
import com.dk.frame.utils.ActivityStackUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.HttpErrorToaster;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.bean.LoginIntValue;
import com.calvenor.function.login.bean.LoginSwitch;
import com.calvenor.function.login.presenter.LoginPresenter;
import com.calvenor.function.mine.bean.RspLoginInfo;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the view for LoginPresenter: setView(this) in initViews routes login results to the
 * listener methods below.
 */
public class LifeTelLoginActivity extends BaseActivity implements View.OnClickListener, LoginResultListener {

    private EditText telEdit, pwEdit;
    private Button loginButton;
    private TextView regText, countryCodeText, forgetPwText,tipText;
    private ImageView hidePwIcon, wxIcon, qqIcon, aliyIcon;
    private Context context;
    private LoginPresenter loginPresenter;
    /**
     * Matched in onActivityResult together with result code 222 to leave for HomeActivity.
     */
    private int loginRequestCode = 111;//登陆请求code
    /**
     * The hide-password icon flips this before reading it, so the first tap takes the else branch
     * of that case.
     */
    private boolean pwVisible = true;//密码明文还是暗文
    /**
     * 0 for phone login, and 1, 2 and 3 for the wx, qq and aliy icons; passed on as BING_TYPE when
     * the binding screen is opened.
     */
    private int thirdType;//第三方登陆类型
    /**
     * Read from the launching intent; 100022 clears the stored user info on start and, in
     * onDestroy, reopens HomeActivity if no login happened.
     */
    private int statusCode;

    @Override
    public String getTitleText() {
        return getString(R.string.tel_login_txt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.life_tellogin_activity_v2_ly;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View view) {
        EventBusHelper.getInstance().register(this);
        context = this;
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to 0 when the extra is absent, which skips both 100022 branches.
        statusCode = getIntent().getIntExtra("statusCode",0);
        if(statusCode == 100022){
            UserSessionManager.getInstance().clearUserInfo(context);
        }
        // The presenter needs its view set before any login call made from onClick.
        loginPresenter = new LoginPresenter();
        loginPresenter.setView(this);

        telEdit = (EditText) view.findViewById(R.id.tel_login_tel_edit);
        //手机号码空格
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            builder.append(s.charAt(i));
                            if ((builder.length() == 4 || builder.length() == 9)) {
                                if (builder.charAt(builder.length() - 1) != ' ') {
                                    builder.insert(builder.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // setText below fires this watcher again, but the rebuilt text then already
                    // matches, so this comparison stops the recursion.
                    if (!builder.toString().equals(s.toString())) {
                        // The cursor goes after the changed character. If that position now holds
                        // a space, it moves one further on insertion (before == 0) and one back on
                        // deletion; a one-character deletion elsewhere also moves it back.
                        // Math.min keeps it within the new length.
                        int index = start + 1;
                        if (start < builder.length() && builder.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        telEdit.setText(builder.toString());
                        telEdit.setSelection(Math.min(index, builder.length()));
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                unregisterActive();

            }
        });
        pwEdit = (EditText) view.findViewById(R.id.tel_login_pw_edit);
        //密码长度限制
        pwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        pwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                unregisterActive();
            }
        });
        // The button, links and icons below all share this activity's onClick, which switches on
        // the view id.
        loginButton = (Button) view.findViewById(R.id.tel_login_btn);
        loginButton.setOnClickListener(this);
        regText = (TextView) view.findViewById(R.id.tel_login_reg);
        regText.setOnClickListener(this);
        forgetPwText = (TextView) view.findViewById(R.id.tel_login_forget_pw);
        forgetPwText.setOnClickListener(this);
        countryCodeText = (TextView) view.findViewById(R.id.tv_country_code);
        countryCodeText.setOnClickListener(this);
        hidePwIcon = (ImageView) view.findViewById(R.id.iv_hide_pw_icon);
        hidePwIcon.setOnClickListener(this);
        wxIcon = (ImageView) view.findViewById(R.id.tel_login_thir_wx_icon);
        wxIcon.setOnClickListener(this);
        qqIcon = (ImageView) view.findViewById(R.id.tel_login_thir_qq_icon);
        qqIcon.setOnClickListener(this);
        aliyIcon = (ImageView) view.findViewById(R.id.tel_login_thir_aliy_icon);
        aliyIcon.setOnClickListener(this);

        //隐私协议
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        String userAgreementText = getString(R.string.tel_login_tip_txt1);
        String agreementText1 = getString(R.string.tel_login_tip_txt2);
        String agreementText2 = getString(R.string.tel_login_tip_txt3);
        String agreementText3 = getString(R.string.tel_login_tip_txt4);
        // The four strings are joined in order; only the second and the fourth become links, while
        // the first and third stay plain text.
        String allText = userAgreementText + agreementText1 + agreementText2 + agreementText3;
        SpannableStringBuilder builder = new SpannableStringBuilder(allText);
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color without the default underline.
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                clearHighlight(widget);
                WebLauncher.openWebPage(context, true, null, "https://www.vendor.example/user-service-contract.html");
            }
        };
        ClickableSpan privacyAgreement = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.life_them_t6_col));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                clearHighlight(widget);
                WebLauncher.openWebPage(context, true, null, "https://www.vendor.example/toPrivacyAgreement.html");
            }
        };

        // Span offsets follow the concatenation: with lengths 5, 6, 1 and 6, the user agreement
        // link covers [5, 11) and the privacy link covers [12, 18).
        builder.setSpan(userAgreement,userAgreementText.length(),userAgreementText.length()+agreementText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyAgreement,userAgreementText.length()+agreementText1.length()+agreementText2.length(),allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the text
        // shows in color but does nothing.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setText(builder);
    }

    /**
     * Sets a transparent highlight color on the tapped TextView so a link tap leaves no shaded
     * selection; other view types are ignored.
     */
    private void clearHighlight(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void onStatusChanged(int tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("LifeTelLoginActivity", "requestCode : " + requestCode);
        LogUtils.debug("LifeTelLoginActivity", "resultCode : " + resultCode);
        // A 222 result for loginRequestCode reuses a running HomeActivity or starts one, then
        // closes, and returns before the third-party forwarding below.
        if (requestCode == loginRequestCode && resultCode == 222) {
            if (ActivityStackUtils.isActivityRunning(this, HomeActivity.class)) {
                finish();
            } else {
                LogUtils.debug("startHomeActivity", "111111");
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
            return;
        } else if (resultCode == 999) {
            data.getStringExtra("name");
            data.getStringExtra("code");
            String mobilePrefix = data.getStringExtra("mobilPrefix");
            data.getStringExtra("continent");
            countryCodeText.setText("+" + mobilePrefix);
        }
        // All other results, and country picks, are also handed to ThirdLoginManager.
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);

        // Pairs with the clearUserInfo call in initViews: if the session is still logged out when
        // this screen closes, HomeActivity is started.
        if(statusCode == 100022){
            if(!UserSessionManager.getInstance().isLoggedIn(context)) {
                LogUtils.debug("startHomeActivity", "33333333");
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
    }

    public void onEventMainThread(LoginSwitch loginSwitch) {
        // Closes the screen only when the LoginSwitch reports checked.
        if (loginSwitch.getChecked()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseCleanup();
        // Uses the same page name as onResume so the start and end calls pair up.
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the button on return, since the fields may have changed while paused.
        refreshButtonState();
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tel_login_btn:
                // Passwords made only of digits are rejected with a toast before any loading
                // dialog or request.
                if (TextUtils.isDigitsOnly(pwEdit.getText().toString())) {
                    ToastUtils.show(context, "密码不能为纯数字");
                    break;
                }
                LoadingDialog.show(this, getString(R.string.tip_logining));
                // Strips the formatter's spaces and the country code's plus before sending: "+86"
                // and "138 1234 5678" reach the presenter as 86 and 13812345678.
                String tel = telEdit.getText().toString().replace(" ", "");
                String codes = countryCodeText.getText().toString().replace("+", "");
                // Hides the soft keyboard before the request.
                onLongPress();
                loginPresenter.loginWithCredentials(this, codes, tel, pwEdit.getText().toString(), 0, null, null);
                // Marks a phone login so onFailed shows an error instead of the binding screen.
                thirdType = 0;
                break;
            case R.id.tel_login_reg:
                // Registration and password reset both open LifeInTelActivity and are told apart
                // by the ENTRY_TYPE extra.
                intent = new Intent(this, LifeInTelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ENTRY_TYPE", "ENTRY_TYPE_REGISTER");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tel_login_forget_pw:
                intent = new Intent(this, LifeInTelActivity.class);
                bundle = new Bundle();
                bundle.putString("ENTRY_TYPE", "ENTRY_TYPE_SETPASSWD");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_hide_pw_icon:
                // Flips pwVisible, swaps the input type and icon, and puts the cursor back at the
                // end after the type change.
                pwVisible = !pwVisible;
                if (pwVisible) {//隐藏密码
                    pwEdit.setInputType(0x00000081);
                    if ((pwEdit.getText() != null) && (pwEdit.getText().length() > 0)) {
                        pwEdit.setSelection(pwEdit.getText().length());
                    }
                    v.setBackgroundResource(R.mipmap.login_icon_hide_nor);
                } else {
                    pwEdit.setInputType(0x00000090);
                    if ((pwEdit.getText() != null) && (pwEdit.getText().length() > 0)) {
                        pwEdit.setSelection(pwEdit.getText().length());
                    }
                    v.setBackgroundResource(R.mipmap.login_icon_hide_sle);
                }
                break;
            case R.id.tel_login_thir_aliy_icon:
                LoadingDialog.show(this, getString(R.string.tip_logining));
                // thirdType and the loginByType argument use different numbers: aliy is 3 here but
                // 5 for the presenter, wx is 1 and 2, and qq is 2 and 3.
                thirdType = 3;
                loginPresenter.loginByType(this, 5);
                break;
            case R.id.tel_login_thir_wx_icon:
                LoadingDialog.show(this, getString(R.string.tip_logining));
                thirdType = 1;
                loginPresenter.loginByType(this, 2);
                break;
            case R.id.tel_login_thir_qq_icon:
                LoadingDialog.show(this, getString(R.string.tip_logining));
                thirdType = 2;
                loginPresenter.loginByType(this, 3);
                break;
            case R.id.tv_country_code:
                intent = new Intent(this, GeoCountryListActivity.class);
                intent.putExtra("Actitity", "LoginsActivity");
                // The picked country comes back through onActivityResult, which checks for result
                // code 999.
                startActivityForResult(intent, 999);
                break;
        }
    }

    /**
     * Enables the button with the t1 text color only when the formatted phone has at least 13
     * characters (11 digits plus two spaces) and the password has at least 6. Otherwise it
     * disables the button and uses the t3 color.
     */
    private void unregisterActive() {
        String tel = telEdit.getText().toString();
        String password = pwEdit.getText().toString();
        if ((tel.length() >= 13) && (password.length() >= 6)) {
            loginButton.setEnabled(true);
            loginButton.setTextColor(getResources().getColor(R.color.life_them_t1_col));
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.life_them_t3_col));
            loginButton.setEnabled(false);
        }
    }

    private void refreshButtonState() {
        unregisterActive();
    }

    @Override
    public void onSuccess(Object resultObj) {
        RspLoginInfo rspLoginInfo = (RspLoginInfo) resultObj;
        LoadingDialog.dismiss();
        if (!TextUtils.isEmpty(rspLoginInfo.getInfo().getTelephone())) {
            if (ActivityStackUtils.isActivityRunning(this, HomeActivity.class)) {
                finish();
            } else {
                LogUtils.debug("startHomeActivity", "22222222");
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
            EventBusWrapper.getInstance().post(new LoginIntValue(1));
        } else {
            Intent intent = new Intent(this, LifeInTelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ENTRY_TYPE", "TYPE_THIRD_NEWBIND");
            bundle.putInt("BING_TYPE", thirdType);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailed(int status, int action, Object result, String msg) {
        LoadingDialog.dismiss();
        if (action == 941303) {//第三方没有绑定手机号
            switch (thirdType) {
                case 1://微信
                case 2://qq
                case 3://支付宝
                    Intent intent = new Intent(this, LifeInTelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ENTRY_TYPE", "TYPE_THIRD_NEWBIND");
                    bundle.putInt("BING_TYPE", thirdType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    HttpErrorToaster.showErrorMessage(this, status, msg);
                    break;
            }
        } else if (status != 0) {
            HttpErrorToaster.showErrorMessage(this, status, msg);
        } else {
            ToastUtils.show(this, "账号或密码错误");
        }

    }

    @Override
    public void onError(int errCode, String action) {
        LoadingDialog.dismiss();
        ThirdLoginManager.getInstance().showLoginError(LifeTelLoginActivity.this, errCode);
    }

    @Override
    public void onNetworkError() {
        LoadingDialog.dismiss();
        // A network loss is reported with the fixed code -89996.
        ThirdLoginManager.getInstance().showLoginError(this, -89996);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Hides the soft keyboard. peekDecorView returns null while the window has no decor view, and
     * then nothing is done.
     */
    protected void onLongPress() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            //关闭软键盘
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    private void onPauseCleanup() {

    }
}
