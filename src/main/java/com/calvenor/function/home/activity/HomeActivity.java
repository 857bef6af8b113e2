/*
 * Hosts the home screen with its bottom tab bar. initViews builds the tabs and may switch to one
 * named in the launch intent. onCreate joins the event bus, queues an update check and download,
 * registers a screen on/off receiver and sends push tags, and onDestroy undoes the bus, update,
 * location and receiver setup. Two event-bus handlers show the update dialog for a version reply
 * and delete the push tags on a visibility flag. A back press goes first to the current tab's
 * fragment, and an unhandled one must be repeated within 3 seconds to exit the app.
 */
package com.calvenor.function.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.AppManager;
import com.dk.frame.utils.LogUtils;
import com.calvenor.R;
import com.calvenor.app.cache.LifeLocationManager;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.bdapi.location.BaiduApiManager;
import com.calvenor.city.area.CityDataManager;
import com.calvenor.function.update.InstallPermissionCallback;
import com.calvenor.function.update.UpdateManager;
import com.calvenor.function.jpush.JPushManager;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.RspVersionCheckBean;
import com.calvenor.function.mine.bean.VisibleFlagBean;
import com.calvenor.utils.TabManager;
import com.calvenor.widgets.TabWidget;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class HomeActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private FrameLayout frameContainer;
    private View fictitiousLayout;

    /**
     * Counts back presses that the current fragment did not handle: 1 shows the exit toast, 2
     * exits, and it goes back to 0 on exit or 3000 ms after the first press.
     */
    private int backPressCount;
    //    退出按钮toast，用来自定义toast，双击退出时可以将toast立即取消
    private Toast exitToast;

    @Override
    public int getLayoutId() {

        return R.layout.home_activity;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean needsTitleBar() {
        return false;
    }

    @Override
    public boolean needsLogin() {
        return false;
    }

    @Override
    public boolean needsNetworkCheck() {
        return false;
    }

    @Override
    public void initViews(View activityView) {
        // Builds the tabs from the tab config into the bottom bar; switchTab and getLastFragment below need them.
        TabManager.getInstance().initTab(this, (TabWidget) activityView.findViewById(R.id.home_tab_widget));
        // -1 is the default and means no tab was asked for; any other value, say 2, is handed to
        // switchTab(2) after the tabs exist.
        int extras = getIntent().getIntExtra("HOME_EXTRAS_TYPE", -1);
        if (extras != -1) {
            TabManager.getInstance().switchTab(extras);
        }

        // setFitsSystemWindows exists from API 14, so older platforms skip the call.
        if (Build.VERSION.SDK_INT >= 14) {
            activityView.setFitsSystemWindows(false); // 设置布局可以为状态栏设置
        }


        frameContainer = (FrameLayout) activityView.findViewById(R.id.frame_container);
        fictitiousLayout = activityView.findViewById(R.id.v_fictitious_ly);

        FrameLayout contentLayout = (FrameLayout) findViewById(android.R.id.content);
        // The posted runnable runs on a later main-thread pass, so onGlobalLayout calls that come
        // before it return early because layoutReady is still false.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {

                layoutReady = true;

            }
        });
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        CityDataManager.getInstance().preloadProvinces();
    }

    /**
     * Event-bus handler for a version-check reply; if the update flow needs install permission,
     * the callback requests it with code 10010, and the answer comes back in
     * onRequestPermissionsResult.
     */
    public void onEventMainThread(RspVersionCheckBean bean) {
        LogUtils.d("life_up", "RspVersionCheckBean");
        UpdateManager.getInstance().showUpdateDialog(HomeActivity.this, bean, new InstallPermissionCallback() {
            @Override
            public void onPermissionRequired() {
                HomeActivity.this.requestPermissions(new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 10010);
            }
        });
    }

    /**
     * 监听是否处于锁屏状态
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("BootActivity", "onReceive");
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {

                //开屏
                LogUtils.d("BootActivity", "SCREEN_ON");
                LifeLocationManager.getInstance().pauseLocating();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.d("BootActivity", "SCREEN_OFF");
                //锁屏
                LifeLocationManager.getInstance().resumeLocating();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while the location manager is not locating: a status of 5 starts locating with
        // the application context, and pauseLocating is then called whatever the status was.
        if (!LifeLocationManager.getInstance().isLocating()) {
            if (LifeLocationManager.getInstance().getStatus() == 5) {
                LifeLocationManager.getInstance().startLocating(getApplicationContext());
            }
            LifeLocationManager.getInstance().pauseLocating();
        }
        // Paired with MobclickAgent.onPause in onPause so Umeng analytics sees each visit as a
        // resume/pause pair.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the event-bus registration made in onCreate, so the onEventMainThread handlers
        // stop getting events once the activity is destroyed.
        EventBusHelper.getInstance().unregister(this);
        UpdateManager.getInstance().clearVersion();
        LifeLocationManager.getInstance().resumeLocating();
        BaiduApiManager.getInstance().setEnabled(false);
        LifeLocationManager.getInstance().stopLocating();
        unregisterReceiver(screenReceiver);
    }

    /**
     * Built in onCreate and read again by the VisibleFlagBean handler, which deletes exactly these
     * tags.
     */
    private Set<String> jpushTags;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Set only by the runnable posted in initViews; onGlobalLayout checks it.
     */
    private boolean layoutReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both onEventMainThread handlers receive events only after this registration.
        EventBusHelper.getInstance().register(this);


        // Posting delays the update check and auto-download until the current main-thread work is
        // done; these are the same two calls the granted branch of onRequestPermissionsResult
        // runs.
        frameContainer.post(new Runnable() {
            @Override
            public void run() {
                Log.i("HomeActivity", "doCheck");
                UpdateManager.getInstance().checkUpdate(HomeActivity.this);
                Log.i("HomeActivity", "selectGeographicInformation");
                UpdateManager.getInstance().checkAndAutoDownload(HomeActivity.this);
            }
        });

        // One receiver instance is registered for both screen-on and screen-off; onDestroy
        // unregisters it.
        IntentFilter mNetworkStateIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, mNetworkStateIntentFilter);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);


        // 极光推送设置
        int userId = UserSessionManager.getInstance().getUserInfo(this).getId();
        // A TreeSet keeps the tags sorted and drops duplicates; for a logged-in user with id 42
        // the set is {"pro_42", "pro_all"}, and for a guest it is just {"pro_all"}.
        jpushTags = new TreeSet<String>();
        jpushTags.add("pro_all");
        if (UserSessionManager.getInstance().isLoggedIn(this)) {
            jpushTags.add("pro_" + userId);
        }
        JPushManager.PushParams params = new JPushManager.PushParams();
        params.tags = jpushTags;
        params.action = 1;
        params.isAliasAction = false;
        // Hands the tag set to JPushManager with action code 1 and isAliasAction false, so tags
        // are sent and no alias is set.
        JPushManager.getInstance().handleAction(getApplicationContext(), 1, params);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10010 is the code used by the install-permission callback in the version handler. A
        // grant reruns the update check and download. A denial, or an empty result from a
        // cancelled request, opens the system "install unknown apps" settings page for this
        // package with request code 10012.
        if (requestCode == 10010) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("HomeActivity", "doCheck");
                UpdateManager.getInstance().checkUpdate(HomeActivity.this);
                Log.i("HomeActivity", "selectGeographicInformation");
                UpdateManager.getInstance().checkAndAutoDownload(HomeActivity.this);
            } else {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 10012);
            }
        }
    }

    //    主页按钮点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment returned by getLastFragment gets the first chance at the back key; the
        // activity counts the press only when the fragment returns false or no fragment exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理Fragment中得回退
            boolean processed = false;
            if (TabManager.getInstance().getLastFragment() != null) {
                processed = TabManager.getInstance().getLastFragment().onKeyDown(keyCode, event);
            }
            // 如果Fragment没有处理,则由Activity处理
            if (processed) {
                return true;
            } else {
                backPressCount++;
                if (1 == backPressCount) {
                    // The toast is kept in exitToast so that a second press can cancel it at once
                    // instead of waiting out LENGTH_LONG.
                    exitToast = Toast.makeText(this, getString(R.string.repress_exit) + getString(R.string.life_app_name), Toast.LENGTH_LONG);
//                  在指定位置显示toast
                    exitToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    exitToast.show();
                    // The timer sets the count back to 0 after 3000 ms, so only two presses in
                    // that window exit. Presses at 0 s and 2 s exit; presses at 0 s and 4 s show
                    // the toast twice.
                    new Timer().schedule(new TimerTask() {
                        @Override

                        public void run() {
                            backPressCount = 0;
                        }
                    }, 3000);
                } else if (2 == backPressCount) {
                    if (exitToast != null) {
                        exitToast.cancel();
                        exitToast = null;
                    }
                    backPressCount = 0;
                    // Exiting goes through AppManager rather than finish(), after the toast is
                    // cancelled and the counter cleared.
                    AppManager.getInstance().exitApp((Context) this);
                }
                // An unhandled back press returns true in both branches, so the default Activity
                // back handling never runs for it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    //在主线程执行的线程方法
    public void onEventMainThread(VisibleFlagBean bean) {
        // When the flag is visible, the tags built in onCreate are deleted with sequence 1; this
        // relies on onCreate having filled jpushTags first.
        if (bean.isVisible()) {
            JPushInterface.deleteTags(this, 1, jpushTags);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (!layoutReady) {
            return;
        }

    }
}
