/*
 * Radio-style pay method picker: each of the three layouts shows only its own check mark and sets
 * subscribeMode to 0 for bankcard, 1 for weixinpay or 2 for baidupay. SubscribePayClickListener
 * later uses that value to choose the pay flow.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.R;

final class PayMethodClickListener implements View.OnClickListener {
    private SubscribeLiverActivity activity;

    PayMethodClickListener(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id leave both the check marks and subscribeMode unchanged.
        switch (v.getId()) {
            case R.id.pay_bankcard_layout:
                activity.baiduCheck.setVisibility(View.GONE);
                activity.weixinCheck.setVisibility(View.GONE);
                activity.bankcardCheck.setVisibility(View.VISIBLE);
                activity.subscribeMode = 0;
                break;
            case R.id.pay_weixinpay_layout:
                activity.bankcardCheck.setVisibility(View.GONE);
                activity.baiduCheck.setVisibility(View.GONE);
                activity.weixinCheck.setVisibility(View.VISIBLE);
                activity.subscribeMode = 1;
                break;
            case R.id.pay_baidupay_layout:
                activity.bankcardCheck.setVisibility(View.GONE);
                activity.weixinCheck.setVisibility(View.GONE);
                activity.baiduCheck.setVisibility(View.VISIBLE);
                activity.subscribeMode = 2;
                break;
        }
    }
}
