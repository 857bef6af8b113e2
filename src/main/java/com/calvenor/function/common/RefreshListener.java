package com.calvenor.function.common;

//刷新监听
public interface RefreshListener {
    //刷新
    public void onRefresh();
}
