package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class PayConfirmDialogListener implements DialogInterface.OnClickListener {

    final BasePayFragment fragment;

    PayConfirmDialogListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // WeixinPay's outcome is fetched from the server. Other pay types finish with state 0.
        if (fragment.payType == 1) {
            // Pay by WeixinPay, try to query the pay order's result.
            fragment.queryOrderResult(fragment.payStatus);
        } else {
            // Pay by Baidu wallet or by bankcard.
            fragment.queryPayResult(fragment.payStatus, 0);
        }

        // Dismissed after the follow-up starts, in both branches.
        dialog.dismiss();
    }

}
