/*
 * Handles taps on the three pay option rows. Only the tapped row's check icon stays visible, and
 * fragment.payType is set to 0 for bankcard, 1 for WeixinPay or 2 for Baidu pay.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class PayTypeSelectListener implements View.OnClickListener {

    final BasePayFragment fragment;

    PayTypeSelectListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_bankcard_layout:
                fragment.baidupayIcon.setVisibility(View.GONE);
                fragment.weixinIcon.setVisibility(View.GONE);
                fragment.bankcardIcon.setVisibility(View.VISIBLE);
                // payType is read later elsewhere; for example, QueryPayResultTask passes it to
                // PayApi.queryPayResult.
                fragment.payType = 0;
                break;
            case R.id.pay_weixinpay_layout:
                fragment.bankcardIcon.setVisibility(View.GONE);
                fragment.baidupayIcon.setVisibility(View.GONE);
                fragment.weixinIcon.setVisibility(View.VISIBLE);
                fragment.payType = 1;
                break;
            case R.id.pay_baidupay_layout:
                fragment.bankcardIcon.setVisibility(View.GONE);
                fragment.weixinIcon.setVisibility(View.GONE);
                fragment.baidupayIcon.setVisibility(View.VISIBLE);
                fragment.payType = 2;
                break;
            // Taps on any other view change neither the icons nor payType.
            default:
                break;
        }
    }

}
