/*
 * Drives the launch screen. It first asks for storage, camera, location and phone permissions.
 * Once the request is settled (granted, denied, or after a trip to the settings screen), it starts
 * a location fix, checks the saved login token against the profile service, prepares the area
 * database and reads a cached banner. Each login outcome that sets userInfoLoaded also arms a
 * one-shot three-second timer. If the flag is set when the timer fires, HomeActivity starts on the
 * UI thread and this screen finishes; the city database is copied from assets first if its file is
 * missing.
 */
package com.calvenor.function.splash;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dk.frame.FrameConstants;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.PrefUtils;
import com.calvenor.CityDataManager;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.cache.LifeLocationManager;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.bean.ProvinceModel;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.LoginCallback;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.RspUserInfo;
import com.calvenor.utils.AreaDatabaseHelper;
import com.calvenor.utils.ImageHelper;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * [首页] 启动页面
 */
public class BootActivity extends BaseActivity{

    /**
     * Timer and task for the pending home jump. Both are null when nothing is scheduled, and
     * cancelHomeJump clears them together.
     */
    private Timer homeTimer;
    private TimerTask homeTimerTask;
    /**
     * Set true by onData, onResult and onFailure of the login callback. It is read inside the
     * timer task, which skips the jump while it is false.
     */
    private boolean userInfoLoaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registered here so onEventMainThread receives location events; onDestroy unregisters it.
        EventBusHelper.getInstance().register(this);
        userInfoLoaded=false;
        PrefUtils.getInstance().putInt(this, "life_location_type", 1);
        // The permission request starts at once, and all further startup work waits for its
        // outcome in getMultiYes or getMultiNo.
        unregisterActive();
    }

    @Override
    public int getLayoutId(){
        return R.layout.boot_activity;
    }

    @Override
    public boolean isLoginRequired(){
        return false;
    }

    @Override
    public void initViews(View view){

    }

    @Override
    public boolean hasTitleBar(){
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled(){
        return false;
    }

    /**
     * Runs the startup work once permissions are settled. checkLogin is the step that eventually
     * arms scheduleHomeJump.
     */
    private void onLongPress(){
        // 启动全局位置请求
        LifeLocationManager.getInstance().startLocating(getApplicationContext());
        // Locating is started with the application context, so the location manager does not hold
        // this activity, and is paused right after.
        LifeLocationManager.getInstance().pauseLocating();
        ImageHelper.getInstance();
        checkLogin();
        new AreaDatabaseHelper().ensureDatabaseFile(this);
        adBanner=CateHomeCache.getInstance().getBanner(this, 1000);
    }

    private void unregisterActive(){
        // Request code 101 ties this request to the @PermissionYes(101) and @PermissionNo(101)
        // handlers below, which callback(this) lets AndPermission find on this activity. When a
        // rationale is needed, AndPermission's own rationale dialog is shown.
        AndPermission.with(this).requestCode(101).permission(Permission.STORAGE, Permission.CAMERA, Permission.LOCATION, Permission.PHONE).callback(this)
                .rationale(new RationaleListener(){
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale){
                        AndPermission.rationaleDialog(BootActivity.this, rationale).show();
                    }
                })
                .start();
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Grant path for request 101: goes straight to the startup work.
     */
    @PermissionYes(101)
    private void getMultiYes(List<String> grantedPermissions){
        onLongPress();
    }

    /**
     * Denial path for request 101. Startup proceeds directly when the listed permissions turn out
     * to be granted or none is permanently denied. Otherwise the settings dialog appears: its
     * negative button proceeds, and its positive button leads to a new request on return.
     */
    @PermissionNo(101)
    private void getMultiNo(List<String> deniedPermissions){
        if(
                AndPermission.hasPermission(this, Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)

                ){
            onLongPress();
        }else if(AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)){
            // Request code 300 is what onActivityResult matches when the user comes back from the
            // settings screen opened by the positive button.
            AndPermission.defaultSettingDialog(this, 300)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            onLongPress();
                        }
                    }).show();
        }else{
            onLongPress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Back from the permission settings screen, the permissions are requested again, so the
        // yes/no handlers run once more with the new state.
        if(requestCode == 300){
            unregisterActive();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancels a pending jump so the timer cannot start HomeActivity after this activity is
        // destroyed.
        cancelHomeJump();
        EventBusHelper.getInstance().unregister(this);
    }

    private RspBannerBean adBanner;

    // 3秒后若用户信息已返回则进入首页
    private void scheduleHomeJump(){
        // Clears any earlier timer first, so at most one jump is pending even when several
        // callbacks schedule one.
        cancelHomeJump();
        homeTimerTask=new TimerTask(){
            @Override
            public void run(){
                // Runs on the Timer's background thread. If the flag is still false at the 3000 ms
                // mark, the task ends without a jump, and nothing here schedules another.
                if(userInfoLoaded){
                    // startActivity and finish in goHome are run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goHome();
                        }
                    });

                }
            }
        };
        homeTimer=new Timer();
        homeTimer.schedule(homeTimerTask, 3000);
    }

    private void cancelHomeJump(){
        if(homeTimer!=null){
            // Timer.cancel discards its scheduled tasks and ends its thread; the task is cancelled
            // too and both references cleared.
            homeTimer.cancel();
            homeTimer=null;
        }

        if(homeTimerTask!=null){
            homeTimerTask.cancel();
            homeTimerTask=null;
        }
    }

    private void goHome(){
        File dir=new File(FrameConstants.CITY_DB_PATH);
        LogUtils.debug("startHomeActivity", "4444444");
        final Intent intent=new Intent(this, HomeActivity.class);
        // In both branches HomeActivity starts and this screen finishes. A missing city database
        // file is first copied from assets, synchronously on the calling thread.
        if(dir.exists()){
            startActivity(intent);
            finish();
        }else {
            copyCityDatabase(this);
            startActivity(intent);
            finish();
        }
    }

    private void checkLogin(){
        // Reset here because the flag gates the timer; it turns true again once a login callback
        // reports.
        userInfoLoaded=false;
        final LoginCallback<RspUserInfo> loginCallback=new LoginCallback<RspUserInfo>(){
            @Override
            public void onData(RspUserInfo data){
                // Logged-in is recorded only when the profile carries a non-empty telephone;
                // otherwise the saved login state is left unchanged.
                if(data!=null
                        &&data.getInfo()!=null
                        &&!TextUtils.isEmpty(data.getInfo().getTelephone())){
                    UserPrefs.getInstance().setLoggedIn(BootActivity.this, true);
                }
                userInfoLoaded=true;
            }

            @Override
            public void onResult(int result, int reason, RspUserInfo data, String message){
                userInfoLoaded=true;
                // Reason 100021 marks the user logged out, and any other non-success code keeps
                // them marked logged in. For example, a response with code 100021 arrives from
                // fetchUserInfo as onResult(200, 100021, null, null).
                if(100021==reason){

                    UserPrefs.getInstance().setLoggedIn(BootActivity.this, false);
                }else{
                    UserPrefs.getInstance().setLoggedIn(BootActivity.this, true);
                }
            }

            @Override
            public void onFailure(int message, String str){
                userInfoLoaded=true;
                UserPrefs.getInstance().setLoggedIn(BootActivity.this, false);
                // This path is reached without an HTTP request, so no onFinish follows and it
                // schedules the jump itself. With an empty token, checkLogin calls it directly
                // with (0, null).
                scheduleHomeJump();
            }

            @Override
            public void onError(int error){

            }

            @Override
            public void onFinish(){

            }

        };


        // Marked offline until a successful profile response sets it online again.
        UserSessionManager.getInstance().setOnline(false);
        if(TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo(this).getToken())){
            loginCallback.onFailure(0, null);
        }else {
            fetchUserInfo(this, loginCallback);
        }
    }


    public void fetchUserInfo(Context context, final LoginCallback<RspUserInfo> callback){
        HttpCallback<RspUserInfo> httpCallback=new HttpCallback<RspUserInfo>(){

            @Override
            public void onResponse(int code, RspUserInfo data){
                // Success requires the response code to equal 0 (compared as text) and a body to
                // be present. Then the session goes online, the profile info is stored and onData
                // is called.
                if(TextUtils.equals("0", String.valueOf(code))&&data!=null){
                    UserSessionManager.getInstance().setOnline(true);
                    UserSessionManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), data.getInfo());
                    if(callback!=null){
                        callback.onData(data);
                    }
                }else {
                    if(callback!=null){
                        // Any other code is passed on as the reason with result 200; code 100021,
                        // for example, makes checkLogin mark the user logged out.
                        callback.onResult(200, code, null, null);
                    }
                }
            }

            @Override
            public void onFailure(int requstCode, int error, RspUserInfo data, String message){
                if(callback!=null){
                    // Request failures are forwarded as onResult too, so their error value becomes
                    // the reason compared with 100021.
                    callback.onResult(requstCode, error, data, message);
                }

            }

            @Override
            public void onFinish(){
                // Arms the home jump once the request finishes, whatever its outcome.
                scheduleHomeJump();
            }
        };

        ShopApi.getInstance().getMyProfile(context, httpCallback);
    }

    public void onEventMainThread(DKLocationEbBean locEb){
        // Delivered on the main thread by the event bus registered in onCreate; stores the
        // reported city name for later use.
        UserPrefs.getInstance().setLocationCity(this, locEb.getCityName());
    }

    /**
     * 本地不存在城市数据库文件时，从assets中复制一份
     *
     * @param context 当前的Activity的上下文
     * @return 始终返回null
     */
    public List<ProvinceModel> copyCityDatabase(Context context){
        LogUtils.debug("dk_citys", "DKCityDatasManager -> openCityDb");

        AssetManager assets=context.getAssets();
        try{
            LogUtils.debug("GuideActivity", "开始复制");
            File db_file=new File(FrameConstants.CITY_DB_PATH);
            // Parent directories are created first so createNewFile and FileOutputStream can open
            // the path.
            if(!db_file.getParentFile().exists()){
                db_file.getParentFile().mkdirs();
            }
            LogUtils.debug("GuideActivity", "File : " + db_file.getPath());
            // Existence alone decides. An existing file is never overwritten; a copy that fails
            // deletes the file in the catch below, so the next start copies again.
            if(!db_file.exists()){
                LogUtils.debug("GuideActivity", "SD中文件不存在");
                db_file.createNewFile();
            }else {
                return null;
            }
            // 资源中的数据库文件流
            InputStream is=assets.open(CityDataManager.areaDbFile);
            // 本地的数据库文件流
            FileOutputStream fos=null;

            try{
                fos=new FileOutputStream(db_file);
                int count=-1;
                byte[] buffer=new byte[1024];
                LogUtils.debug("GuideActivity", "开始流读取写入");
                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. A
                // 2500-byte asset, for example, is written as 1024 + 1024 + 452.
                while((count=is.read(buffer))>0){
                    fos.write(buffer, 0, count);
                }
                LogUtils.debug("GuideActivity", "流读取写入结束");
            }finally{
                // The nested finally closes the asset stream even when closing the output stream
                // throws.
                try{
                    if(fos!=null){
                        fos.close();
                    }
                }finally{
                    is.close();
                }
            }
        }catch(IOException e){
            LogUtils.debug("GuideActivity", "复制出错");
            e.printStackTrace();
            new File(FrameConstants.CITY_DB_PATH).delete();
        }
        return null;
    }



}
