/*
 * Click listener whose implementers handle filtered clicks in onDebouncedClick.
 */
package com.calvenor.app.base;

import android.view.View;

/**
 * 防抖动接口监听
 */
public interface DebouncedClickListener extends View.OnClickListener {
    void onDebouncedClick(View v);
}
