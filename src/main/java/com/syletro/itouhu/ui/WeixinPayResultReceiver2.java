/*
 * Reacts to the app's own Weixin pay result broadcast for the subscribe screen. It ignores null
 * arguments and any other action, then branches on the integer result extra. 0 triggers the order
 * query, while -2 and -1 each show the cancel or error toast, close the pay dialog if one exists
 * and log an analytics event.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

/**
 * This class receives Weixin pay result inner broadcast events.
 */
final class WeixinPayResultReceiver2 extends BroadcastReceiver {

    SubscribeLiverActivity activity;

    WeixinPayResultReceiver2(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;

        if (context == null || intent == null) {
            return;
        }

        action = intent.getAction();
        if (action == null) {
            return;
        }

        if (!"com.syletro.itouhu.action.weixinpay.result".equals(action)) {
            return;
        }

        // -2 is also the cancel code, so a matching broadcast that lacks this extra is handled as
        // a cancelled payment.
        int weixinPayResult = intent.getIntExtra("com.syletro.itouhu.extra.weixinpay.result", -2);

        switch (weixinPayResult) {
            // Only 0 queries the order; codes other than 0, -1 and -2 leave the pay dialog open
            // and do nothing.
            case 0:
                SubscribeLiverActivity.queryWeixinOrder(activity);
                break;
            case -2:
                ToastHelper.showMessage(activity.context,
                        activity.getString(R.string.toast_pay_cancel));
                // payDialog may be null if no pay dialog was shown, hence the check.
                if (activity.payDialog != null) {
                    activity.payDialog.dismiss();
                }
                // Cancel and error share the "subscribe cancel" event and differ in analytics only
                // by their label.
                StatService.onEvent(activity.context, "subscribe cancel", "weixinpay cancel", 1);
                break;
            case -1:
                ToastHelper.showMessage(activity.context,
                        activity.getString(R.string.toast_pay_error));
                if (activity.payDialog != null) {
                    activity.payDialog.dismiss();
                }
                StatService.onEvent(activity.context, "subscribe cancel", "weixinpay error", 1);
                break;
            default:
                break;
        }

    }
}
