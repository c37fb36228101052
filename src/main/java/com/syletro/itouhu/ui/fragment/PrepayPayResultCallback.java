/*
 * Relays each payment result from the Baidu pay callback to the prepay fragment's handlePayResult.
 */
package com.syletro.itouhu.ui.fragment;

import com.baidu.android.pay.PayCallBack;

final class PrepayPayResultCallback implements PayCallBack {
    final LesseeOrderPrepayFragment fragment;

    PrepayPayResultCallback(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPayResult(int resultCode, String resultMessage) {
        LesseeOrderPrepayFragment.handlePayResult(fragment, resultCode, resultMessage);
    }

    @Override
    public final boolean isHideLoadingDialog() {
        // Always returns true whenever the pay library asks whether to hide its loading dialog.
        return true;
    }
}
