package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * 生成订单前Fragment回调接口
 */
public interface OrderMatchingCallback {

    void onMatched(Bundle orderBundle);

    /**
     * This matches OrderConfigCallback's signature, so one host can implement both.
     */
    void applyStatusBarTint();
}
