/*
 * Shows the transfer instructions for a membership purchase and sends the application once the
 * user has made the transfer. initViews reads the shop and membership beans from the launching
 * intent and builds the highlighted instruction text from the membership dues and name. It then
 * starts three independent requests: the user's bank cards, the company's receiving account from
 * the system config, and the address list. Each callback fills only its own views, so they may
 * finish in any order. The submit button forwards the shop bean, the first bank card held in
 * bankBean and the membership id, and bankBean stays null until the card request succeeds.
 */
package com.calvenor.function.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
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
import com.calvenor.function.mine.bean.LifeAddressBean;
import com.calvenor.function.mine.bean.LifeMembershipTemplateInfo;
import com.calvenor.function.mine.bean.LifeSetupShopBean;
import com.calvenor.function.mine.bean.RspAddressListBean;

import java.math.BigDecimal;

public class LifeTransferInformationActivity extends BaseActivity{
    private Context context;
    private TextView messageText;
    private TextView bankNameText;
    private TextView companyText;
    private TextView bankNumText;
    private TextView copyCompanyText;
    private TextView copyBankNumText;
    private TextView fromAccountText;
    private TextView fromBankNumText;
    private TextView fromBankNameText;
    private TextView fromBankSubNameText;
    private TextView addressText;
    private TextView submitText;
    private String address;
    /**
     * Shop application data passed in under ACT_BEAN_EXTRAS_KEY; it is kept only to be forwarded
     * to submitStorefrontApply.
     */
    private LifeSetupShopBean shopBean;
    /**
     * Membership template passed under ACT_BEAN_EXTRAS_KEY_U; initViews dereferences it directly,
     * so the screen needs this extra to be present.
     */
    private LifeMembershipTemplateInfo.Info membershipInfo;
    //银行信息
    private BankInfo.ListBean bankBean;
    @Override
    public void initViews(View view) {
        context = this;
        shopBean = (LifeSetupShopBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        membershipInfo = (LifeMembershipTemplateInfo.Info) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_U");
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageText = (TextView) findViewById(R.id.transfer_message);
        bankNameText = (TextView) findViewById(R.id.transfer_to_bank_name);
        companyText = (TextView) findViewById(R.id.transfer_to_company);
        bankNumText = (TextView) findViewById(R.id.transfer_to_bank_num);
        copyCompanyText = (TextView) findViewById(R.id.copy_transfer_company);
        copyBankNumText = (TextView) findViewById(R.id.copy_transfer_bank_num);
        fromAccountText = (TextView) findViewById(R.id.transfer_from_bank_account);
        fromBankNumText = (TextView) findViewById(R.id.transfer_from_bank_num);
        fromBankNameText = (TextView) findViewById(R.id.transfer_form_bank_name);
        fromBankSubNameText = (TextView) findViewById(R.id.transfer_from_bank_second_name);
        addressText = (TextView) findViewById(R.id.receive_address);
        submitText = (TextView) findViewById(R.id.submit_transfer_info);
        // Dues are held in hundredths, so movePointLeft(2) gives the display amount, and
        // stripTrailingZeros plus toPlainString drop needless zeros without scientific notation:
        // 12345 becomes "123.45", and 10000 becomes "100" rather than "1E+2".
        String payMoney = BigDecimal.valueOf(membershipInfo.getMembershipDues()).movePointLeft(2).stripTrailingZeros().toPlainString();
        String msg= "请用已绑银行账户向以下公司账户转账"+payMoney+"元，转账时备注【"+membershipInfo.getMembershipName()+"】。并提交转出银行账户信息";
        Spannable spannable = new SpannableString(msg);
        // Colours the amount plus the one character after it. The prefix is 17 characters long, so
        // with payMoney "123" the span covers indexes 17 to 21, which is "123" and the unit
        // character.
        spannable.setSpan(new ForegroundColorSpan(0xFFFA3C05),"请用已绑银行账户向以下公司账户转账".length(),"请用已绑银行账户向以下公司账户转账".length() + payMoney.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Bolds the remark including its brackets. It starts after the prefix, the amount, the
        // unit character and the 6-character remark lead-in, so with payMoney "123" it starts at
        // 27 on the opening bracket and runs name length + 2 characters, e.g. to 33 for a
        // 4-character name.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), "请用已绑银行账户向以下公司账户转账".length()+payMoney.length()+1+"，转账时备注".length(),
                "请用已绑银行账户向以下公司账户转账".length()+payMoney.length()+1+"，转账时备注".length() + membershipInfo.getMembershipName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        messageText.setText(spannable);
        // Fills the payer card fields and sets bankBean, which submitTransferInfo reads later.
        loadBankInfo();
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTransferInfo();
            }
        });
        // Loads the receiving company account; this call and the next run alongside loadBankInfo
        // without waiting for it.
        onLongPress();
        unregisterActive();
        copyCompanyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the company view shows at the moment of the tap, so a tap before
                // the config response arrives copies the layout's initial text.
                String value = companyText.getText().toString();
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("Label",
                        value));
                ToastUtils.show(context, "");
            }
        });
        copyBankNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = bankNumText.getText().toString();
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("Label",
                        value));
                ToastUtils.show(context, "");
            }
        });
    }

    /**
     * Requests the system config and shows the public receiving bank name, account holder name and
     * card number from its info. A null response leaves the views unchanged, and a failure goes to
     * HttpErrorMessages.handleResponseCode.
     */
    private void onLongPress() {
        ShopApi.getInstance().getSystemConfig(this, new HttpCallback<RspSystemConfigBean>() {
            @Override
            public void onSuccess(int errCode, RspSystemConfigBean commonBean) {
                if (commonBean != null){
                    RspSystemConfigBean.Info info = commonBean.getInfo();
                    bankNameText.setText(info.getPublicBankName());
                    companyText.setText(info.getPublicBankAccountName());
                    bankNumText.setText(info.getPublicBankAccountCard());
                }
            }

            @Override
            public void onFailure(int errCode, int successCode, RspSystemConfigBean rspSystemConfigBean, String errorMessage) {
                HttpErrorMessages.handleResponseCode(context,errCode, successCode, errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fetches the saved addresses and shows the one marked isDefault == 1. The loop does not stop
     * at the first match, so if several are marked default, the last one in the list is shown.
     * With none marked, addressText and the address field keep their previous values.
     */
    private void unregisterActive() {
        ShopApi.getInstance().getAddressList(this, new HttpCallback<RspAddressListBean>() {
            @Override
            public void onSuccess(int errCode, RspAddressListBean commonBean) {
                if(commonBean!=null&&commonBean.getList()!=null&&commonBean.getList().size()>0){
                    for (LifeAddressBean address:commonBean.getList()){
                        if (address.getIsDefault() == 1){
                            // Joins province, city and area with no separator, skipping empty
                            // parts, and adds the detail address after a single space; e.g. parts
                            // "A", "B", "C", "D" give "ABC D", and with no detail there is no
                            // trailing space.
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(address.getProviceName()))
                            sb.append(address.getProviceName());
                            if (!TextUtils.isEmpty(address.getCityName()))
                            sb.append(address.getCityName());
                            if (!TextUtils.isEmpty(address.getAreaName()))
                            sb.append(address.getAreaName());
                            if (!TextUtils.isEmpty(address.getAddress())) {
                                sb.append(" ");
                                sb.append(address.getAddress());
                            }
                            LifeTransferInformationActivity.this.address = sb.toString();
                            addressText.setText(LifeTransferInformationActivity.this.address);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, int successCode, RspAddressListBean rspAddressListBean, String errorMessage) {
                HttpErrorMessages.handleResponseCode(context,errCode, successCode, errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts the application with the intent's shop bean, the selected bank card and the membership
     * id. Success changes nothing on screen and the activity stays open, while failures are
     * reported through handleResponseCode. If the bank card request has not succeeded yet,
     * bankBean is passed as null.
     */
    private void submitTransferInfo() {
        ShopApi.getInstance().submitStorefrontApply(this, shopBean, bankBean, membershipInfo.getId(), new HttpCallback<LifeMembershipTemplateInfo>() {
            @Override
            public void onSuccess(int errCode, LifeMembershipTemplateInfo commonBean) {

            }

            @Override
            public void onFailure(int errCode, int successCode, LifeMembershipTemplateInfo lifeMembershipTemplateInfo, String errorMessage) {
                HttpErrorMessages.handleResponseCode(context,errCode, successCode, errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Requests the user's bank cards; an empty or missing list leaves bankBean null and the payer
     * fields unchanged.
     */
    private void loadBankInfo() {
        ShopApi.getInstance().getUserBankCards(this, new HttpCallback<BankInfo>() {
            @Override
            public void onSuccess(int errCode, BankInfo commonBean) {
                if (commonBean != null) {
                    if (commonBean.getList() != null && commonBean.getList().size() > 0) {
                        //默认取第一张卡
                        bankBean = commonBean.getList().get(0);
                        fillBankInfo(bankBean);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, int successCode, BankInfo bankInfo, String errorMessage) {
                HttpErrorMessages.handleResponseCode(context,errCode, successCode, errorMessage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Writes the card holder name, full card number, bank name and branch name into the payer
     * section; bean must not be null.
     */
    private void fillBankInfo(BankInfo.ListBean bean){
        fromAccountText.setText(bean.getBankCardRealName());
        fromBankNumText.setText(bean.getBankCardNo());
        fromBankNameText.setText(bean.getBankName());
        fromBankSubNameText.setText(bean.getBankSubName());
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_transfer_information_title);
    }

    @Override
    protected int getToolBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_transfer_information;
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }
}
