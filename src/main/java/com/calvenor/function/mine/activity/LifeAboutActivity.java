/*
 * Shows a static about screen. The toolbar gets the theme colours and a back button that closes
 * the screen. The app name comes from resources and the version line from the package manager. The
 * progress layout then switches straight to its content, and page start/end and resume/pause are
 * reported to the analytics agent.
 */
package com.calvenor.function.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们: the app's name and the installed version.
 */
public class LifeAboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_ly;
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

        TextView nameText = (TextView) rootView.findViewById(R.id.about_app_name);
        nameText.setText(getString(R.string.app_name));
        TextView versionText = (TextView) rootView.findViewById(R.id.about_app_version);
        String versionName = "";
        try {
            // Flags 0 asks only for the basic package record, which already carries versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed; the version line just stays without a number.
        }
        // Concatenating a null versionName would print "版本 null", so null becomes an empty string.
        // For example, versionName "1.2.0" gives "版本 1.2.0".
        versionText.setText("版本 " + (versionName == null ? "" : versionName));
        // Nothing here is loaded over the network, so the content is shown as soon as the two
        // texts are filled.
        getProgressLayout().showContent();
    }

    @Override
    public String getToolBarTitle() {
        return "关于我们";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so each page visit is opened and
        // closed under one name.
        MobclickAgent.onPageStart("关于我们");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于我们");
        MobclickAgent.onPause(this);
    }
}
