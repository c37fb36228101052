/*
 * Listens for the WeixinPay result broadcast and routes its state code to the fragment. Code 0
 * starts a query of the order result; -1 and -2 each show a toast, close the pay dialog and log an
 * analytics event.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class WeixinPayResultReceiver extends BroadcastReceiver {

    final BasePayFragment fragment;

    WeixinPayResultReceiver(BasePayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, intent or action, or any other action, is ignored.
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("com.syletro.itouhu.action.weixinpay.result".equals(action)) {
            // A broadcast without the extra reads as -2 and is treated as a cancel.
            int stateCode = intent.getIntExtra("com.syletro.itouhu.extra.weixinpay.result", -2);

            // Codes other than 0, -1 and -2 are ignored.
            switch (stateCode) {
                case 0:
                    // Pay finished. Query the pay order's result.
                    fragment.queryOrderResult(fragment.payStatus);
                    break;
                case -1:
                    ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_pay_error));
                    // payDialog may be null, so it is dismissed only when present.
                    if (fragment.payDialog != null) {
                        fragment.payDialog.dismiss();
                    }

                    StatService.onEvent(fragment.context, "pay guessing", "weixinpay error", 1);
                    break;
                case -2:
                    ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_pay_cancel));
                    if (fragment.payDialog != null) {
                        fragment.payDialog.dismiss();
                    }

                    StatService.onEvent(fragment.context, "pay guessing", "weixinpay cancel", 1);
                    break;
            }
        }
    }

}
