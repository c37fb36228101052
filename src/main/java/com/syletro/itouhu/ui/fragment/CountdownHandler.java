/*
 * Runs a once-per-second countdown on LessorShouldKnowFragment's confirm button, posting message 0
 * to the fragment's handler again until countdownSeconds reaches zero.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;

final class CountdownHandler extends Handler {
    final LessorShouldKnowFragment fragment;

    CountdownHandler(LessorShouldKnowFragment lessorShouldKnowFragment) {
        this.fragment = lessorShouldKnowFragment;
    }

    public final void handleMessage(Message msg) {
        // At zero or below, restores the white plain label, enables the button and posts no
        // further message.
        if (this.fragment.countdownSeconds <= 0) {
            this.fragment.confirmBtn.setTextColor(this.fragment.context.getResources().getColor(R.color.text_white_color));
            this.fragment.confirmBtn.setText(R.string.btn_text_lessor_should_know);
            this.fragment.confirmBtn.setEnabled(true);
            return;
        }
        this.fragment.confirmBtn.setTextColor(this.fragment.context.getResources().getColor(R.color.text_gray_color));
        this.fragment.confirmBtn.setText(this.fragment.context.getString(R.string.btn_text_lessor_should_know_with_tick, new Object[]{Integer.valueOf(this.fragment.countdownSeconds)}));
        LessorShouldKnowFragment lessorShouldKnowFragment = this.fragment;
        // For example, starting at 3, messages show 3, 2 and 1 a second apart, and the fourth
        // message, about three seconds after the first, enables the button.
        lessorShouldKnowFragment.countdownSeconds--;
        this.fragment.handler.sendEmptyMessageDelayed(0, 1000);
    }
}
