package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * 支付设置的回调接口
 */
public interface PaySettingResultCallback {

    /**
     * 回传Bundle数据
     * @param data 数据Bundle
     */
    void onResult(Bundle data);

    /**
     * 按键点击
     * @param keyCode 点击的按钮代码
     */
    void onKeyClick(int keyCode);
}
