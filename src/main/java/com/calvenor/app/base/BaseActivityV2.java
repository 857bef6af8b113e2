/*
 * Base activity that is its own click listener and passes a click to onDebouncedClick only when at
 * least 800 ms have passed since the last click it passed on.
 */
package com.calvenor.app.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class BaseActivityV2 extends AppCompatActivity implements DebouncedClickListener{
    //防止重复点击
    private long lastClickTime = 0;

    private boolean isRapidClick(){
        long currentTime = System.currentTimeMillis();
        long delay = currentTime - lastClickTime;
        if (delay < 800){
            return true;
        }else{
            // Only accepted clicks move the timer, so after one at 1000 ms a click at 1500 is
            // dropped and one at 1800 passes.
            lastClickTime = currentTime;
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (!isRapidClick())
            onDebouncedClick(v);
    }
}
