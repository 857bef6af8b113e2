/*
 * Settings screen where initViews binds the rows and the no-picture switch to this activity as
 * click listener, hides the exit row for logged-out users and restores the switch from UserPrefs.
 * onClick then dispatches on the clicked view id. The three account rows open their screens only
 * when logged in and otherwise start login. The switch flips both the view and the stored
 * preference. Clearing the cache and logging out act only after a confirmation dialog. The cache
 * size label is filled once after setup and reset to 0KB when the cache is cleared.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.BitmapUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.VisibleFlagBean;
import com.calvenor.function.mine.bean.eUserStatus;
import com.calvenor.utils.DialogUtils;
import com.calvenor.utils.ImageHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 类描述：系统设置主界面
 * 主要功能：系统设置主界面的交互纯在于此
 */
public class LifeSettingActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Selected state mirrors the stored no-picture preference; initViews sets it and onClick flips
     * it together with UserPrefs so view and stored value stay matched.
     */
    private ImageView wifiPicSwitch;// 无图模式开关
    /**
     * Set by onLongPress from the image cache folder size, and set back to 0KB after a confirmed
     * clear.
     */
    private TextView cacheSizeText;// 显示缓存大小
    /**
     * Holds this activity so the exit dialog's anonymous listener can pass it to clearUserInfo.
     */
    private Context context;



    /**
     * Assigns wifiPicSwitch and cacheSizeText, so it must run before onClick or onLongPress touch
     * those fields.
     */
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
        RelativeLayout personInfoLayout = (RelativeLayout) view
                .findViewById(R.id.mine_individual_info_ly);
        personInfoLayout.setOnClickListener(this);
        RelativeLayout remindLayout = (RelativeLayout) view
                .findViewById(R.id.mine_remid_setting_ly);
        remindLayout.setOnClickListener(this);
        RelativeLayout safetyLayout = (RelativeLayout) view
                .findViewById(R.id.mine_safety_setting_ly);
        safetyLayout.setOnClickListener(this);
        wifiPicSwitch = (ImageView) view.findViewById(R.id.mine_wifi_show_pic_switch);
        wifiPicSwitch.setOnClickListener(this);
        RelativeLayout clearBufferLayout = (RelativeLayout) view
                .findViewById(R.id.mine_clear_buffer_ly);
        clearBufferLayout.setOnClickListener(this);
        cacheSizeText = (TextView) view
                .findViewById(R.id.mine_clear_buffer_txt_size);
        RelativeLayout exitLayout = (RelativeLayout) view
                .findViewById(R.id.mine_setting_exit_ly);
        exitLayout.setOnClickListener(this);
        // For a logged-out user the exit row is both hidden and disabled, so the exit branch of
        // onClick cannot be reached from it.
        if (eUserStatus.NOLOGIN == UserSessionManager.getInstance()
                .getUserState(this)) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.setEnabled(false);
        }
        // 初始化无图模式开关状态
        boolean wifiPicSwitchState = UserPrefs.getInstance().isWifiPicSwitchOn(this);
        // The stored flag decides the start state: true shows the switch selected, false
        // unselected.
        if (wifiPicSwitchState) {
            wifiPicSwitch.setSelected(true);
        } else {
            wifiPicSwitch.setSelected(false);
        }
        // Fills the cache size label; the work is queued through post, so it runs after this
        // method returns.
        onLongPress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageEnd in onPause passes the same literal, so each start and end pair up under one
        // page name.
        MobclickAgent.onPageStart("\u8bbe\u7f6e");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8bbe\u7f6e");
        MobclickAgent.onPause(this);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.mine_setting);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    /**
     * 方法说明：初始化界面上的buffer文件显示大小
     */
    private void onLongPress() {
        // Queued on the label's message queue and run on the UI thread. An empty cache path and a
        // folder of 0 bytes both show "0KB" directly. Any other byte count from getFolderSize is
        // passed to formatFileSize and shown as that text.
        cacheSizeText.post(new Runnable() {
            @Override
            public void run() {
                // 获取缓存的路径
                String cachePath = ImageHelper.getInstance().getCacheDir();
                if (TextUtils.isEmpty(cachePath)) {
                    cacheSizeText.setText("0KB");
                    return;
                }

                // 计算缓存的大小
                long bufferLength = BitmapUtils.getFolderSize(new File(cachePath));
                // 如果为0的话
                if (0L == bufferLength) {
                    cacheSizeText.setText("0KB");
                    return;
                }
                String cacheSizeString = BitmapUtils.formatFileSize(bufferLength);
                cacheSizeText.setText(cacheSizeString);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the id against one view registered in initViews; a click whose id
        // matches no branch does nothing.
        if (R.id.mine_individual_info_ly == v.getId()) {

            // The same login check guards the personal info, reminder and security rows: logged in
            // opens the screen, otherwise the login screen starts instead.
            if (UserSessionManager.getInstance().isLoggedIn(this)) {
                startActivity(new Intent(LifeSettingActivity.this, LifePersonalnfoActivity.class));
            } else {
                LifeIntentFactory.startLoginActivity(this);
            }
        } else if (R.id.mine_remid_setting_ly == v.getId()) { // 消息提醒
            if (UserSessionManager.getInstance().isLoggedIn(this)) {
                startActivity(new Intent(LifeSettingActivity.this, LifeRemindSettingActivity.class));
            } else {
                LifeIntentFactory.startLoginActivity(this);
            }
        } else if (R.id.mine_wifi_show_pic_switch == v.getId()) {
            // 如果先取出来当前应用的无图模式状态，如果当前无图模式为开启状态，则是先切换到关闭来，如果为关闭状态，则需设置为开启状态
            if (UserPrefs.getInstance().isWifiPicSwitchOn(this)) {
                wifiPicSwitch.setSelected(false);
                UserPrefs.getInstance().setWifiPicSwitch(this, false);
            } else {
                wifiPicSwitch.setSelected(true);
                UserPrefs.getInstance().setWifiPicSwitch(this, true);
            }
        } else if (R.id.mine_safety_setting_ly == v.getId()) {
            if (UserSessionManager.getInstance().isLoggedIn(this)) {
                startActivity(new Intent(LifeSettingActivity.this, LifeSecuritySettingActivity.class));
            } else {
                LifeIntentFactory.startLoginActivity(this);
            }
        } else if (R.id.mine_clear_buffer_ly == v.getId()) {
            // Runs only when the user confirms the clear-cache dialog.
            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    cacheSizeText.post(new Runnable() {
                        @Override
                        public void run() {

                            // 获取缓存的路径
                            String cachePath = ImageHelper.getInstance().getCacheDir();
                            // With no cache path, nothing is deleted and the label keeps its
                            // current text.
                            if (TextUtils.isEmpty(cachePath)) {
                                return;
                            }

                            // 删除缓存文件及网页数据
                            BitmapUtils.deleteFolderFile(cachePath, false);
                            cacheSizeText.setText("0KB");
                            ContextHolder.getInstance().getContext().deleteDatabase("webview.db");
                            ContextHolder.getInstance().getContext().deleteDatabase("webviewCache.db");
                            WebStorage.getInstance().deleteAllData();
                        }
                    });
                }
            };
            // Cancel does nothing here, so neither the cache nor the label changes.
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                }
            };

            DialogUtils.showConfirmDialog(
                    this,
                    getString(R.string.mine_clear_buffer_txt_tip),
                    positiveButtonListener, negativeButtonListener)
                    .show();

        } else if (R.id.mine_setting_exit_ly == v.getId()) {
            // On confirm the user info is cleared, a VisibleFlagBean(true) is posted on the event
            // bus for its subscribers, web storage is wiped, and only then does the screen finish.
            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    UserSessionManager.getInstance().clearUserInfo(context);
                    EventBusHelper.getInstance().post(new VisibleFlagBean(true));
                    WebStorage.getInstance().deleteAllData();
                    finish();
                }
            };
            // Cancel leaves the login state and the screen as they are.
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                }
            };
            DialogUtils.showConfirmDialog(this,
                    getString(R.string.mine_setting_exit_tip),
                    positiveButtonListener, negativeButtonListener).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_setting_ly;
    }

    @Override
    public boolean shouldShowToolbar() {
        // True, since initViews styles the bar returned by getToolBar and gives it a back button
        // that finishes this screen.
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }
}
