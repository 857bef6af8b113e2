/*
 * Lets the user withdraw cash earnings to their first bound bank card. Loading runs as a chain
 * under the progress layout. First the bank card request sets bankId and the card label, then the
 * asset summary stores cashEarnings, and then the system config sets the maximum, minimum, fee
 * rate and rule text, copies cashEarnings into balance and shows the content. Any step that fails
 * shows an error layout whose retry restarts that same step. Server amounts are in hundredths and
 * are multiplied by 0.01 for display, while the amount the user types is checked and priced by the
 * text watcher and sent as typed to applyWithdraw.
 */
package com.calvenor.function.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.function.common.bean.RspSystemConfigBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.LoadingDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 提现
 */
public class LifeWithdrawActivity extends BaseActivity {
    private Context context;
    //circleimageview
    private CircleImageView bankIcon;
    private EditText amountEdit;
    private TextView sumText;
    private TextView poundageText;
    private TextView allText;
    private TextView bankCodeText;
    private TextView ruleText;
    /**
     * Holds the fee and net-amount rows; it is hidden with INVISIBLE, so the layout keeps its
     * space.
     */
    private View poundageLayout;
    /**
     * Enabled and disabled only by the amount watcher in bindViews.
     */
    private Button submitButton;
    //最大提现金额
    private double maxAmount = 0;

    //最小账户控制
    private double minBalance = 0;
    //手续费费率
    private double rate = 0;
    //账户
    private int bankId;
    /**
     * maxAmount divided by 100 and formatted without grouping, e.g. 500000 gives "5000".
     */
    private String maxAmountText;
    //账户余额
    private double cashEarnings = 0;
    /**
     * Copy of cashEarnings taken only once the config has loaded; the all button reads this value,
     * so it stays 0 until the load chain completes.
     */
    private double balance = 0;

    @Override
    public void initViews(View view) {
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
        toolBar.refresh();

        // Views must be bound before the load chain starts, because its callbacks write into them.
        bindViews(view);

        // Starts the load chain: bank cards, then asset summary, then system config.
        unregisterActive();
    }

    //提现申请
    private void withdraw(double amount){
        // Blocks the screen with a dialog that onFinish dismisses. The amount is the typed value,
        // and bankId comes from the first card loaded by unregisterActive.
        LoadingDialog.show(this,"");
        ShopApi.getInstance().applyWithdraw(this, amount, bankId, new HttpCallback<RspSystemConfigBean>() {
            @Override
            public void onSuccess(int errCode, RspSystemConfigBean commonBean) {
                // On success, the activity closes right after the toast.
                ToastUtils.show(context,"提现申请成功");
                getProgressLayout().showContent();
                finish();
            }

            @Override
            public void onFailure(int errCode, int successCode, RspSystemConfigBean rspSystemConfigBean, String errorMessage) {
                // The error layout type is 2 when the reported successCode matches
                // HttpErrorMessages.successCode and 1 otherwise; every failure handler here uses
                // the same rule.
                int type = HttpErrorMessages.successCode == successCode ? 2 : 1;
                HttpErrorMessages.showErrorLayout(context,
                        getProgressLayout(), getString(R.string.life_inte_get_retry_btn),
                        type, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying after a failed withdrawal reloads the system config
                                // rather than resubmitting.
                                onLongPress();
                            }
                        }, errCode, successCode, errorMessage);
                ToastUtils.show(context,"");
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Loads the withdrawal rules from the system config and ends the load chain by showing the
     * content. It must run after loadUserAsset has set cashEarnings, because it copies that value
     * into balance and into the hint. A response with no body or no info shows the error layout
     * with a retry of this step.
     */
    private void onLongPress() {
        getProgressLayout().showLoading(getString(R.string.life_wutgdraw_tip));
        ShopApi.getInstance().getSystemConfig(this, new HttpCallback<RspSystemConfigBean>() {
            @Override
            public void onSuccess(int errCode, RspSystemConfigBean commonBean) {
                if (commonBean != null){
                    if (commonBean.getInfo() != null){
                        // The maximum arrives as a string; a value that is not a number makes
                        // parseDouble throw NumberFormatException inside this callback.
                        maxAmount = Double.parseDouble(commonBean.getInfo().getWithdrawMaxEveryTime()) ;
                        LogUtils.debug("LifeWithdrawActivity","MaxAmount : " + maxAmount);
                        // Grouping is turned off so that large values print as plain digits, e.g.
                        // 1234500 gives "12345" rather than "12,345".
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setGroupingUsed(false);
                        maxAmountText = nf.format(maxAmount*0.01);
                        LogUtils.debug("LifeWithdrawActivity","maxAmount_txt : " + maxAmountText);
                        minBalance = commonBean.getInfo().getWithdrawMinBalance() ;
                        rate = commonBean.getInfo().getWithdrawRate();
                        // The rule text shows the minimum in display units, the rate scaled by 100
                        // and the processing days; rate*100 is a double, so a rate of 0.01 prints
                        // as "1.0".
                        ruleText.setText(nf.format(minBalance*0.01) + "起提，手续费"+rate*100+""+commonBean.getInfo().getWithdrawLifecycleDays()+"个工作日到账");
                        balance = cashEarnings;
                        // The hint shows the available balance in display units, e.g. 12345 gives
                        // "123.45".
                        amountEdit.setHint(""+nf.format(cashEarnings*0.01));
                        getProgressLayout().showContent();
                    }else {
                        HttpErrorMessages.showErrorLayout(context,
                                getProgressLayout(),
                                getString(R.string.life_inte_get_retry_btn),
                                2, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onLongPress();
                                    }
                                },
                                HttpErrorMessages.successCode, errCode, getString(R.string.life_inte_get_err_tip));
                    }
                }else {
                    HttpErrorMessages.showErrorLayout(context,
                            getProgressLayout(),
                            getString(R.string.life_inte_get_retry_btn),
                            2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onLongPress();
                                }
                            },
                            HttpErrorMessages.successCode, errCode, getString(R.string.life_inte_get_err_tip));
                }
            }

            @Override
            public void onFailure(int errCode, int successCode, RspSystemConfigBean rspSystemConfigBean, String errorMessage) {
                int type = HttpErrorMessages.successCode == successCode ? 2 : 1;
                HttpErrorMessages.showErrorLayout(context,
                        getProgressLayout(), getString(R.string.life_inte_get_retry_btn),
                        type, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onLongPress();
                            }
                        }, errCode, successCode, errorMessage);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fetches bank cards and always uses the first; its bankId is what withdraw sends. An empty or
     * missing list shows the error layout with a retry of this step, and the chain does not
     * continue.
     */
    private void unregisterActive() {
        getProgressLayout().showLoading(getString(R.string.life_wutgdraw_tip));
        ShopApi.getInstance().getUserBankCards(this, new HttpCallback<BankInfo>() {
            @Override
            public void onSuccess(int errCode, BankInfo commonBean) {
                if(commonBean!=null&&commonBean.getList()!=null&&commonBean.getList().size()>0){
                    //默认取第一张卡
                    BankInfo.ListBean bean = commonBean.getList().get(0);
                    String bankCode = bean.getBankCardNo();
                    bankId = bean.getBankId();
                    // Only the last four digits are shown after the bank name, e.g. "1234567890"
                    // gives "(7890)"; a number of four digits or fewer leaves bankCodeText unset.
                    if (bankCode.length() > 4){
                        String code = bankCode.substring(bankCode.length()-4,bankCode.length());
                        bankCodeText.setText(bean.getBankName()+"("+code+")");
                    }
                    if (!TextUtils.isEmpty(bean.getBankUrl()))
                        ImageHelper.getInstance().displayImage(bean.getBankUrl()+"?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", bankIcon);
                    // Next step of the chain, reached only when a card was found.
                    loadUserAsset();
                }else {
                    ToastUtils.show(context,"");
                    HttpErrorMessages.showErrorLayout(context,
                            getProgressLayout(),
                            getString(R.string.life_inte_get_retry_btn),
                            2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unregisterActive();
                                }
                            },
                            HttpErrorMessages.successCode, errCode, getString(R.string.life_inte_get_err_tip));
                }
            }

            @Override
            public void onFailure(int errCode, int successCode, BankInfo bankInfo, String errorMessage) {
                int type = HttpErrorMessages.successCode == successCode ? 2 : 1;
                HttpErrorMessages.showErrorLayout(context,
                        getProgressLayout(), getString(R.string.life_inte_get_retry_btn),
                        type, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unregisterActive();
                            }
                        }, errCode, successCode, errorMessage);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Stores cashEarnings from the asset summary and hands on to onLongPress; a missing body or
     * info shows a retry of this step instead.
     */
    private void loadUserAsset() {
        getProgressLayout().showLoading(getString(R.string.life_wutgdraw_tip));
        ShopApi.getInstance().getAssetSummaryInfo(this, new HttpCallback<RspUserAssetBean>() {
            @Override
            public void onSuccess(int errCode, RspUserAssetBean commonBean) {
                if (commonBean != null && commonBean.getInfo() != null){
                    cashEarnings = commonBean.getInfo().getCashEarnings();
                    onLongPress();
                }else {
                    HttpErrorMessages.showErrorLayout(context,
                            getProgressLayout(),
                            getString(R.string.life_inte_get_retry_btn),
                            2,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadUserAsset();
                                }
                            },
                            HttpErrorMessages.successCode, errCode, getString(R.string.life_inte_get_err_tip));
                }
            }

            @Override
            public void onFailure(int errCode, int successCode, RspUserAssetBean rspUserAssetBean, String errorMessage) {
                int type = HttpErrorMessages.successCode == successCode ? 2 : 1;
                HttpErrorMessages.showErrorLayout(context,
                        getProgressLayout(), getString(R.string.life_inte_get_retry_btn),
                        type, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadUserAsset();
                            }
                        }, errCode, successCode, errorMessage);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //绑定控件
    private void bindViews(View view) {
        bankIcon = (CircleImageView)view.findViewById(R.id.life_withdraw_bank_icon);
        amountEdit = (EditText) view.findViewById(R.id.life_withdraw_sum_edit);
        sumText = (TextView) view.findViewById(R.id.life_withdraw_sum_txt);
        poundageText = (TextView) view.findViewById(R.id.life_withdraw_poundage_txt);
        allText = (TextView) view.findViewById(R.id.life_all_txt);
        bankCodeText = (TextView) view.findViewById(R.id.life_withdraw_code);
        ruleText = (TextView) view.findViewById(R.id.life_withdraw_rule);
        poundageLayout = view.findViewById(R.id.life_withdraw_poundage_ly);
        submitButton = (Button) view.findViewById(R.id.tel_login_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textValue = amountEdit.getText().toString();
                // The watcher below enables this button only for digit-only text at or above the
                // minimum, so the value parsed here is a whole number.
                withdraw(Double.parseDouble(textValue));
            }
        });
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String allText;
                // Puts the whole-unit part of balance into the field by cutting its text at the
                // dot, e.g. balance 12345 gives "123.45" and then "123". setText then runs
                // afterTextChanged, which computes the fee and enables submit if the minimum is
                // met.
                if (!("" + balance * 0.01).contains(".")){
                    allText = "" + balance * 0.01;
                }else {
                    allText = ("" + balance * 0.01).split("\\.")[0] ;
                }
                amountEdit.setText(allText);
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp ;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.debug("LifeWithdrawActivity","beforeTextChanged");
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("LifeWithdrawActivity","onTextChanged");
            }

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.debug("LifeWithdrawActivity","afterTextChanged");
                // Empty text hides the fee rows and disables submit.
                if (TextUtils.isEmpty(s)){
                    //隐藏布局
                    poundageLayout.setVisibility(View.INVISIBLE);
                    //不可提交button
                    submitButton.setEnabled(false);
                }else {
                    String text = s.toString();
                    // Only plain digits are accepted, so a decimal such as "12.5" or a sign hides
                    // the fee rows and disables submit.
                    if (TextUtils.isDigitsOnly(text)){
                        double amountNum = Double.parseDouble(text);
                        // minBalance is in hundredths, so it is scaled before comparing; with
                        // minBalance 10000, an amount of 100 is the smallest accepted.
                        if (amountNum >= (minBalance*0.01)){
                            // The fee is amount times rate, rounded to two decimals by
                            // DecimalFormat (half-even by default), and the net is the amount
                            // minus that rounded fee. For example, 200 at rate 0.006 gives a fee
                            // shown as "1.2" and a net of "198.80".
                            double poundage = amountNum*rate ;
                            DecimalFormat df = new DecimalFormat("##0.00");
                            double roundedPoundage = Double.parseDouble(df.format(poundage));
                            poundageText.setText(roundedPoundage+"");
                            String sum = df.format(Double.parseDouble(""+amountNum) - roundedPoundage);
                            sumText.setText(sum);
                            //显示布局
                            poundageLayout.setVisibility(View.VISIBLE);
                            //可提交
                            submitButton.setEnabled(true);
                        }else{
                            //隐藏布局
                            poundageLayout.setVisibility(View.INVISIBLE);
                            //不可提交button
                            submitButton.setEnabled(false);
                        }
                    } else {
                        poundageLayout.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(false);
                    }

                }
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_burse_bank_txian);
    }

    @Override
    protected int getToolBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_withdraw_ly;
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    /**
     * These last two overrides fix the status bar as transparent and the login requirement as off
     * for this screen.
     */
    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public boolean isNeedLogin() {
        return false;
    }
}
