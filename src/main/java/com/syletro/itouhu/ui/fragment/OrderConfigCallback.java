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
     * Called on back in select mode; the host leaves the order config.
     */
    void onOrderConfigBack();
}
