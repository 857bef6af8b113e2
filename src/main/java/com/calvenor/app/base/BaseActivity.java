/*
 * Base activity for the app's screens. On create it runs ActivityInitializer.beforeCreate, then
 * the parent's setup, then registers the activity with ActivityStackManager; on destroy it
 * unregisters it and dismisses a showing loadingDialog. Between onStart and onStop the activity's
 * hashCode sits in a static set shared by every subclass.
 */
package com.calvenor.app.base;

import android.app.AlertDialog;
import android.os.Bundle;

import com.dk.frame.utils.ActivityInitializer;
import com.dk.frame.utils.ActivityStackManager;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseActivity extends MWFrameBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs ahead of the layout built in
        // MWFrameBaseActivity.onCreate.
        ActivityInitializer.beforeCreate(this);
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().remove(this);
        super.onDestroy();
        //清理加载框
        if (null != loadingDialog && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //加载框
    public AlertDialog loadingDialog;

    //已启动且未停止的Activity的哈希值
    private static final  Set<Integer> activeHashes = new LinkedHashSet<>();

    @Override
    protected void onStart() {
        super.onStart();
        onLongPress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the hash added in onStart, so the set holds only activities between onStart and
        // onStop.
        unregisterActive();
    }

    /**
     * 启动时记录当前Activity
     */
    private void onLongPress(){
        int activityHash = this.hashCode();
        // The set is static, so two activities with equal hashCode share one entry, and the first
        // of them to stop removes it.
        activeHashes.add(activityHash);
    }

    /**
     * 停止时移除当前Activity
     */
    private void unregisterActive(){
        int activityHash = this.hashCode();
        activeHashes.remove(activityHash);
    }

}
