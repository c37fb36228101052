package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * 租赁配置前Fragment回调接口
 */
public interface OrderConfigCallback {

    /**
     * The order's data is handed over as a Bundle.
     */
    void onOrderReady(Bundle orderBundle);

    /**
     * This matches OrderMatchingCallback's signature, so one host can implement both.
     */
    void applyStatusBarTint();
}
