package com.zalvarex.photo.ui.expandtab;

/**
 * 下拉条件操作基类
 *
 */
public interface ViewBaseAction
{

    /**
     * 显示
     */
    public void show();
    
    /**
     * 隐藏
     */
    public void hide();
}
