package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

/**
 * 生成订单前Fragment回调接口
 */
public interface OrderMatchingCallback {

    void onMatched(Bundle orderBundle);

    /**
     * CancelOrderTask calls this once the order is cancelled.
     */
    void onOrderCancelled();
}
