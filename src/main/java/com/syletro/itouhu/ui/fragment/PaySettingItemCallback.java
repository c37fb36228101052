package com.syletro.itouhu.ui.fragment;

/**
 * 发送点击回调的接口
 */
public interface PaySettingItemCallback {

    /**
     * 按键点击
     * @param keyCode 点击的按钮代码
     */
    void onKeyClick(int keyCode);
}
