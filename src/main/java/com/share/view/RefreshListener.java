package com.share.view;

/**
 * 刷新接口回调
 * 
 */
public interface RefreshListener {

    /**
     * 刷新回调方法
     */
    public void onRefresh();

}
