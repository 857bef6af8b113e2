/*
 * Trade password management screen with two rows, modify and reset, each opening
 * LifeTradeSettingActivity. The two launches differ only in the integer stored under
 * ACT_INT_EXTRAS_KEY: 2 for modify, 3 for reset. It also styles the toolbar, whose back button
 * closes the screen, and reports page views to Umeng.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易密码管理
 */

public class LifeTradeManageActivity extends BaseActivity {
    private Context activityContext;

    @Override
    public void initViews(View root) {
        activityContext = this;
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        View layout = toolbar.getTooBar();
        layout.setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The rows are looked up in the root view passed to initViews, so the layout must already
        // be inflated.
        initBtnViews(root);

    }

    /**
     * 初始化按钮相关布局
     *
     * @param root 根布局
     */
    private void initBtnViews(View root) {
        RelativeLayout btnModifyly = (RelativeLayout) root.findViewById(R.id.trade_manage_mdy_ly);
        RelativeLayout reSetBtnly = (RelativeLayout) root.findViewById(R.id.trade_manage_reset_ly);
        // Each click builds a fresh Intent, so the two rows never share an extra value.
        btnModifyly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LifeTradeManageActivity.this, LifeTradeSettingActivity.class);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);//修改
                startActivity(intent);
            }
        });
        reSetBtnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LifeTradeManageActivity.this, LifeTradeSettingActivity.class);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 3);//重置
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name so Umeng pairs them, and each one matches the
        // resume or pause call beside it.
        MobclickAgent.onPageStart("交易密码管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易密码管理");
        MobclickAgent.onPause(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.trade_pw_mamage_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_manage_ly;
    }

    @Override
    public boolean showsToolBar() {
        return true;
    }

    @Override
    public boolean isTransparentBar() {
        return false;
    }

    @Override
    public boolean keepsScreenOn() {
        return false;
    }
}
