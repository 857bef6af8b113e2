/*
 * Shows the totals of a finished coupon purchase, using the coupon and quantity passed in the
 * "data" and "buy_count" extras. Each total is a per-coupon value multiplied by the quantity, and
 * onClick either goes back or opens an external web page.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.mine.bean.RspCouponMallBean;
import com.calvenor.function.webview.WebLauncher;

public class ChangeCouponSuccessActivity extends Activity implements View.OnClickListener {

    private TextView useDpText, oneOfText,totalChangeText,totalPvText,totalDpText;
    private RspCouponMallBean.Info coupon;
    private int buyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_coupon_success);
        useDpText = (TextView) findViewById(R.id.use_dp_tv);
        oneOfText = (TextView) findViewById(R.id.one_of_tv);
        totalChangeText = (TextView) findViewById(R.id.total_change_tv);
        totalPvText = (TextView) findViewById(R.id.total_pv_tv);
        totalDpText = (TextView) findViewById(R.id.total_dp_tv);
        coupon = (RspCouponMallBean.Info) getIntent().getSerializableExtra("data");
        // A missing quantity defaults to 0, which makes every total 0.
        buyCount = getIntent().getIntExtra("buy_count", 0);
        // Points spent are deduction points times quantity, e.g. 50 points and 3 coupons show
        // "-150"; the coupon must not be null.
        useDpText.setText("-" + (coupon.getDeductionPoint() * buyCount));
        oneOfText.setText(coupon.getPoint()+ coupon.getSymbol());
        // The quantity is followed by a Chinese counting unit for cards.
        totalChangeText.setText(buyCount+"张");
        // Total value is the per-coupon point value times the quantity followed by the coupon's
        // unit symbol, e.g. 10 and 3 give 30.
        totalPvText.setText((coupon.getPoint()*buyCount)+ coupon.getSymbol());
        totalDpText.setText("-"+(coupon.getDeductionPoint()*buyCount)+"DP");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.look_over_rela:
                WebLauncher.openHaveinWeb(this, true, null, "https://www.havein.net/", false, -1, true, false);
                break;
        }
    }
}
