package com.share.view;

/**
 * 缩放监听器
 * 
 */
public interface ZoomListener {
    /**
     * 缩放
     * 
     * @param t
     *            缩放系数
     */
    public void onZoom(float t);
    
    /**
     * 单击事件的响应
     */
    public void onSingleClick();
}
