/*
 * Reacts to order-status broadcasts for the order that LessorOrderStatusFragment is showing,
 * either switching its screen state or passing the order on as a Bundle. A broadcast counts only
 * if its o_id extra matches mOrderId, ignoring case; other orders, missing ids and unknown actions
 * are ignored. Waiting and dealing actions call the fragment's show methods. Completion goes to
 * the fragment's listener, and cancel or lateness actions go to putOrderInfo with a status code.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syletro.itouhu.R;

final class OrderStatusReceiver2 extends BroadcastReceiver {
    final LessorOrderStatusFragment fragment;

    OrderStatusReceiver2(LessorOrderStatusFragment lessorOrderStatusFragment) {
        this.fragment = lessorOrderStatusFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String extra = intent.getStringExtra("o_id");
            if (!TextUtils.isEmpty(extra) && extra.equalsIgnoreCase(this.fragment.mOrderId)) {
                String receiveAction = intent.getAction();
                if (receiveAction != null) {
                    if ("com.syletro.itouhu.action.order.waiting.prepay".equals(receiveAction)) {
                        this.fragment.showWaitingPrepay();
                    } else if ("com.syletro.itouhu.action.order.waiting.passwd".equals(receiveAction)) {
                        // 8 is View.GONE: the waiting-for-password state is shown only while the
                        // account input layout is hidden, so a form already on screen is not
                        // replaced.
                        if (this.fragment.accountInputLayout.getVisibility() == 8) {
                            this.fragment.showWaitingSendPasswd();
                        }
                    } else if ("com.syletro.itouhu.action.order.waiting.start.time".equals(receiveAction)) {
                        this.fragment.showOrderStarting();
                    } else if ("com.syletro.itouhu.action.order.dealing".equals(receiveAction)) {
                        this.fragment.showOrderDealing();
                    } else if ("com.syletro.itouhu.action.order.complete".equals(receiveAction)) {
                        // Copies the fragment's stored order details into the Bundle. Only o_aa
                        // comes from the broadcast, read from the actual income extra and set to 0
                        // when absent.
                        Bundle bundle = new Bundle();
                        bundle.putString("op_pn", this.fragment.mOppositePhone);
                        bundle.putString("u_nn", this.fragment.mNickname);
                        bundle.putInt("u_sex", this.fragment.mGender);
                        bundle.putString("u_head", this.fragment.mHeadUrl);
                        bundle.putInt("op_rate", this.fragment.mCreditRate);
                        bundle.putInt("op_rn", this.fragment.mRentCnt);
                        bundle.putString("o_id", this.fragment.mOrderId);
                        bundle.putLong("o_st", this.fragment.mBeginTime);
                        bundle.putLong("o_et", this.fragment.mEndTime);
                        bundle.putInt("s_id", this.fragment.mSwId);
                        bundle.putString("s_nm", this.fragment.mSwName);
                        bundle.putInt("o_ta", this.fragment.mTotalAmount);
                        bundle.putInt("o_aa", intent.getIntExtra("com.syletro.itouhu.extra.actual.income", 0));
                        // With no listener set, the completion is dropped and the screen does not
                        // change.
                        if (this.fragment.listener != null) {
                            this.fragment.listener.onOrderComplete(bundle);
                        }
                    } else if ("com.syletro.itouhu.action.order.lessee.cancel".equals(receiveAction)) {
                        Bundle bundle = new Bundle();
                        // Status 6 is sent with the extras o_cr, which defaults to -1 when absent,
                        // and o_cro, which may be null; putOrderInfo receives the Bundle.
                        bundle.putInt("status", 6);
                        bundle.putInt("o_cr", intent.getIntExtra("o_cr", -1));
                        bundle.putString("o_cro", intent.getStringExtra("o_cro"));
                        LessorOrderStatusFragment.putOrderInfo(this.fragment, bundle);
                    } else if ("com.syletro.itouhu.action.order.passwd.late".equals(receiveAction)) {
                        Bundle bundle = new Bundle();
                        // Status 8 is used for the password-late action and 7 below for the
                        // prepay-late action; neither carries extra fields.
                        bundle.putInt("status", 8);
                        LessorOrderStatusFragment.putOrderInfo(this.fragment, bundle);
                    } else if ("com.syletro.itouhu.action.order.prepay.late".equals(receiveAction)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 7);
                        LessorOrderStatusFragment.putOrderInfo(this.fragment, bundle);
                    } else if ("com.syletro.itouhu.action.order.query.error".equals(receiveAction)) {
                        // On a query error, swaps the status icon, title and description to the
                        // network error resources; nothing else about the order changes.
                        this.fragment.statusIcon.setImageDrawable(this.fragment.mContext.getResources().getDrawable(R.drawable.ic_network_error));
                        this.fragment.statusTitleText.setText(this.fragment.mContext.getResources().getString(R.string.order_matching_status_network_error_title));
                        this.fragment.statusDescText.setText(this.fragment.mContext.getResources().getString(R.string.order_matching_status_network_error_desc));
                    }
                }
            }
        }
    }
}
