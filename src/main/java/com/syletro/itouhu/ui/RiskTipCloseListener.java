/*
 * Click handler that finishes RiskTipActivity with result code -1, which is Activity.RESULT_OK, so
 * the opening screen receives a successful result.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class RiskTipCloseListener implements View.OnClickListener {

    final RiskTipActivity activity;

    RiskTipCloseListener(RiskTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
