/*
 * Click handler that opens TApplyRotaryTradingDaysActivity for the apply id held by
 * SendRTDApplyInfoActivity. The screen is started for a result so the apply-info screen can react
 * when it returns.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.view.View;

final class SendRTDApplyOpenListener implements View.OnClickListener {

    final SendRTDApplyInfoActivity activity;

    SendRTDApplyOpenListener(SendRTDApplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, TApplyRotaryTradingDaysActivity.class);
        intent.putExtra("t_apply_id", this.activity.applyId);
        // The trading-days screen gets the apply id. Its result comes back under
        // REQUEST_CODE.
        this.activity.startActivityForResult(intent, SendRTDApplyInfoActivity.REQUEST_CODE);
    }
}
