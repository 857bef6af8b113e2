/*
 * Runs the last step of adding or editing a bank card. It reads the card details, the trade
 * password bean, the chosen bank and the edit flag from the intent, which
 * LifeBankcardInfoEditActivity.submitBankInfo fills under the same four keys. The user asks for an
 * SMS code for the bean's mobile number and types it in, and the submit button turns on once six
 * characters are entered. Submitting calls modifyBankCard in edit mode or bindBankCard otherwise,
 * then opens LifeBankCardActivity on success. m_isActive and the countdown timer are shared
 * between the code request callbacks and onDestroy.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.PhoneUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bank.GroupMemberBean;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.countdown.VerifyCodeTimer;
import com.calvenor.function.mine.bean.LifeBankCardInfoSubmitBean;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 二次提交绑定或者提交绑定信息界面
 *
 */
public class LifeBankCardBindSubmitActivity extends BaseActivity {
    private GeneralToolBar toolBar ;
    
    private VerifyCodeTimer authCodeCountdown;//倒计时定时器
    
    /**
     * Set true in initViews and false in onDestroy, so SMS code callbacks that arrive after the
     * activity is destroyed do no UI work.
     */
    private boolean m_isActive;
    private LifeBankCardInfoSubmitBean bankCardInfo;//提交的银行卡信息
    private TextView authTipText;//验证码提示
    private Context context;//上下文对象
    private Button authCodeButton;
    private EditText authCodeEdit;
    private Button submitButton;
    private LifeEbCheckTreadPwBean tradePwBean;//用户交易密码信息
    private GroupMemberBean member;//选择的银行
    private boolean isEditMode;//是编辑模式

    @Override
    public int getLayoutId() {
        return R.layout.activity_bankcard_info_bind_subimt_ly;
    }

    @Override
    public void initViews(View rootView) {
        m_isActive = true;
        context = this;

        // None of these extras is null-checked; bankCardInfo is used at once by showAuthTip, so
        // the caller must always supply it.
        bankCardInfo = (LifeBankCardInfoSubmitBean)getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        tradePwBean = (LifeEbCheckTreadPwBean)getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");
        member = (GroupMemberBean)getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_U");
        // Defaults to false, so a caller that leaves out this key gets the bind path rather than
        // the edit path.
        isEditMode = getIntent().getBooleanExtra("ACT_BEAN_EXTRAS_KEY_V",false);

        toolBar = getToolBar() ;
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton = (Button)rootView.findViewById(R.id.bankcard_bindtel_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before branching; both request methods dismiss it in
                // onSuccess and onFailure, since their onFinish does nothing.
                LoadingDialog.show(context, getString(R.string.life_bankcard_info_submit_ing));
                if (isEditMode){
                    onLongPress();
                }else {
                    unregisterActive();
                }
            }
        });

        authTipText = (TextView)rootView.findViewById(R.id.msg_auth_tip);
        authCodeButton = (Button)rootView.findViewById(R.id.msg_auth_code_btn);
        authCodeButton.setText(context.getString(R.string.get_auth_code_btn_str));
        authCodeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The number comes from the bean, which the edit screen fills from the session
                // user's telephone, not from any field on this screen.
                requestAuthCode(bankCardInfo.getMobTel());
            }
        });
        authCodeEdit = (EditText)rootView.findViewById(R.id.msg_auth_code_edit);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is only re-evaluated on edits, so until the first keystroke it
                // keeps whatever state the layout gives it.
                updateSubmitEnabled();
            }
        });
        showAuthTip();
    }

    /**
     * Edit path: sends the trade password, the typed code, the card record id (set upstream only
     * in edit mode), the bank id from member and the card fields. On success it starts
     * LifeBankCardActivity without finishing this activity.
     */
    private void onLongPress(){
        String verifyCode = authCodeEdit.getText().toString();
        ShopApi.getInstance().modifyBankCard(this,tradePwBean.getPassWd(),verifyCode,bankCardInfo.getUserCardId(),member.getId(),bankCardInfo.getBankName(),bankCardInfo.getBankSubName(),bankCardInfo.getBankCardNo(),new HttpCallback<BankInfo>() {
            @Override
            public void onSuccess(int retCode, BankInfo result) {
                LoadingDialog.dismiss();
                ToastUtils.show(context,"编辑成功");

                Intent intent = new Intent(context,LifeBankCardActivity.class);
                context.startActivity(intent);

            }

            @Override
            public void onFailure(int httpCode, int retCode, BankInfo result, String errMsg) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context,httpCode,retCode,errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void unregisterActive(){
        String verifyCode = authCodeEdit.getText().toString();
        // Bind path: unlike the edit call it sends the typed user name and no card record id.
        ShopApi.getInstance().bindBankCard(this,tradePwBean.getPassWd(),verifyCode,bankCardInfo.getUserName(),bankCardInfo.getBankName(),member.getId(),bankCardInfo.getBankSubName(),bankCardInfo.getBankCardNo(),new HttpCallback<BankInfo>() {
            @Override
            public void onSuccess(int retCode, BankInfo result) {
                LoadingDialog.dismiss();
                ToastUtils.show(context,"绑定成功");
                // Sets the flag on the cached session user so later reads see a bound card without
                // fetching again.
                UserSessionManager.getInstance().getUserInfo(context).setIsHasBankCard(true);
                Intent intent = new Intent(context,LifeBankCardActivity.class);
                context.startActivity(intent);

            }

            @Override
            public void onFailure(int httpCode, int retCode, BankInfo result, String errMsg) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context,httpCode,retCode,errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitEnabled() {
        String authCode = authCodeEdit.getText().toString();
        // Counts raw characters, for example "12345" gives 5 and keeps submit disabled, while
        // "123456" or longer enables it.
        int inputNum = TextUtils.isEmpty(authCode)?0:authCode.length();
        //条件不足6位则按钮不可点击
        if(inputNum < 6) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * 重新创建验证码倒计时定时器
     */
    private void startAuthCodeCountdown(EditText authCodeEdit,Button authCodeButton) {
        // Cancelling first resets and drops any running timer, so at most one countdown drives the
        // button at a time.
        cancelAuthCodeCountdown();
        authCodeCountdown = new VerifyCodeTimer();
    }

    //取消倒计时
    private void cancelAuthCodeCountdown() {
        if(null != authCodeCountdown) {
            authCodeCountdown.reset();
            authCodeCountdown = null;
        }
    }

    private void startCountdown(Button authCodeButton){
        // authCodeCountdown must be non-null here, which requestAuthCode ensures by calling
        // startAuthCodeCountdown just before this.
        authCodeCountdown.start(authCodeButton, 60000L, "s", getString(R.string.get_auth_code_btn_str),"#f29c11","#f29c11");
    }


    /**
     * 显示手机号码提示语
     */
    private void showAuthTip(){
        // The tip string is formatted with the masked form of the bean's mobile number.
        authTipText.setText(getString(R.string.input_auth_code_tip, PhoneUtils.maskPhone(bankCardInfo.getMobTel())));
    }
    /**
     * 请求短信验证码
     */
    public void requestAuthCode(String telPhone){
        ShopApi.getInstance().getAuthCode(this, telPhone, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int retCode, Object result){
               // Returns early once onDestroy has run, so no timer is created and no toast is
               // shown for a dead activity.
               if(!m_isActive) {
                    return;
                }
                startAuthCodeCountdown(authCodeEdit, authCodeButton);
                startCountdown(authCodeButton);
                ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
            }

            @Override
            public void onFailure(int httpCode, int retCode, Object result, String errMsg) {
                if(!m_isActive) {
                    return;
                }
                // A failed request stops any countdown left from an earlier request, so the button
                // can be pressed again.
                cancelAuthCodeCountdown();
                HttpErrorMessages.handleResponseCode(context, httpCode, retCode, errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.life_bankcard_info_submit_activity_title);
    }

    @Override
    public boolean isShowProgressLayout() {
        return false;
    }

    @Override
    protected int getContentLayoutId()
    {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The flag is cleared before the timer is reset, so any request still in flight returns
        // early instead of starting a new countdown.
        m_isActive = false;
        cancelAuthCodeCountdown();
    }
}
