/*
 * Keeps one payment method selected on the prepay screen. A tap on a method row shows only that
 * row's selection mark and stores the row's code in payType.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

/**
 * 付款方式列表项点击监听器
 */
final class PayMethodClickListener implements View.OnClickListener {

    final LesseeOrderPrepayFragment fragment;

    PayMethodClickListener(LesseeOrderPrepayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.prepay_bankcard_layout:
                fragment.selectBaidupay.setVisibility(View.GONE);
                fragment.selectWeixin.setVisibility(View.GONE);
                fragment.selectBankcard.setVisibility(View.VISIBLE);
                // The payType codes are 0 for bankcard, 1 for weixin and 2 for baidupay; each
                // branch shows exactly one mark, matching the code it stores.
                fragment.payType = 0;
                break;

            case R.id.prepay_weixinpay_layout:
                fragment.selectBankcard.setVisibility(View.GONE);
                fragment.selectBaidupay.setVisibility(View.GONE);
                fragment.selectWeixin.setVisibility(View.VISIBLE);
                fragment.payType = 1;
                break;

            case R.id.prepay_baidupay_layout:
                fragment.selectBankcard.setVisibility(View.GONE);
                fragment.selectWeixin.setVisibility(View.GONE);
                fragment.selectBaidupay.setVisibility(View.VISIBLE);
                fragment.payType = 2;
                break;

            // A tap on any other view leaves both the marks and payType as they were.
            default:
                break;
        }
    }
}
