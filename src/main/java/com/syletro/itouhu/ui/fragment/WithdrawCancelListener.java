/*
 * Cancel button of the withdraw notice: it closes the dialog without recording anything, so the
 * notice appears again on the next withdraw click.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class WithdrawCancelListener implements DialogInterface.OnClickListener {

    /**
     * Not read by onClick.
     */
    final WalletOverviewClickListener clickListener;

    WithdrawCancelListener(WalletOverviewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 关闭提现须知
        dialogInterface.dismiss();
    }
}
