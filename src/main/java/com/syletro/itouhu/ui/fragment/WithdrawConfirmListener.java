/*
 * Confirm button of the withdraw notice: it records that the notice was seen, closes the dialog,
 * and starts the withdraw condition check.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

import com.syletro.itouhu.util.AppPrefs;

final class WithdrawConfirmListener implements DialogInterface.OnClickListener {

    final WalletOverviewClickListener clickListener;
    WithdrawConfirmListener(WalletOverviewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 记录用户已经看过提现须知
        AppPrefs.markWithdrawLearned(clickListener.overviewFragment.context);
        // 关闭提现须知，进入提现页面
        dialogInterface.dismiss();
        // The flag is saved before the check starts, so the notice stays skipped even if the check
        // then fails.
        WalletOverviewFragment.checkWithdrawCondition(clickListener.overviewFragment);
    }
}
