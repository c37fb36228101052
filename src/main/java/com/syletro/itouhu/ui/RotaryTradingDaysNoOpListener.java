/*
 * Click handler for TApplyRotaryTradingDaysActivity whose onClick returns at once, so its view
 * swallows clicks.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class RotaryTradingDaysNoOpListener implements View.OnClickListener {

    private TApplyRotaryTradingDaysActivity activity;

    RotaryTradingDaysNoOpListener(TApplyRotaryTradingDaysActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
