/*
 * Handles the pay button. Once the login and network checks pass, it opens the pay dialog, builds
 * the payment info and logs a stat event; a failed check stops it there.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.util.DialogUtils;

/**
 * 确认支付按钮点击监听器
 */
final class PrepayClickListener implements View.OnClickListener {

    final LesseeOrderPrepayFragment fragment;

    PrepayClickListener(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is stored in payDialog before createPayInfo runs.
        if (fragment.checkLoginAndNetwork(fragment.context)) {
            // 显示支付对话框
            fragment.payDialog = DialogUtils.showPayDialog(fragment.context,
                    new PrepayDismissListener(this), new PrepayConfirmListener(this));
            LesseeOrderPrepayFragment.createPayInfo(fragment);
            // The event is logged on each tap that passes the checks, whether or not the payment
            // completes.
            StatService.onEvent(fragment.context, "lessee rent", "prepay action", 1);
        }
    }
}
