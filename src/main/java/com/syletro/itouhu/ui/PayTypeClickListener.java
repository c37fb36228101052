/*
 * Switches the selected payment method according to the clicked row's id. Only that row's check
 * view stays visible, and the matching code goes into activity.payType: 0 for bank card, 1 for
 * Weixin and 2 for Baidu pay. PayClickListener later passes this code to order creation.
 */
package com.syletro.itouhu.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.syletro.itouhu.R;

/**
 * The click event listener for switching pay types.
 */
final class PayTypeClickListener implements OnClickListener {
  final StockCodeWatchPayActivity activity;

  PayTypeClickListener(StockCodeWatchPayActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.pay_bankcard_layout:
        activity.selectBaidupay.setVisibility(View.GONE);
        activity.selectWeixin.setVisibility(View.GONE);

        activity.selectBankcard.setVisibility(View.VISIBLE);
        activity.payType = 0;
        break;

      case R.id.pay_weixinpay_layout:
        activity.selectBankcard.setVisibility(View.GONE);
        activity.selectBaidupay.setVisibility(View.GONE);

        activity.selectWeixin.setVisibility(View.VISIBLE);
        activity.payType = 1;
        break;

      case R.id.pay_baidupay_layout:
        activity.selectBankcard.setVisibility(View.GONE);
        activity.selectWeixin.setVisibility(View.GONE);

        activity.selectBaidupay.setVisibility(View.VISIBLE);
        activity.payType = 2;
        break;

      // Clicks from any other view leave the selection unchanged.
      default:
        break;
    }
  }
}
