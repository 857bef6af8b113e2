/*
 * Shows the form for applying as the broker type given in the launching intent: how much to
 * transfer and which remark to use, the company's receiving account, the user's first bank card
 * and default address, then submits the application. initViews reads the intent extras, binds the
 * views, then starts three independent requests (system config, bank cards, address list) whose
 * callbacks write into those views. The chosen card is kept in selectedBank, and submitApply sends
 * it with brokerId and a referrer phone.
 */
package com.calvenor.function.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.function.common.bean.RspSystemConfigBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.LifeAddressBean;
import com.calvenor.function.mine.bean.LifeMembershipTemplateInfo;
import com.calvenor.function.mine.bean.RspAddressListBean;

public class LifeApplyForBrokerActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // Reads the extras before returning so the broker fields are set as early as this method
        // runs; getTitleText and bindViews both use them.
        readIntentExtras();
        return R.layout.activity_apply_for_broker_ly;
    }

    @Override
    public String getTitleText() {
        // String concatenation turns a missing BROKER_TYPE extra into the word null in the title.
        return "申请" + brokerType;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    private Context activityContext;

    private String brokerMoney;
    private String brokerType;
    private String brokerId;

    @Override
    public void initViews(View mRootView) {

        activityContext = this;

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.apply();

        // Must run before bindViews, which builds the tip from brokerMoney and brokerType and
        // measures their lengths, so both extras have to be present.
        readIntentExtras();

        // Views are bound first because every request callback below writes into them.
        bindViews();
        loadSystemConfig();
        loadBankInfo();
        loadDefaultAddress();
    }

    /**
     * This stays null until the card list arrives with at least one entry; submitApply asks the
     * user to add a card while it is null.
     */
    private BankInfo.ListBean selectedBank;

    private void loadBankInfo() {
        ShopApi.getInstance().getUserBankCards(this, new HttpCallback<BankInfo>() {

            @Override
            public void onSuccess(int code, BankInfo resp) {
                // Only the first card in the list is used and shown; an empty or missing list
                // leaves the card fields and selectedBank unchanged.
                if (resp != null && resp.getList() != null && resp.getList().size() > 0) {

                    selectedBank = resp.getList().get(0);
                    fillBankInfo(selectedBank);
                }
            }

            @Override
            public void onFailure(int statu, int errorCode, BankInfo resp, String res) {
                // Failures go to the shared handler with status, error code and raw response text;
                // the card fields stay as they were.
                HttpErrorMessages.handleResponseCode(activityContext, statu, errorCode, res);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows holder name, card number, bank and sub-branch of the same card that submitApply later
     * sends.
     */
    private void fillBankInfo(BankInfo.ListBean info) {

        userNameView.setText(info.getBankCardRealName());
        accountCodeView.setText(info.getBankCardNo());
        bankView.setText(info.getBankName());
        bankSubbranchView.setText(info.getBankSubName());
    }

    private TextView tipView;
    private TextView termView;
    private TextView receivablesView;
    private TextView receivablesNameView;
    private TextView receivablesCardView;

    private EditText inviteCodeEdit;
    private TextView inviteCodeView;

    private TextView userNameView;
    private TextView accountCodeView;
    private TextView bankView;
    private TextView bankSubbranchView;

    private TextView addressView;

    private Button submitButton;

    private void readIntentExtras() {
        // getStringExtra returns null for any key the launching intent did not set.
        brokerMoney = getIntent().getStringExtra("BROKER_MONEY");
        brokerType = getIntent().getStringExtra("BROKER_TYPE");
        brokerId = getIntent().getStringExtra("BROKER_ID");
    }

    private void bindViews() {
        tipView = (TextView) findViewById(R.id.apply_for_broker_tip);
        termView = (TextView) findViewById(R.id.apply_for_broker_term);
        receivablesView = (TextView) findViewById(R.id.apply_for_broker_receivables);
        receivablesNameView = (TextView) findViewById(R.id.apply_for_broker_receivables_name);
        receivablesCardView = (TextView) findViewById(R.id.apply_for_broker_receivables_card);

        inviteCodeEdit = (EditText) findViewById(R.id.apply_for_broker_invite_code);
        inviteCodeView = (TextView) findViewById(R.id.apply_for_broker_invite_code_tv);
        userNameView = (TextView) findViewById(R.id.apply_for_broker_user_name);
        accountCodeView = (TextView) findViewById(R.id.apply_for_broker_account_code_txt);
        bankView = (TextView) findViewById(R.id.apply_for_broker_bank);
        bankSubbranchView = (TextView) findViewById(R.id.apply_for_broker_bank_subbranch);
        addressView = (TextView) findViewById(R.id.apply_for_broker_address);
        submitButton = (Button) findViewById(R.id.setup_shop_submit_btn);

        // The tip is built from a fixed prefix, the amount, 元, the remark phrase and the broker
        // type inside 【】; the span offsets below count these same pieces, so changing any literal
        // means changing the offsets too.
        String tip = "请用已绑银行账户向以下公司账户转账" + brokerMoney + "元，转账时备注【" + brokerType + "】。并提交转出银行账户信息";

        Spannable spanTip = new SpannableString(tip);
        // Colors the amount plus the following 元: the prefix is 17 characters, so for brokerMoney
        // "100" the span covers indices 17 to 21. The bold span then starts at 21 + 6 = 27 (the 6
        // characters of ，转账时备注) and, for a 2-character type, ends at 27 + 2 + 2 = 31.
        spanTip.setSpan(new ForegroundColorSpan(0xfffa3c05), "请用已绑银行账户向以下公司账户转账".length(), "请用已绑银行账户向以下公司账户转账".length() + brokerMoney.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 加粗备注内容及其两侧的【】
        spanTip.setSpan(new StyleSpan(Typeface.BOLD),
                "请用已绑银行账户向以下公司账户转账".length() + brokerMoney.length() + 1 + "，转账时备注".length(),
                "请用已绑银行账户向以下公司账户转账".length() + brokerMoney.length() + 1 + "，转账时备注".length() + brokerType.length() + 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipView.setText(spanTip);

        // A referrer phone already in the session is shown read-only; otherwise the editable field
        // is shown for typing one. submitApply makes the same check to pick which source to send.
        String phone = UserSessionManager.getInstance().getUserInfo(activityContext).getReferrerPhone();
        if (TextUtils.isEmpty(phone)) {
            inviteCodeEdit.setVisibility(View.VISIBLE);
        } else {
            inviteCodeView.setText(phone);
            inviteCodeView.setVisibility(View.VISIBLE);
        }

        // Both copy buttons copy whatever the receiving-account views show at click time, which is
        // the layout text until loadSystemConfig succeeds.
        findViewById(R.id.apply_for_broker_account_name_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = receivablesNameView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", name);
                clipboard.setPrimaryClip(clip);
                ToastUtils.show(activityContext, "复制成功");
            }
        });

        findViewById(R.id.apply_for_broker_account_id_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = receivablesCardView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", name);
                clipboard.setPrimaryClip(clip);
                ToastUtils.show(activityContext, "复制成功");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApply();
            }
        });

    }

    /**
     * Province, city and district run together, then a space and the street detail; showAddress is
     * its only reader.
     */
    private String addressText;

    private void loadDefaultAddress() {
        ShopApi.getInstance().getAddressList(this, new HttpCallback<RspAddressListBean>() {
            @Override
            public void onSuccess(int code, RspAddressListBean resp) {

                if (resp != null && resp.getList() != null && resp.getList().size() > 0) {

                    for (LifeAddressBean address : resp.getList()) {

                        // Every entry with isDefault 1 rewrites addressText and the view, so with
                        // several defaults the last one wins; with none the address view keeps its
                        // layout text.
                        if (address.getIsDefault() == 1) {

                            StringBuilder builder = new StringBuilder();
                            // Empty parts are skipped: province "A", city "B", empty district and
                            // detail "No. 5" give "AB No. 5". The space is added only when there
                            // is a detail part.
                            if (!TextUtils.isEmpty(address.getProviceName()))
                                builder.append(address.getProviceName());
                            if (!TextUtils.isEmpty(address.getCityName()))
                                builder.append(address.getCityName());
                            if (!TextUtils.isEmpty(address.getAreaName()))
                                builder.append(address.getAreaName());
                            if (!TextUtils.isEmpty(address.getAddress())) {
                                builder.append(" ");
                                builder.append(address.getAddress());
                            }

                            addressText = builder.toString();

                            showAddress();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, int errorCode, RspAddressListBean resp, String res) {
                HttpErrorMessages.handleResponseCode(activityContext, code, errorCode, res);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showAddress() {
        addressView.setText(addressText);
    }

    private String phone;

    private void submitApply() {

        // The session is read again at submit time; without a referrer phone the typed text is
        // used, and an empty field sends an empty string.
        String remotePhone = UserSessionManager.getInstance().getUserInfo(activityContext).getReferrerPhone();
        if (TextUtils.isEmpty(remotePhone)) {
            phone = inviteCodeEdit.getText().toString();
        } else {
            phone = remotePhone;
        }

        // The bank check comes after the phone is chosen, so the phone field is updated even when
        // submission stops here.
        if (selectedBank == null) {
            ToastUtils.show(activityContext, "请先绑定银行卡");
            return;
        }

        ShopApi.getInstance().submitBrokerApply(this, brokerId, phone,
                selectedBank.getBankCardRealName(),
                selectedBank.getBankName(),
                selectedBank.getBankSubName(),
                selectedBank.getBankCardNo(),
                new HttpCallback<LifeMembershipTemplateInfo>() {
                    @Override
                    public void onSuccess(int code, LifeMembershipTemplateInfo resp) {
                        // Only a toast is shown on success; the screen stays open and the form
                        // keeps its values, so another tap sends the same application again.
                        ToastUtils.show(activityContext, "提交申请成功");
                    }

                    @Override
                    public void onFailure(int code, int errorCode, LifeMembershipTemplateInfo resp, String res) {
                        HttpErrorMessages.handleResponseCode(activityContext, code, errorCode, res);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * Fetches the company receiving account (bank, account name, card number) that the tip tells
     * the user to pay into and that the copy buttons copy.
     */
    private void loadSystemConfig() {

        ShopApi.getInstance().getSystemConfig(this, new HttpCallback<RspSystemConfigBean>() {
            @Override
            public void onSuccess(int code, RspSystemConfigBean resp) {
                RspSystemConfigBean.Info info = resp.getInfo();
                receivablesView.setText(info.getPublicBankName());
                receivablesNameView.setText(info.getPublicBankAccountName());
                receivablesCardView.setText(info.getPublicBankAccountCard());
            }

            @Override
            public void onFailure(int code, int errorCode, RspSystemConfigBean resp, String res) {
                HttpErrorMessages.handleResponseCode(activityContext, code, errorCode, res);
            }

            @Override
            public void onFinish() {

            }
        });

    }

}
