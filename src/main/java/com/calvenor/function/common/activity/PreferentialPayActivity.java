/*
 * Collects a payment amount for one storefront, optionally applies a coupon, creates a
 * preferential-pay order and opens the payment screen for it. The pay button checks login, then
 * submitPayment validates and stores the amount and calls onLongPress. That fetches the user's
 * asset summary, and only on success does unregisterActive submit the order with the storefront
 * id, amount and coupon id. A successful order fills a LifePayBean with the asset points and the
 * order number, starts the pay intent and finishes. A coupon chooser launched with request 2000
 * returns result 2001 to set couponPrice and couponId.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.bean.LifeSfBaseNewBean;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspGetAliPreOrderInfoBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.DecimalInputHelper;
import com.calvenor.widgets.LoadingDialog;

public class PreferentialPayActivity extends BaseActivity {

    private Context context;
    private EditText amountEdit;
    private LinearLayout couponLayout;
    private TextView couponText;
    private Button payButton;
    /**
     * Read from the intent in getLayoutId; it is 0 if the extra is missing.
     */
    private int storefrontId;
    /**
     * Set only in submitPayment, so it stays 0 until the first valid pay tap; a coupon chooser
     * opened before that receives 0 as its threshold.
     */
    private float amount;
    /**
     * The coupon's "coupon_valid_price" divided by 100; it is subtracted from amount when the pay
     * bean is built.
     */
    private float couponPrice;
    /**
     * Null until a coupon result arrives; an empty string means the chooser returned no coupon id.
     */
    private String couponId;
    private String storefrontName;
    /**
     * Filled by onLongPress before unregisterActive runs, because unregisterActive reads the
     * points from its info.
     */
    private RspUserAssetBean userAsset;
    /**
     * Passes the storefront name and id under the T and U extras, which getLayoutId reads back.
     */
    public static void start(Context context, LifeSfBaseNewBean bean){
        Intent intent=new Intent(context,PreferentialPayActivity.class);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_T",bean.getStorefrontName());
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_U",bean.getId());
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {

        // Reads the extras that start put in the intent; getToolBarTitle returns the name stored
        // here.
        storefrontName = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY_T");
        storefrontId=getIntent().getIntExtra("ACT_BEAN_EXTRAS_KEY_U",0);
        return R.layout.activity_preferential_pay_ly;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initViews(View view) {
        context = this;
        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        amountEdit=findViewById(R.id.preferential_pay_et);
        couponLayout=findViewById(R.id.preferential_pay_coupon_ll);
        couponText=findViewById(R.id.preferential_pay_coupon);
        payButton=findViewById(R.id.preferential_pay_order_btn);
        DecimalInputHelper.limitDecimalInput(amountEdit);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= LifeIntentFactory.obtainCouponIntent();
                intent.putExtra("coupon_is_return",true);
                // Passes one hundredth of the entered amount, going through a string to turn the
                // double product into a float. For example, an amount of 150 sends 1.5.
                intent.putExtra("coupon_full_reduction",Float.parseFloat(""+(amount*0.01)));
                // The current coupon id is added only when one has been chosen; it is parsed back
                // to an int for the chooser.
                if(!TextUtils.isEmpty(couponId)){
                    intent.putExtra("coupon_id", Integer.parseInt(couponId));
                }
                startActivityForResult(intent, 2000);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen, and no amount check or
                // request happens.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                submitPayment();
            }
        });
    }

    /**
     * Fetches the asset summary first; only a response with info stores userAsset and goes on to
     * submit the order. onFinish dismisses the loading dialog only when no summary has been
     * stored.
     */
    private void onLongPress(){
        ShopApi.getInstance();

        ShopApi.getAssetSummaryInfo(this, new HttpCallback<RspUserAssetBean>() {
            @Override
            public void onSuccess(int successCode, RspUserAssetBean data) {
                if (null != data && null != data.getInfo()) {
                    userAsset = data;
                    unregisterActive();
                } else {
                    // A missing body or info is reported through handleResponseCode with the
                    // success code, and no order is submitted.
                    HttpErrorMessages.handleResponseCode(context, HttpErrorMessages.successCode, successCode, null);
                }
            }

            @Override
            public void onFailure(int failCode, int serviceCode, RspUserAssetBean data, String message) {
                HttpErrorMessages.handleResponseCode(context, failCode, serviceCode, message);
            }

            @Override
            public void onFinish() {
                if (null == userAsset) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Despite its name, it submits the order. It shows the loading dialog and sends the storefront
     * id as a string together with amount and couponId.
     */
    private void unregisterActive(){
        LoadingDialog.show(context, getResources().getString(R.string.life_loading));
        ShopApi.getInstance().submitPreferentialPayOrder(PreferentialPayActivity.this, ""+storefrontId , amount, couponId, new HttpCallback<RspGetAliPreOrderInfoBean>() {
            @Override
            public void onSuccess(int successCode, RspGetAliPreOrderInfoBean data) {
                if (null != data && null != data.getInfo()) {
                    Intent intent = LifeIntentFactory.obtainPayIntent();
                    LifePayBean lifePayBean = new LifePayBean();
                    // Relies on userAsset and its info being set, which onLongPress checks before
                    // calling this method.
                    lifePayBean.setIntegral(userAsset.getInfo().getConsumptionPoints());
                    lifePayBean.setLpPoints(userAsset.getInfo().getVirtualPoints());
                    lifePayBean.setOrderNo(data.getInfo().getOrderNo());
                    lifePayBean.setSerName(storefrontName);
                    // Scales the entered amount less the coupon by 100. Example: 12.5 less 5 becomes 750.0.
                    lifePayBean.setAmount((amount - couponPrice) * 100);
                    // A broker reward percentage of 0 and waitPay false are fixed for this pay
                    // type.
                    lifePayBean.setBrokerRewardPointsPayPercent(0);
                    lifePayBean.setWaitPay(false);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", lifePayBean);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_T", "order_status_pay_offer");
                    context.startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(context, getString(R.string.life_pay_y_payinfo_get_err_tip));
                }
            }

            @Override
            public void onFailure(int failCode, int serviceCode, RspGetAliPreOrderInfoBean data, String message) {
                LoadingDialog.dismiss();
                HttpErrorMessages.handleResponseCode(context, failCode, serviceCode, message);
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog after every outcome; onFailure also dismisses it before
                // reporting the error.
                LoadingDialog.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 2001 result for request 2000 changes the coupon; any other result, including
        // cancel, keeps the previous coupon.
        if(requestCode == 2000 && resultCode == 2001){
            // The returned price is divided by 100, so 500 becomes 5.0; a missing extra gives 0.
            couponPrice = data.getFloatExtra("coupon_valid_price",0)/100f;
            int cId = data.getIntExtra("coupon_id", -1);
            // -1 means no coupon id came back, and couponId is cleared to an empty string.
            if( -1 != cId ){
                couponId = ""+cId;
            }else{
                couponId = "";
            }
            // A positive price is shown as a "-￥" discount; zero or no price shows the default
            // use-ticket text.
            if( 0 < couponPrice ){
                couponText.setText("-￥"+context.getString(R.string.life_coupon_price,couponPrice));
            }else{
                couponText.setText(getString(R.string.cate_discount_use_ticket));
            }
        }
    }
    private void submitPayment() {
        // Rejects empty input and any value of zero or less with a toast, before any request is
        // made.
        if (TextUtils.isEmpty(amountEdit.getText().toString()) || Float.parseFloat(amountEdit.getText().toString()) <= 0) {
            ToastUtils.show(context, "请输入有效金额");
            return;
        }
        // Stores the amount used both by the order request and by the coupon chooser's threshold.
        amount=Float.parseFloat(amountEdit.getText().toString());
        onLongPress();
    }

    @Override
    public String getToolBarTitle() {
        return storefrontName;
    }

    @Override
    public boolean isShowProgressLayout() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
