/*
 * Passes the Baidu pay result code and message to the activity's static handler;
 * isHideLoadingDialog always answers true to the payment library.
 */
package com.syletro.itouhu.ui;

import com.baidu.android.pay.PayCallBack;

/**
 * The payment callback for Baidu PaySp service.
 */
final class PayCallBackImpl implements PayCallBack {
  final StockCodeWatchPayActivity activity;

  PayCallBackImpl(StockCodeWatchPayActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onPayResult(final int errorCode, final String errorMsg) {
    StockCodeWatchPayActivity.handlePayResult(activity, errorCode, errorMsg);
  }

  @Override
  public boolean isHideLoadingDialog() {
    return true;
  }
}
