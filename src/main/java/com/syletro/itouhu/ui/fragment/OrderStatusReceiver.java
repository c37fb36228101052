/*
 * Receives order broadcasts for the order status fragment and turns them into status updates,
 * credential changes, a completion callback or an error message. Each broadcast must carry an o_id
 * equal, ignoring case, to the fragment's orderId. Any other broadcast is dropped before its
 * action is read. Status changes go through updateStatus or sendOrderArguments, and the completion
 * case copies the fragment's order fields into a Bundle for the listener.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syletro.itouhu.R;

final class OrderStatusReceiver extends BroadcastReceiver {
    final LesseeOrderStatusFragment fragment;

    OrderStatusReceiver(LesseeOrderStatusFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(context == null || intent == null) {
            return;
        }
        String oId = intent.getStringExtra("o_id");
        // A missing or empty o_id is dropped as well, so broadcasts with no order id never change
        // the view.
        if(TextUtils.isEmpty(oId) || !oId.equalsIgnoreCase(fragment.orderId)) {
            return;
        }
        String action = intent.getAction();
        if(action == null) {
            return;
        }
        if("com.syletro.itouhu.action.order.waiting.passwd".equals(action)) {
            LesseeOrderStatusFragment.updateStatus(fragment, 3);
        } else
        if("com.syletro.itouhu.action.order.waiting.start.time".equals(action)) {
            LesseeOrderStatusFragment.updateStatus(fragment, 4);
        } else
        if("com.syletro.itouhu.action.order.dealing".equals(action)) {
            String swName = intent.getStringExtra("o_sun");
            String swPwd = intent.getStringExtra("o_spwd");
            // The stored username and password are replaced only when both extras are non-empty;
            // the status moves to 5 either way.
            if(!TextUtils.isEmpty(swName) && !TextUtils.isEmpty(swPwd)) {
                fragment.swUsername = swName;
                fragment.swPassword = swPwd;
            }
            LesseeOrderStatusFragment.updateStatus(fragment, 5);
        } else
        if("com.syletro.itouhu.action.order.complete".equals(action)) {
            // The Bundle is built from values the fragment already holds, not from the broadcast
            // extras.
            Bundle args = new Bundle();
            args.putString("op_pn", fragment.oppositePhone);
            args.putString("u_nn", fragment.nickname);
            args.putInt("u_sex", fragment.gender);
            args.putString("u_head", fragment.headUrl);
            args.putInt("op_rate", fragment.creditRate);
            args.putInt("op_rn", fragment.rentCount);
            args.putString("o_id", fragment.orderId);
            args.putLong("o_st", fragment.beginTime);
            args.putLong("o_et", fragment.endTime);
            args.putInt("s_id", fragment.softwareId);
            args.putString("s_nm", fragment.softwareName);
            args.putInt("o_ta", fragment.totalAmount);
            // The listener may be null, in which case the completion broadcast has no effect.
            if(fragment.listener != null) {
                fragment.listener.onOrderComplete(args);
            }
        } else
        if("com.syletro.itouhu.action.order.passwd.late".equals(action)) {
            // Goes through sendOrderArguments rather than updateStatus, as if a status bundle had
            // arrived with status 8.
            Bundle b = new Bundle();
            b.putInt("status", 8);
            LesseeOrderStatusFragment.sendOrderArguments(fragment, b);
        } else
        if("com.syletro.itouhu.action.order.query.error".equals(action)) {
            // Only the title and description texts change here; the status stays as it was.
            fragment.titleText.setText(fragment.context.getResources().getString(R.string.order_matching_status_network_error_title));
            fragment.descText.setText(fragment.context.getResources().getString(R.string.order_matching_status_network_error_desc));
        }
    }
}
