package com.calvenor.function.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.CommonParams;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspOrderStatusBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.utils.CipherUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付界面 (PAY_ACTIVITY): shows the order handed over in a LifePayBean ("ACT_BEAN_EXTRAS_KEY") and pays it
 * in the WeChat pay mini-program, the way the partner web page's subPay does. Back on screen it asks the
 * server for the order's state: a discount bill ("ACT_BEAN_EXTRAS_KEY_T" = "order_status_pay_offer") goes on
 * to its result screen, a paid order to the order list; an unpaid one stays here.
 */
public class LifePayActivity extends BaseActivity {

    /**
     * The mini-program build the pay requests go to.
     */
    public static final int MINI_PROGRAM_TYPE = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

    private LifePayBean payBean;
    private String payType;
    private boolean awaitingPayReturn;

    @Override
    public int getLayoutId() {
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
        Button payButton = (Button) view.findViewById(R.id.life_pay_btn);
        if (payBean == null) {
            ToastUtils.show(this, getString(R.string.life_pay_y_payinfo_get_err_tip));
            payButton.setEnabled(false);
            return;
        }
        nameText.setText(payBean.getSerName());
        // Amounts and points are in hundredths.
        amountText.setText(getString(R.string.life_order_detail_price, (float) (payBean.getAmount() / 100)));
        pointsText.setText("可用积分 " + payBean.getIntegral() / 100f + "，LP积分 " + payBean.getLpPoints() / 100f);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payInMiniProgram();
            }
        });
    }

    private void payInMiniProgram() {
        UserInfo info = UserSessionManager.getInstance().getUserInfo(this);
        long time = System.currentTimeMillis() - getSharedPreferences("timeDiffMills", MODE_PRIVATE).getLong("LongValue", 0);
        String path = "pages/pay/pay?payTools=97&consumptionPoints=0&virtualPoints=0"
                + "&orderNo=" + payBean.getOrderNo() + "&pt=1&clientType=0&time=" + time
                + "&sign=" + CipherUtils.digestString("/order/" + "newPayForOrder" + info.getId() + info.getToken() + info.getSecurityKey() + time).toUpperCase()
                + "&ver=" + CommonParams.getAppVersion(this) + "&token=" + info.getToken() + "&appName=demoapp";
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = MINI_PROGRAM_TYPE;
        if (api.sendReq(req)) {
            awaitingPayReturn = true;
        } else {
            ToastUtils.show(this, "未能打开微信支付，请安装微信后重试");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPayReturn) {
            awaitingPayReturn = false;
            checkOrderStatus();
        }
    }

    private void checkOrderStatus() {
        ShopApi.getInstance().getOrderStatus(this, payBean.getOrderNo(), new HttpCallback<RspOrderStatusBean>() {
            @Override
            public void onSuccess(int code, RspOrderStatusBean data) {
                // Order state 1 is unpaid; any later state means the money arrived.
                boolean paid = data != null && data.getInfo() != null && data.getInfo().getOrderStatus() > 1;
                if ("order_status_pay_offer".equals(payType) && data != null && data.getInfo() != null
                        && data.getInfo().getPaymentOrderBase() != null) {
                    PreferentialPayResultsActivity.start(LifePayActivity.this, paid, data.getInfo().getPaymentOrderBase());
                    finish();
                } else if (paid) {
                    startActivity(LifeIntentFactory.obtainMineOrderIntent());
                    finish();
                } else {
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
