/*
 * Customer service screen showing two hotline numbers. Tapping either row opens the dialer through
 * LifeIntentFactory.obtainDialIntent with that row's number. Setup is limited to the toolbar, the
 * two number texts and the two row listeners, and page visits are reported to Umeng in onResume
 * and onPause.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 客服中心
 */
public class LifeServiceCenterActivity extends BaseActivity {
    /**
     * Each constant is both shown in its TextView and passed to the dial intent, so a change here
     * alters the displayed and the dialed number together.
     */
    private final String hotline400 = "400-0000-000";
    private final String hotlineLocal = "0000-0000000";
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_center_ly;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_service_center_activity_title);
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initViews(View contentView) {
        // Assigned before the listeners are created, because they start the dial activity through
        // it.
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

        TextView tel400Text = (TextView) findViewById(R.id.service_center_tel_400);
        // The same field feeds the matching click listener below, so the text on screen is always
        // the number dialed.
        tel400Text.setText(hotline400);
        TextView telText = (TextView) findViewById(R.id.service_center_tel);
        telText.setText(hotlineLocal);

        contentView.findViewById(R.id.service_center_tel_400_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainDialIntent(hotline400);
                context.startActivity(intent);
            }
        });

        contentView.findViewById(R.id.service_center_tel_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainDialIntent(hotlineLocal);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so Umeng pairs the start
        // and the end.
        MobclickAgent.onPageStart("客服中心");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("客服中心");
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

}
