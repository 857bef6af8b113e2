/*
 * Lists the user's coupons and, when opened for selection, returns the user's choice. initViews
 * reads the launch extras, then onLongPress requests the coupon list; unregisterActive marks the
 * coupon whose id matches the passed id and installs the adapter. A click only matters when
 * "coupon_is_return" is true: it finishes with result code 2001. MobclickAgent page tracking
 * starts in onResume and ends in onPause.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.mine.adapter.CouponListAdapter;
import com.calvenor.function.mine.bean.CouponInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class CouponActivity extends BaseActivity {
    private Context context;
    private RecyclerView recyclerView;
    private CouponListAdapter adapter;
    /**
     * Starts empty and is replaced by the server list; the adapter and the click handler index
     * into it.
     */
    private ArrayList<CouponInfo.CouponBean> coupons = new ArrayList<>();
    /**
     * Spending amount passed in and handed to the adapter, which uses it when it shows the
     * coupons.
     */
    private float fullReduction = 0f;//满减 消费金额

    /**
     * 是否是返回
     */
    private boolean isReturn;
    /**
     * 传递过来的id
     */
    private int couponId;

    @Override
    public void initViews(View view) {
        context = this;
        GeneralToolBar mTopToolBar = getToolBar();
        mTopToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        mTopToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        mTopToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponActivity.this.finish();
            }
        });

        isReturn = getIntent().getBooleanExtra("coupon_is_return", false);
        fullReduction = getIntent().getFloatExtra("coupon_full_reduction", 0);
        // Default -1 means no coupon is marked selected unless one has the id -1.
        couponId = getIntent().getIntExtra("coupon_id", -1);
        recyclerView = (RecyclerView) findViewById(R.id.coupon_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        onLongPress();
    }

    /**
     * Requests the coupon list; an empty or missing list leaves the RecyclerView without an
     * adapter.
     */
    private void onLongPress() {
        ShopApi.getInstance().getCoupons(this, new HttpCallback<CouponInfo>() {

            @Override
            public void onSuccess(int statusCode, CouponInfo currentUser) {
                // A null response keeps the previous list, which is empty on first load.
                if (null != currentUser) {
                    coupons = currentUser.getList();
                }
                if (coupons == null || coupons.size() <= 0) {
                    return;
                }
                // Only reached with a non-empty list, so the adapter is never built for an empty
                // list.
                unregisterActive();
            }

            @Override
            public void onFailure(int statusCode, int errodCode, CouponInfo mReason, String message) {
                HttpErrorMessages.handleResponseCode(context, statusCode, errodCode, message);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("优惠券");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("优惠券");
        MobclickAgent.onPause(this);

    }

    /**
     * Marks only the coupon matching couponId as selected, then creates the adapter with the
     * coupon list and the spending amount.
     */
    private void unregisterActive() {
        for (CouponInfo.CouponBean couponBean : coupons) {
            if (couponBean.getId() == couponId) {
                couponBean.setSelected(true);
            } else {
                couponBean.setSelected(false);
            }
        }
        adapter = new CouponListAdapter(context, coupons, fullReduction, new CouponListAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(int pos) {
                // Outside return mode a click does nothing here.
                if (isReturn) {
                    Intent intent = new Intent();
                    // Clicking an unselected coupon returns its discount amount and id; clicking
                    // the already selected one returns an intent without those extras.
                    if (!coupons.get(pos).isSelected()) {
                        intent.putExtra("coupon_valid_price", coupons.get(pos).getDecreaseAmount());
                        intent.putExtra("coupon_id", coupons.get(pos).getId());
                    }

                    // Result code 2001 is set in both cases, so the caller tells them apart only
                    // by the extras.
                    setResult(2001, intent);
                    CouponActivity.this.finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getTitleString() {
        return getString(R.string.life_coupon_activity);
    }

    @Override
    protected int getToolBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_coupon_ly;
    }
}
