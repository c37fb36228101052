/*
 * Adapter from the pay library's PayCallBack to the subscribe screen: isHideLoadingDialog answers
 * true, and each result code and message goes to SubscribeLiverActivity.handlePayResult.
 */
package com.syletro.itouhu.ui;

import com.baidu.android.pay.PayCallBack;

final class SubscribePayCallBack implements PayCallBack {

    private SubscribeLiverActivity activity;

    SubscribePayCallBack(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public boolean isHideLoadingDialog() {
        return true;
    }

    @Override
    public void onPayResult(int resultCode, String resultMsg) {
        SubscribeLiverActivity.handlePayResult(activity, resultCode, resultMsg);
    }
}
