/*
 * Receives messages on a Handler and reloads the coupon list of WalletOverviewFragment when
 * message 0 arrives.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 界面异步事件通知处理器
 */
final class OverviewHandler extends Handler {
    private final WalletOverviewFragment fragment;

    OverviewHandler(WalletOverviewFragment fragment) {
        // super() binds the handler to the Looper of the thread that constructs it.
        super();
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        // Only what 0 has an action; other values are ignored.
        switch (msg.what) {
            case 0:
                fragment.loadCouponList();
                break;
        }
    }
}
