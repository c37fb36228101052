/*
 * Handles the cancel button on the matching screen. While matching is still running it asks for
 * confirmation in a two-button dialog first; once matching has failed it cancels at once.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

/**
 * 取消订单点击监听器
 */
final class CancelOrderClickListener implements View.OnClickListener {

    final LesseeOrderMatchingFragment fragment;

    CancelOrderClickListener(LesseeOrderMatchingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.matchFailed) {
            DialogUtils.showTwoButtonResDialog(fragment.context, R.string.btn_text_cancel_order,
                    R.string.btn_text_continue_waiting, R.string.dialog_title_order_cancel,
                    R.string.dialog_message_order_cancel, new CancelOrderConfirmListener(this),
                    new CancelOrderDismissListener(this));
        } else {
            // After a failed match there is nothing left to wait for, so the cancel goes ahead
            // without a dialog.
            fragment.cancelOrder();
        }
    }
}
