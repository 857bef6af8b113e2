package com.calvenor.function.cate.bean;

/**
 * Event that asks the store detail screen to reload its data.
 */
public class CateRefreshEvent {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }
}
