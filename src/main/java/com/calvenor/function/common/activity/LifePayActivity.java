/*
 * Drives one order payment from entry to result. initViews shows the order and the points cap,
 * loadPayModes fetches the pay modes in the background, pay asks the server to pay with the chosen
 * mode and points, and payCallback and checkOrderStatus confirm the outcome before leaving.
 * maxPoints, pointsCheck and payModeAdapter are shared between these steps. payModeAdapter arrives
 * asynchronously, so the checkbox listener and the load callback both apply the same selectable
 * rule, and whichever runs last still agrees.
 */
package com.calvenor.function.common.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.constants.PayErrorToaster;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.adapter.PayModeAdapter;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspOrderStatusBean;
import com.calvenor.function.common.bean.RspPayOrderBean;
import com.calvenor.function.mine.bean.RspUsablePaymentInfo;
import com.calvenor.widgets.LoadingDialog;
import com.calvenor.zenrorel.module.thirauth.pay.ThirPayManager;
import com.calvenor.zenrorel.module.thirauth.pay.callback.PayCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 支付界面 (PAY_ACTIVITY): pays the order handed over in a LifePayBean ("ACT_BEAN_EXTRAS_KEY", amounts and points
 * in hundredths). DP points pay up to brokerRewardPointsPayPercent of the amount; the rest goes to the pay mode
 * picked in PayModeAdapter (96/98 Alipay through ThirPayManager.payByAlipay, 97/99 WeChat through payByWx). Once
 * the payment service answers paid, the server's order state decides: a discount bill ("ACT_BEAN_EXTRAS_KEY_T" =
 * "order_status_pay_offer") goes on to its result screen, another paid order to the order list.
 */
public class LifePayActivity extends BaseActivity {

    /**
     * The mini-program build the partner page's pay requests go to.
     */
    public static final int MINI_PROGRAM_TYPE = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

    /**
     * The order to pay, taken from the launching intent. When it is null, initViews disables the
     * pay button and stops, so pay and checkOrderStatus are not reached through it.
     */
    private LifePayBean payBean;
    /**
     * Decides which screen checkOrderStatus opens; only the value "order_status_pay_offer" is
     * tested.
     */
    private String payType;
    /**
     * Stays null until getUsablePayments succeeds with a list; pay treats null as no mode chosen.
     */
    private PayModeAdapter payModeAdapter;
    private CheckBox pointsCheck;
    /**
     * The points this order may use, in hundredths like the amount. It is computed once in
     * initViews and reused by the checkbox rule and by pay.
     */
    private long maxPoints;

    @Override
    public int getLayoutId() {
        // The extras are read here; later steps use payBean and payType without reading the intent
        // again.
        payBean = (LifePayBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        payType = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY_T");
        return R.layout.life_pay_activity_ly;
    }

    @Override
    public String getToolBarTitle() {
        return "支付订单";
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View view) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nameText = (TextView) view.findViewById(R.id.life_pay_ser_name);
        TextView amountText = (TextView) view.findViewById(R.id.life_pay_amount);
        TextView pointsText = (TextView) view.findViewById(R.id.life_pay_points);
        pointsCheck = (CheckBox) view.findViewById(R.id.life_pay_points_cb);
        ListView modeList = (ListView) view.findViewById(R.id.life_pay_mode_list);
        Button payButton = (Button) view.findViewById(R.id.life_pay_btn);
        if (payBean == null) {
            ToastUtils.show(this, getString(R.string.life_pay_y_payinfo_get_err_tip));
            payButton.setEnabled(false);
            return;
        }
        nameText.setText(payBean.getSerName());
        amountText.setText(getString(R.string.life_order_detail_price, (float) (payBean.getAmount() / 100)));
        // DP points pay at most the order's share of the amount, and no more than the user holds.
        maxPoints = (long) Math.min(payBean.getLpPoints(), Math.floor(payBean.getAmount() * payBean.getBrokerRewardPointsPayPercent()));
        // Both figures are divided by 100f for display, so a cap of 3000 is shown as 30.
        pointsText.setText("DP余额 " + getString(R.string.life_order_detail_point, payBean.getLpPoints() / 100f)
                + "，本单最多抵扣 " + getString(R.string.life_order_detail_point, maxPoints / 100f));
        // With a zero cap, for example no points held or a zero percent, the box cannot be ticked
        // and pay sends 0 points.
        pointsCheck.setEnabled(maxPoints > 0);
        pointsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Points that pay the whole amount leave no pay mode to choose.
                if (payModeAdapter != null) {
                    // The adapter may still be loading; loadPayModes applies the same rule when it
                    // arrives.
                    payModeAdapter.setSelectable(!(isChecked && maxPoints >= payBean.getAmount()));
                }
            }
        });
        loadPayModes(modeList);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void loadPayModes(final ListView modeList) {
        ShopApi.getInstance().getUsablePayments(this, new HttpCallback<RspUsablePaymentInfo>() {
            @Override
            public void onSuccess(int code, RspUsablePaymentInfo data) {
                // A missing list leaves payModeAdapter null, so only a payment that points cover
                // in full can go on.
                if (data == null || data.getList() == null) {
                    return;
                }
                payModeAdapter = new PayModeAdapter(LifePayActivity.this, data.getList());
                // The checkbox may have changed before the list arrived, so its current state is
                // applied here.
                payModeAdapter.setSelectable(!(pointsCheck.isChecked() && maxPoints >= payBean.getAmount()));
                modeList.setAdapter(payModeAdapter);
            }

            @Override
            public void onFailure(int httpStatus, int code, RspUsablePaymentInfo data, String msg) {
                HttpErrorMessages.handleResponseCode(LifePayActivity.this, httpStatus, code, msg);
            }
        });
    }

    private void pay() {
        // When the adapter has not loaded, -1 stands for no mode.
        final int payTools = payModeAdapter == null ? -1 : payModeAdapter.getSelectedId();
        // Ticked points always use the whole cap, never a chosen part of it.
        final long points = pointsCheck.isChecked() ? maxPoints : 0;
        // A mode is required unless the points cover the amount. With amount 10000, 3000 points
        // and no mode, pay stops here; with 10000 points and no mode it goes on with payTools -1.
        if (payTools == -1 && points < payBean.getAmount()) {
            ToastUtils.show(this, "请选择支付方式");
            return;
        }
        LoadingDialog.show(this, getString(R.string.life_loading));
        ShopApi.getInstance().payForOrder(this, payBean.getOrderNo(), payTools, 0, points, new HttpCallback<RspPayOrderBean>() {
            @Override
            public void onSuccess(int code, RspPayOrderBean data) {
                if (data == null || data.getInfo() == null) {
                    ToastUtils.show(LifePayActivity.this, getString(R.string.life_pay_y_payinfo_get_err_tip));
                } else if (TextUtils.isEmpty(data.getInfo().getPayInfo())) {
                    checkOrderStatus();
                } else if (payTools == 96 || payTools == 98) {
                    // Alipay takes the pay info string as it is.
                    ThirPayManager.getInstance().payByAlipay(LifePayActivity.this, data.getInfo().getPayInfo(), payCallback);
                } else {
                    // Every other mode is handled as WeChat: the pay info must be a JSON object
                    // holding the signed fields below, which are copied key by key into the
                    // PayReq.
                    JSONObject fields = JSONObject.parseObject(data.getInfo().getPayInfo());
                    PayReq req = new PayReq();
                    req.appId = fields.getString("appid");
                    req.partnerId = fields.getString("partnerid");
                    req.prepayId = fields.getString("prepayid");
                    req.nonceStr = fields.getString("noncestr");
                    req.timeStamp = fields.getString("timestamp");
                    req.packageValue = fields.getString("package");
                    req.sign = fields.getString("sign");
                    ThirPayManager.getInstance().payByWx(req, payCallback);
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspPayOrderBean data, String msg) {
                HttpErrorMessages.handleResponseCode(LifePayActivity.this, httpStatus, code, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Shared by the Alipay and WeChat routes. Only onSuccess goes on to the order check; an error
     * or a cancel just shows a message and keeps the screen open for another try.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            checkOrderStatus();
        }

        @Override
        public void onError(int errorCode, String msg) {
            PayErrorToaster.showPayError(LifePayActivity.this, errorCode);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(LifePayActivity.this, getString(R.string.pay_err_user));
        }
    };

    /**
     * The server's state of the order after the payment service answered: 2 (to use) or 3 (done) is paid.
     */
    private void checkOrderStatus() {
        ShopApi.getInstance().getOrderStatus(this, payBean.getOrderNo(), new HttpCallback<RspOrderStatusBean>() {
            @Override
            public void onSuccess(int code, RspOrderStatusBean data) {
                if (data == null || data.getInfo() == null) {
                    ToastUtils.show(LifePayActivity.this, getString(R.string.life_pay_y_payinfo_get_err_tip));
                    return;
                }
                int status = data.getInfo().getOrderStatus();
                // Any other status, such as 1, counts as unpaid.
                boolean paid = status == 2 || status == 3;
                // A discount bill opens its result screen whether paid or not; the order-list path
                // below moves on only when paid.
                if ("order_status_pay_offer".equals(payType)) {
                    // A failed bill shows its result over this screen, whose pay can be tried again.
                    PreferentialPayResultsActivity.start(LifePayActivity.this, paid, data.getInfo().getPaymentOrderBase());
                    if (paid) {
                        finish();
                    }
                } else if (paid) {
                    ToastUtils.show(LifePayActivity.this, getString(R.string.life_pay_result_success));
                    Intent intent = LifeIntentFactory.obtainMineOrderIntent();
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                    startActivity(intent);
                    // RESULT_OK tells the screen that started this one that the order is paid.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // An unpaid answer keeps this screen open so the user can pay again.
                    ToastUtils.show(LifePayActivity.this, "订单尚未支付");
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspOrderStatusBean data, String msg) {
                HttpErrorMessages.handleResponseCode(LifePayActivity.this, httpStatus, code, msg);
            }
        });
    }
}
