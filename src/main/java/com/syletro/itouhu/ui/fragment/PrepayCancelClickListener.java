/*
 * Handles the cancel button on the prepay screen and picks one of two dialogs by the fragment's
 * showCancelNotice flag. When the flag is set the user may cancel, and confirming reports the
 * order as failed to the listener. Otherwise the dialog offers a phone call to the other party
 * instead of cancelling. In both dialogs the second button only dismisses.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;

/**
 * 取消订单点击监听器
 */
final class PrepayCancelClickListener implements View.OnClickListener {

    final LesseeOrderPrepayFragment fragment;

    PrepayCancelClickListener(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.showCancelNotice) {
            DialogUtils.showTwoButtonResDialog(fragment.context, R.string.btn_text_cancel_order,
                    R.string.btn_text_think_again, R.string.dialog_title_order_cancel,
                    R.string.dialog_message_order_cancel_notice, new CancelNoticeConfirmListener(this),
                    new DismissDialogListener2(this));
        } else {
            DialogUtils.showTwoButtonResDialog(fragment.context, R.string.btn_text_phone_call,
                    R.string.btn_text_think_again, R.string.dialog_title_order_cancel,
                    R.string.dialog_message_order_cancel_phone, new CallPhoneListener(this),
                    new ThinkAgainListener(this));
        }
    }
}
