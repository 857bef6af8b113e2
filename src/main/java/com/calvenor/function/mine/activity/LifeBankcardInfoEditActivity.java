/*
 * Shows the form for adding a bank card or, when the intent's edit flag is set, editing one
 * prefilled from a BankInfo.ListBean. The bank is picked in a separate screen fed with a
 * supported-bank list fetched at startup, and the choice comes back through onActivityResult. Text
 * watchers re-run updateValidateState so the validate button is enabled only when the required
 * fields pass. Clicking it packs the fields into a LifeBankCardInfoSubmitBean and starts
 * LifeBankCardBindSubmitActivity with the bean, the trade password bean, the chosen bank and the
 * edit flag.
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
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bank.GroupMemberBean;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.function.common.bean.SupportBankInfo;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.LifeBankCardInfoSubmitBean;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 银行卡信息编辑界面
 *
 */
public class LifeBankcardInfoEditActivity extends BaseActivity {
    private EditText userNameEdit;//姓名
    private TextView userNameText;//姓名
    private TextView bankNameText;//银行名称
    private EditText bankNumEdit;//卡号
    private EditText bankSubNameEdit;//开户行名称
    private TextView phoneText;//手机号
    private Button validateButton;//验证按钮
    /**
     * Starts as an empty bean so it is never null when forwarded; edit mode seeds its id from the
     * card's bank id and a picker result replaces it.
     */
    private GroupMemberBean member = new GroupMemberBean();//银行信息
    private SupportBankInfo supportBankInfo;//支持的银行列表
    private LifeEbCheckTreadPwBean tradePwBean;//用户交易密码信息
    private Context context;//上下文对象
    /**
     * Only read in edit mode, where it must be non-null since initViews dereferences it without a
     * check.
     */
    private BankInfo.ListBean selectedBank;//编辑模式下的银行卡信息
    private boolean isEditMode;//是编辑模式

    @Override
    public int getLayoutId() {
        // The edit flag is read from key ACT_BEAN_EXTRAS_KEY_U here but forwarded under
        // ACT_BEAN_EXTRAS_KEY_V, because the next screen uses KEY_U for the bank bean.
        isEditMode = getIntent().getBooleanExtra("ACT_BEAN_EXTRAS_KEY_U",false);
        return R.layout.activity_bankcard_info_validate_ly;
    }
    @Override
    public void initViews(View rootView) {
        context = this;

        selectedBank = (BankInfo.ListBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        if (isEditMode){
            // The bank id is stored as a string so that an unchanged bank in edit mode still sends
            // the card's original bank id.
            member.setId(String.valueOf(selectedBank.getBankId()));
        }
        tradePwBean = (LifeEbCheckTreadPwBean)getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        onLongPress();
    }

    private void onLongPress(){
        userNameEdit = (EditText) findViewById(R.id.add_user_name_et);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        bankNumEdit = (EditText) findViewById(R.id.add_bank_num_et);
        bankNameText = (TextView) findViewById(R.id.add_bank_name_tv);
        bankSubNameEdit = (EditText) findViewById(R.id.add_bank_second_name_et);
        phoneText = (TextView)findViewById(R.id.user_telephone_num);
        validateButton = (Button)findViewById(R.id.validate_btn);
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidateState();
            }
        });

        bankNameText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {//跳转至选择银行列表
                Intent intent = LifeIntentFactory.obtainBankPickerIntent();
                // Passes whatever the supported-bank request has stored so far, which is still
                // null if that request has not succeeded yet.
                intent.putExtra("ACT_BEAN_EXTRAS_KEY",supportBankInfo);//银行列表
                // 2002 is the request code that onActivityResult matches for the picker's reply.
                startActivityForResult(intent,2002);
            }
        });

        bankNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidateState();
            }
        });

        bankSubNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidateState();
            }
        });

        // The number is only shown masked; submitBankInfo reads the unmasked value from the
        // session again.
        String telphone = UserSessionManager.getInstance().getUserInfo(context).getTelephone();
        if (!TextUtils.isEmpty(telphone)){
            phoneText.setText(PhoneUtils.maskPhone(telphone));
        } else{
            phoneText.setText("");
        }

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBankInfo();
            }
        });

        if (isEditMode){
            // The watchers are already attached, so these setText calls on the edit fields run
            // updateValidateState; the last one runs after the card number and bank name are
            // filled, so the button reflects the prefilled data.
            bankNumEdit.setText(selectedBank.getBankCardNo());
            bankNameText.setText(selectedBank.getBankName());
            bankSubNameEdit.setText(selectedBank.getBankSubName());
        }

        showRealName();
        // Fetched after the views are set up so the picker can receive the list when the bank name
        // is tapped.
        unregisterActive();//获取支持的银行列表
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2002:
            // Only request 2002 with result code 2003 is handled, and that pair expects non-null
            // data; a null bean in it leaves the earlier choice in place.
            switch (resultCode){
                case 2003:
                    GroupMemberBean memberBean = (GroupMemberBean) data.getSerializableExtra("data");
                    if (memberBean != null) {
                        member = memberBean;
                        bankNameText.setText(member.getName());
                        // bankNameText has no watcher, so validation is run by hand after the
                        // picked bank name is shown.
                        updateValidateState();
                    }
                    break;
            }
            break;
        }
    }

    private void unregisterActive(){
        ShopApi.getInstance().getSupportedBanks(this, new HttpCallback<SupportBankInfo>() {
            @Override
            public void onSuccess(int retCode, SupportBankInfo result) {
                // A null result keeps any list already stored instead of clearing it.
                if (result!=null) {
                    supportBankInfo = result;
                }
            }

            @Override
            public void onFailure(int httpCode, int retCode, SupportBankInfo result, String errMsg) {
                HttpErrorMessages.handleResponseCode(context,httpCode,retCode,errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 显示真实姓名
     */
    private void showRealName(){
        // Only in edit mode with a non-empty real name is the name shown read-only; the edit field
        // is hidden and stays empty, which the edit path on the next screen tolerates because
        // modifyBankCard sends no user name.
        if (isEditMode && (selectedBank!=null && !TextUtils.isEmpty(selectedBank.getBankCardRealName()))) {
            userNameText.setText(selectedBank.getBankCardRealName());
            userNameText.setVisibility(View.VISIBLE);
            userNameEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 验证成功提交银行卡信息
     */
    private void submitBankInfo(){
        // The bank name is taken from the displayed text, which is either the prefilled card's
        // name or the picked bank's name.
        String bankName = bankNameText.getText().toString();
        String userName = userNameEdit.getText().toString();
        String bankCardNum = bankNumEdit.getText().toString();
        String bankSubNmae = bankSubNameEdit.getText().toString();

        final LifeBankCardInfoSubmitBean bankCardInfo = new LifeBankCardInfoSubmitBean();
        bankCardInfo.setBankName(bankName);
        bankCardInfo.setBankSubName(bankSubNmae);
        bankCardInfo.setBankCardNo(bankCardNum);
        bankCardInfo.setMobTel(UserSessionManager.getInstance().getUserInfo(context).getTelephone());
        bankCardInfo.setUserName(userName);
        if (isEditMode){
            // The card record id is set only when editing, and the next screen's edit request
            // sends it to identify the card.
            bankCardInfo.setUserCardId(selectedBank.getId());
        }


        // The four extra keys here must match those read in
        // LifeBankCardBindSubmitActivity.initViews.
        Intent intent = new Intent(context, LifeBankCardBindSubmitActivity.class);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY",bankCardInfo);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_T",tradePwBean);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_U",member);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_V",isEditMode);
        context.startActivity(intent);
    }

    /**
     * 更新验证按钮状态
     */
    private void updateValidateState() {
        String userName = userNameEdit.getText().toString();
        String bankCardNum = bankNumEdit.getText().toString();
        String bankName = bankNameText.getText().toString();
        String bankSubName = bankSubNameEdit.getText().toString();
        // The name rule is skipped when editing, since the name field may be hidden and empty
        // there.
        if(!isEditMode) {
            // For example "A" fails at length 1 and "AB" passes at length 2.
            if(TextUtils.isEmpty(userName) || userName.length() < 2) {//姓名最少2个字符
                validateButton.setEnabled(false);
                return;
            }
        }
        // For example "123456" fails at length 6 while "1234567" passes; only the length is
        // checked, not the characters.
        if(TextUtils.isEmpty(bankCardNum) || bankCardNum.length() < 7) {//卡号最少7个字符
            validateButton.setEnabled(false);
            return;
        }
        if(TextUtils.isEmpty(bankName) || bankName.length() <= 0) {//银行名称不能为空
            validateButton.setEnabled(false);
            return;
        }
        if(TextUtils.isEmpty(bankSubName) || bankSubName.length() <= 0) {//开户银行不能为空
            validateButton.setEnabled(false);
            return;
        }
        // Reached only when every check above has passed, since each failing check disables the
        // button and returns.
        validateButton.setEnabled(true);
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
        // isEditMode must already be set when this runs, which it is once getLayoutId has been
        // called.
        if (isEditMode){
            return getString(R.string.life_bankcard_info_edit_activity_title);
        }else {
            return getString(R.string.life_bankcard_info_add_activity_title);
        }
    }

    @Override
    public boolean isShowProgressLayout() {
        return true;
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
    }
}
