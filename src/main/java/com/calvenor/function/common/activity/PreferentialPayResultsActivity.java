/*
 * Shows the outcome of a discounted payment for one order. A caller opens it through start, which
 * packs the order bean and a success flag into the intent. getLayoutId unpacks both into fields,
 * and initViews then fills either the amount breakdown or the failure state from them.
 * getTitleText also reads the order for the toolbar title, so both paths need a non-null bean.
 * Each button on the screen only closes it.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.bean.RspOrderStatusBean;

/**
 * 优惠付款结果界面
 */
public class PreferentialPayResultsActivity extends BaseActivity {
    private TextView realAmountText;
    private TextView totalAmountText;
    private TextView merchantAmountText;
    private TextView couponText;
    private TextView pointsText;
    private TextView lpPointsText;
    private Button retryButton;
    private LinearLayout succeedLayout;
    private ImageView resultIcon;
    private TextView resultText;
    private LinearLayout couponLayout;
    private LinearLayout pointsLayout;
    private LinearLayout lpConsumeLayout;

    /**
     * Order bean from the intent extras. It stays null until getLayoutId runs, and stays null if
     * the caller passed none.
     */
    private RspOrderStatusBean.Info.PaymentOrderBase paymentOrder;
    /**
     * Success flag from the intent. It is false when the extra is missing, which selects the
     * failure state.
     */
    private boolean paySucceeded;

    /**
     * The extra keys written here must match the ones read in getLayoutId. The bean is read back
     * with getSerializableExtra and cast to PaymentOrderBase.
     */
    public static void start(Context context, boolean succeeded, RspOrderStatusBean.Info.PaymentOrderBase bean) {
        Intent intent = new Intent(context, PreferentialPayResultsActivity.class);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", succeeded);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Both fields are filled here. initViews and getTitleText dereference paymentOrder and
        // rely on this having run first.
        paymentOrder = (RspOrderStatusBean.Info.PaymentOrderBase) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        paySucceeded = getIntent().getBooleanExtra("ACT_BEAN_EXTRAS_KEY_U", false);

        return R.layout.activity_preferential_pay_results_ly;
    }

    @Override
    public void initViews(View rootView) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        realAmountText = findViewById(R.id.pay_result_real_amount);
        totalAmountText = findViewById(R.id.pay_result_total_amount);
        merchantAmountText = findViewById(R.id.merchant_amount_tv);
        couponText = findViewById(R.id.pay_result_coupon);
        pointsText = findViewById(R.id.pay_result_points);
        lpPointsText = findViewById(R.id.pay_result_lp_points);
        retryButton = findViewById(R.id.preferential_pay_results_btn);
        succeedLayout = findViewById(R.id.preferential_succeed);
        resultIcon = findViewById(R.id.pay_result_iv);
        resultText = findViewById(R.id.pay_result_tv);
        couponLayout = findViewById(R.id.coupon_layout);
        pointsLayout = findViewById(R.id.points_layout);
        lpConsumeLayout = findViewById(R.id.lp_consume_layout);

        if (paySucceeded) {
            // Stored amounts are divided by 100 before formatting, so a real amount of 1250 is
            // passed to the price format as 12.5. The total and merchant rows both take getAmount.
            realAmountText.setText(getString(R.string.life_order_detail_price, paymentOrder.getRealAmount() / 100f));
            totalAmountText.setText(getString(R.string.life_order_detail_price, paymentOrder.getAmount() / 100f));
            merchantAmountText.setText(getString(R.string.life_order_detail_price, paymentOrder.getAmount() / 100f));
            couponText.setText(getString(R.string.life_order_detail_coupon, paymentOrder.getCoupon() / 100f));
            pointsText.setText(getString(R.string.life_order_detail_point, paymentOrder.getConsumptionPoints() / 100f));
            lpPointsText.setText(getString(R.string.life_order_detail_point, paymentOrder.getVirtualPoints() / 100f));

            // Rows whose value is zero are hidden. With a coupon of 0 and 300 consumption points,
            // the coupon row disappears and the points row is filled with 3.0.
            if (paymentOrder.getCoupon() == 0f) couponLayout.setVisibility(View.GONE);
            if (paymentOrder.getConsumptionPoints() == 0f) pointsLayout.setVisibility(View.GONE);
            if (paymentOrder.getVirtualPoints() == 0f) lpConsumeLayout.setVisibility(View.GONE);
        } else {
            // On failure the whole breakdown is hidden, and the same button, icon and text views
            // are reused for the failure state. The amount rows are never filled in this branch.
            succeedLayout.setVisibility(View.GONE);
            retryButton.setText("重新付款");
            resultIcon.setImageResource(R.mipmap.pay_icon_fail);
            resultText.setText("支付失败");
        }

        // In either state the button only finishes the activity. On failure, "retry" returns to
        // the previous screen rather than starting a new payment.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getTitleText() {
        // The toolbar title is the storefront name, which needs paymentOrder to be non-null.
        return paymentOrder.getStorefrontName();
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarDark() {
        return false;
    }
}
