/*
 * Reacts to order-status broadcasts on the prepay screen and ignores those for other orders. A
 * broadcast saying the order now waits for a password is treated as a successful payment. A
 * late-prepay broadcast is passed on as status 7. A query error switches the status views to the
 * network-error text. The waiting-prepay status leaves the screen as it is.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syletro.itouhu.R;

/**
 * 订单广播处理
 */
final class OrderPrepayReceiver extends BroadcastReceiver {

    final LesseeOrderPrepayFragment fragment;

    OrderPrepayReceiver(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String orderId = intent.getStringExtra("o_id");
        // The id match ignores case, and an absent or empty o_id never matches.
        if (TextUtils.isEmpty(orderId) || !orderId.equalsIgnoreCase(fragment.orderId)) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // This branch is intentionally empty, so the screen stays unchanged for this status.
        if ("com.syletro.itouhu.action.order.waiting.prepay".equals(action)) {
            // 付款状态状态码
        } else if ("com.syletro.itouhu.action.order.waiting.passwd".equals(action)) {
            // 支付成功
            LesseeOrderPrepayFragment.onQueryPayResult(fragment, 0);
        } else if ("com.syletro.itouhu.action.order.prepay.late".equals(action)) {
            // 支付超时
            Bundle orderBundle = new Bundle();
            // Only the status key is set. sendOrderArguments adds the order fields.
            orderBundle.putInt("status", 7);

            LesseeOrderPrepayFragment.sendOrderArguments(fragment, orderBundle);
        } else if ("com.syletro.itouhu.action.order.query.error".equals(action)) {
            // Only the status views change here, and no field of the fragment is touched.
            fragment.statusIcon.setImageDrawable(fragment.context.getResources().
                    getDrawable(R.drawable.ic_network_error));
            fragment.statusTitleText.setText(fragment.context.getResources().
                    getString(R.string.order_matching_status_network_error_title));
            fragment.statusDescText.setText(fragment.context.getResources().
                    getString(R.string.order_matching_status_network_error_desc));
        }
    }
}
