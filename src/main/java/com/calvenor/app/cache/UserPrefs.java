/*
 * Lazily created singleton over PrefUtils that reads and writes the user's stored settings, each
 * under its own fixed key. loadSwitches copies the audio, push and WiFi picture flags into fields.
 * The setters for those three write the preference and then the field, so the fields match the
 * stored values as long as changes go through these setters. The readers go to PrefUtils, not to
 * the fields.
 */
package com.calvenor.app.cache;

import android.content.Context;

import com.dk.frame.utils.PrefUtils;

/**
 * 用户信息配置
 */
public class UserPrefs {
    /////////////////////////////////////////////////////////////////////
    ////////////////单例//////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    public static UserPrefs instance = null;
    /**
     * Because instance is public, a caller that sets it to null makes the next call build a fresh
     * object whose switch fields are not loaded.
     */
    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }
    //预加载
    public void loadSwitches(Context context){
        // Until this runs, each field holds the default false, whatever is stored.
        this.audioSwitch = isAudioSwitchOn(context);
        this.pushSwitch = isPushSwitchOn(context);
        this.wifiPicSwitch = isWifiPicSwitchOn(context);
    }
    /////////////////////////////////////////////////////////////////////
    ////////////////头像路径//////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    //获取用户头像路径
    public String getUserHeadPath(Context context){
        return PrefUtils.getInstance().getString(context,"DB_KEY_USER_HEAD_PATH");
    }

    private void clearUserHeadPath(Context context){
        PrefUtils.getInstance().remove(context,"DB_KEY_USER_HEAD_PATH");
    }
    public String setUserHeadPath(Context context, String userHeadPath){
        // Returns its argument unchanged, so a caller can store the path and use it in one
        // expression.
        PrefUtils.getInstance().putString(context,"DB_KEY_USER_HEAD_PATH",userHeadPath);
        return userHeadPath;
    }

    /////////////////////////////////////////////////////////////////////
    ////////////////音频配置///////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    private boolean audioSwitch;
    //是否播放音频
    public boolean isAudioSwitchOn(Context context) {
        // Reads the stored value, not the cached audioSwitch field.
        return PrefUtils.getInstance().getBoolean(context,"DB_KEY_USER_AUDIO_SWITCH");
    }
    //设置是否播放音频
    public void setAudioSwitch(Context context,boolean on) {
        // The preference is written before the field, so both hold the same value when the method
        // returns.
        PrefUtils.getInstance().putBoolean(context,"DB_KEY_USER_AUDIO_SWITCH",on);
        audioSwitch = on;
    }



    /////////////////////////////////////////////////////////////////////
    ////////////////推送配置///////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    private boolean pushSwitch;
    //是否开启推送
    public boolean isPushSwitchOn(Context context) {
        return PrefUtils.getInstance().getBoolean(context,"DB_KEY_USER_PUSH_SWITCH");
    }
    //设置是否开启推送
    public void setPushSwitch(Context context,boolean on) {
        PrefUtils.getInstance().putBoolean(context,"DB_KEY_USER_PUSH_SWITCH",on);
        pushSwitch = on;
    }

    /////////////////////////////////////////////////////////////////////
    ////////////////WiFi图片配置//////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    private boolean wifiPicSwitch;
    //WiFi图片开关是否打开
    public boolean isWifiPicSwitchOn(Context context) {
        // This key has a different prefix from the others; changing any key string loses the
        // values saved under the old one.
        return PrefUtils.getInstance().getBoolean(context,"LIFE_DB_KEY_WIFI_PIC_SWITCH");
    }
    //设置WiFi图片开关
    public void setWifiPicSwitch(Context context,boolean on) {
        PrefUtils.getInstance().putBoolean(context,"LIFE_DB_KEY_WIFI_PIC_SWITCH",on);
        this.wifiPicSwitch = on;
    }
    /////////////////////////////////////////////////////////////////////
    ////////////////布尔值缓存//////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    //设置是否显示过新手提示页面
    public void setGuideShown(Context context,boolean isShown){
        PrefUtils.getInstance().putBoolean(context,"DB_KEY_USER_GUIDE_HASSHOW",isShown);
    }
    //设置是否登陆
    public void setLoggedIn(Context context,boolean isLogged){
        PrefUtils.getInstance().putBoolean(context,"DB_KEY_USER_LOGIN",isLogged);
    }
    //设置消息开关
    public void setMsgEnabled(Context context,boolean enabled){
        // setMsgEnabled and isMsgEnabled share DB_KEY_USER_MSG, a flag kept separately from the
        // push switch key.
        PrefUtils.getInstance().putBoolean(context,"DB_KEY_USER_MSG",enabled);
    }
    //消息开关是否打开
    public boolean isMsgEnabled(Context context){
        return PrefUtils.getInstance().getBoolean(context,"DB_KEY_USER_MSG");
    }

    //获取地域
    public String getLocationCity(Context context){
        return PrefUtils.getInstance().getString(context,"DB_KEY_LOCATION_CITY");
    }

    //缓存地域
    public void setLocationCity(Context context,String cityName){
        PrefUtils.getInstance().putString(context,"DB_KEY_LOCATION_CITY",cityName);
    }


    //清除地域缓存
    public void clearLocationCity(Context context){
        // Public, unlike clearUserHeadPath, so the city can be cleared on its own.
        PrefUtils.getInstance().remove(context,"DB_KEY_LOCATION_CITY");
    }

    //清除用户数据
    public void clearUserData(Context context){
        // Only the head path and city keys are removed; the switch, guide, login and message flags
        // stay stored.
        clearUserHeadPath(context);
        clearLocationCity(context);
    }

}
