/*
 * Listens for the Weixin pay result broadcast and acts on its status extra. Status 0 is passed to
 * the activity as success. Statuses -2 and -1 show a cancel or error toast, close the paying
 * dialog and log a statistics event. Other actions, a null context or intent, and unknown status
 * codes are ignored.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Broadcast receiver to pick up Weixin paying result.
 */
final class WeixinPayResultReceiver extends BroadcastReceiver {
  final StockCodeWatchPayActivity activity;

  WeixinPayResultReceiver(StockCodeWatchPayActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context == null || intent == null) {
      return;
    }

    String action = intent.getAction();
    if (action == null) {
      return;
    }

    // Check if Weixin paying completed or not.
    if ("com.syletro.itouhu.action.weixinpay.result".equals(action)) {
      // A missing extra defaults to -2, so it is handled as a cancel.
      int wxPayStatus =
          intent.getIntExtra("com.syletro.itouhu.extra.weixinpay.result",
              -2);

      switch (wxPayStatus) {
        case 0:
          StockCodeWatchPayActivity.onWeixinpayResult(activity, 0);
          break;

        case -2:
          ToastHelper.showMessage(activity.context,
              activity.getString(R.string.toast_pay_cancel));
          // payDialog is set only once PayClickListener shows it, so it may still be null here.
          if (activity.payDialog != null) {
            activity.payDialog.dismiss();
          }
          StatService.onEvent(activity.context, "pay guessing",
              "weixinpay cancel", 1);
          break;

        case -1:
          ToastHelper.showMessage(activity.context,
              activity.getString(R.string.toast_pay_error));
          if (activity.payDialog != null) {
            activity.payDialog.dismiss();
          }
          StatService.onEvent(activity.context, "pay guessing",
              "weixinpay error", 1);
          break;

        default:
          break;
      }
    }
  }
}
