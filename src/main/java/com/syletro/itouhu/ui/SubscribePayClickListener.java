/*
 * Validates the subscription form, then shows the pay dialog and starts order creation for the
 * selected pay method. Each check ends with a toast and returns, in this order: all three prices
 * positive, a non-empty quantity, a quantity above zero, a positive total, then non-zero start and
 * end times; a failed login check also stops here. The activity field is package-visible so that
 * CancelPayDialogListener can reach the screen through this listener.
 */
package com.syletro.itouhu.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.ToastHelper;

/**
 * This class processes the pay click action of the main UI.
 */
final class SubscribePayClickListener implements View.OnClickListener {
    final SubscribeLiverActivity activity;

    SubscribePayClickListener(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        if (activity.seasonPrice <= 0 || activity.monthPrice <= 0 || activity.yearPrice <= 0) {
            ToastHelper.showMessage(activity.context,
                    activity.getString(R.string.toast_error_rss_price_null));
            return;
        }

        if (activity.numsEditText.getText() == null
                || TextUtils.isEmpty(activity.numsEditText.getText().toString())) {
            ToastHelper.showMessage(activity.context,
                    activity.getString(R.string.toast_error_rss_num_null));
            return;
        }

        // The text is known to be non-empty here but must parse as an int; "0" or "-2" stops with
        // the invalid-number toast.
        if (Integer.valueOf(activity.numsEditText.getText().toString()) <= 0) {
            ToastHelper.showMessage(activity.context,
                    activity.getString(R.string.toast_error_rss_num_invalid));
            return;
        }

        if (activity.totalAmount <= 0) {
            ToastHelper.showMessage(activity.context,
                    activity.getString(R.string.toast_error_rss_order));
            return;
        }

        SubscribeLiverActivity.updateSubscribePeriod(activity);

        // The times are checked after updateSubscribePeriod, so they reflect what that call
        // produced.
        if (activity.startTime == 0 || activity.endTime == 0) {
            ToastHelper.showMessage(activity.context,
                    activity.getString(R.string.toast_error_rss_order));
            return;
        }

        // On a false result nothing more happens, and this method shows no toast of its own.
        if (!activity.checkLogin(activity.context)) {
            return;
        }

        // show pay dialog
        activity.payDialog = DialogUtils.showPayDialog(activity.context,
                new DismissDialogListener(this),
                new CancelPayDialogListener(this));

        // The analytics label follows subscribeMode; a value outside 0 to 2 returns after the
        // dialog is shown and never creates the order.
        if (activity.subscribeMode == 2) {
            StatService.onEvent(activity.context, "subscribe pay action", "baidupay", 1);
        } else if (activity.subscribeMode == 1) {
            StatService.onEvent(activity.context, "subscribe pay action", "weixinpay", 1);
        } else if (activity.subscribeMode == 0) {
            StatService.onEvent(activity.context, "subscribe pay action", "bankcardpay", 1);
        } else {
            return;
        }

        // start to create order and do pay
        SubscribeLiverActivity.createSubscribeOrder(activity, activity.subscribeMode);
    }
}
