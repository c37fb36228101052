/*
 * Click handler that closes the apply-info screen by finishing SendRTDApplyInfoActivity without
 * setting a result code.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class SendRTDApplyCloseListener implements View.OnClickListener {

    final SendRTDApplyInfoActivity activity;

    SendRTDApplyCloseListener(SendRTDApplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
