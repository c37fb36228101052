/*
 * Reacts to order-status broadcasts while the lessee waits for a match, and only to those for the
 * order shown in the matching fragment. On a match it reads the order back from the local order
 * store. It packs the lessor's details and the order's times, software and amount into a Bundle
 * and hands it to the class-wide listener. Failure and still-matching broadcasts switch the
 * fragment's view. A query-error broadcast only changes the status icon and texts.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;

/**
 * 处理匹配广播
 */
final class OrderMatchingReceiver extends BroadcastReceiver {

    final LesseeOrderMatchingFragment fragment;

    OrderMatchingReceiver(LesseeOrderMatchingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        // Broadcasts for other orders are dropped. The match against orderId ignores case, and a
        // missing o_id never matches.
        String orderId = intent.getStringExtra("o_id");

        // 判断是否是当前的订单
        if (TextUtils.isEmpty(orderId) || !orderId.equalsIgnoreCase(fragment.orderId)) {
            return;
        }

        String action = intent.getAction();
        // An intent without an action cannot be routed to any branch, so it is dropped.
        if (action == null) {
            return;
        }

        if ("com.syletro.itouhu.action.order.waiting.prepay".equals(action)) {
            // 交租状态状态码
            StatService.onEvent(fragment.context, "lessee rent", "order match success", 1);
            // Without a listener the whole matched branch is skipped. The receiver then stays
            // registered and keeps handling later broadcasts.
            if (LesseeOrderMatchingFragment.listener != null) {
                if (fragment.receiver != null) {
                    // Unregistering first stops further broadcasts from reaching this fragment
                    // once it hands the order on. Setting the field to null keeps the receiver
                    // from being unregistered a second time.
                    fragment.broadcastManager.unregisterReceiver(fragment.receiver);
                    fragment.receiver = null;
                }

                // The match details come from the stored copy of the order, queried with true as
                // the second argument, not from the intent's extras. Its create time is also
                // written back onto the fragment.
                Order order = new OrderDao(fragment.context).queryOrder(fragment.orderId, true);
                fragment.createTime = order.getCreateTime();
                long confirmTime = order.getConfirmTime();
                long prepayTimeout = order.getPrepayTimeout();
                String lessorPhone = order.getOppositePhone();
                String lessorNickname = order.getOppositeNickname();
                int lessorRentCount = order.getRentCount();
                String lessorHead = order.getOppositeHead();
                int lessorGender = order.getOppositeGender();
                int lessorRate = order.getOppositeCreditRate();

                // Lessor fields use the op_ and u_ keys, and order fields use the o_ keys, next to
                // s_id, s_nm and prepay_timeout.
                Bundle orderBundle = new Bundle();
                orderBundle.putString("op_pn", lessorPhone);
                orderBundle.putString("u_nn", lessorNickname);
                orderBundle.putInt("u_sex", lessorGender);
                orderBundle.putString("u_head", lessorHead);
                orderBundle.putInt("op_rate", lessorRate);
                orderBundle.putInt("op_rn", lessorRentCount);
                orderBundle.putString("o_id", fragment.orderId);
                orderBundle.putLong("o_ct", fragment.createTime);
                orderBundle.putLong("o_cft", confirmTime);
                orderBundle.putLong("prepay_timeout", prepayTimeout);
                orderBundle.putLong("o_st", fragment.beginTime);
                orderBundle.putLong("o_st", fragment.beginTime);
                orderBundle.putLong("o_et", fragment.endTime);
                orderBundle.putInt("s_id" , fragment.softwareId);
                orderBundle.putString("s_nm", fragment.softwareName);
                orderBundle.putInt("o_ta" ,fragment.amount);

                LesseeOrderMatchingFragment.listener.onMatched(orderBundle);
            }
        } else if ("com.syletro.itouhu.action.order.match.failed".equals(action)) {
            // The match failure is logged as a stat event before the fragment switches to its
            // failed view.
            StatService.onEvent(fragment.context, "lessee rent", "order match fail", 1);

            fragment.showMatchFailed();
        } else if ("com.syletro.itouhu.action.order.matching".equals(action)) {
            // 匹配中状态码
            fragment.showMatching();
        } else if ("com.syletro.itouhu.action.order.query.error".equals(action)) {
            // The order state is kept. Only the status icon, title and description switch to their
            // network-error versions, and a later status broadcast can replace them.
            fragment.statusIcon.setImageDrawable(fragment.context.getResources().
                    getDrawable(R.drawable.ic_network_error));
            fragment.statusTitleText.setText(fragment.context.getResources().
                    getString(R.string.order_matching_status_network_error_title));
            fragment.statusDescText.setText(fragment.context.getResources().
                    getString(R.string.order_matching_status_network_error_desc));
        }
    }
}
